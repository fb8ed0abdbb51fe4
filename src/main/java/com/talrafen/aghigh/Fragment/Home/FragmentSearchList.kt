/*
 * Shows a two-column grid of Heiat results for text typed into a search field, inside a pager
 * whose first page the back button returns to. Both typing and the keyboard's search action go
 * through getListSearch, which checks for a context and a connection and then asks ServiceHelper
 * for matches. Responses and errors rewrite the one list the adapter was built from, in place, and
 * then notify the adapter. viewPager is set from outside and may stay null, in which case the back
 * button does nothing.
 */
package com.talrafen.aghigh.Fragment.Home

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.AppCompatImageButton
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import com.talrafen.aghigh.Adapter.HeiatAdapter
import com.talrafen.aghigh.CustomView.ViewpagerCustom
import com.talrafen.aghigh.Model.Heiat
import com.talrafen.aghigh.R
import com.talrafen.aghigh.Service.ServiceHelper
import com.talrafen.aghigh.Util.ShowDialog
import com.talrafen.aghigh.Util.Utils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.ArrayList

class FragmentSearchList : Fragment() {

    /**
     * Cleared and refilled in place by the text watcher and the search callbacks, each time
     * followed by notifyDataSetChanged on the adapter built from it.
     */
    private val list: ArrayList<Heiat> = ArrayList()
    private lateinit var adapter: HeiatAdapter
    private lateinit var mLayoutManager: GridLayoutManager

    /**
     * Set by whoever hosts this fragment; while it is null the back button has no effect.
     */
    var viewPager: ViewpagerCustom? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.search_list_heiat, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = HeiatAdapter(list, context, activity)
        mLayoutManager = GridLayoutManager(context, 2)

        view.findViewById<RecyclerView>(R.id.recyclerSearchHeiat).layoutManager = mLayoutManager
        view.findViewById<RecyclerView>(R.id.recyclerSearchHeiat).adapter = adapter

        view.findViewById<AppCompatImageButton>(R.id.back_list).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                viewPager?.currentItem = 0

            }
        }
        )

        // Pressing search on the keyboard sends the field's text again, though the text watcher
        // has already sent it, and then hides the keyboard. Returning true only for
        // IME_ACTION_SEARCH leaves other actions to the default handling.
        view.findViewById<AppCompatEditText>(R.id.searchListHeiat).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                var handled = false
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getListSearch(view.findViewById<AppCompatEditText>(R.id.searchListHeiat).text.toString())

                    // The keyboard is hidden only when some view in the activity holds focus;
                    // activity!! throws if the fragment is detached when the action arrives.
                    if (activity!!.currentFocus != null) {
                        val imm = activity!!.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(view.windowToken, 0)
                    }
                    handled = true
                }
                return handled
            }
        })

        view.findViewById<AppCompatEditText>(R.id.searchListHeiat).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

                // Whitespace-only text counts as empty. For example, "  " clears the grid with no
                // request, while " ab" is sent untrimmed, so the check in onNext compares against
                // " ab" as typed. Clearing leaves the not-found label as the last response set it.
                if (s.toString().trim().length > 0) {
                    getListSearch(s.toString())
                } else {
                    list.clear()
                    adapter.notifyDataSetChanged()
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }


        })


    }

    /**
     * Does nothing without a context, and with no connection it shows the internet dialog instead
     * of sending. Each call starts its own request and the Disposable is not kept, so several
     * requests may be in flight at once, and the text check in onNext decides which ones land.
     */
    private fun getListSearch(search: String) {

        if (context != null) {

            if (Utils.checkInternet(context)) {
                ServiceHelper.getListHeiatSearch(object : Observer<ServiceHelper.allListHeiat> {
                    override fun onComplete() {

                    }

                    override fun onNext(value: ServiceHelper.allListHeiat) {

                        // Each response replaces the list rather than appending to it. An empty
                        // result shows the not-found label instead. A response to a text that is
                        // no longer the field's (or once the view is gone) is dropped.
                        if (view?.findViewById<AppCompatEditText>(R.id.searchListHeiat)?.text.toString() != search) return
                        list.clear()
                        list.addAll(value.result)
                        adapter.notifyDataSetChanged()

                        if (list.size == 0){

                            view?.findViewById<AppCompatTextView>(R.id.notFoundSearch)?.visibility=View.VISIBLE

                        }else{

                            view?.findViewById<AppCompatTextView>(R.id.notFoundSearch)?.visibility=View.GONE

                        }

                    }

                    // A failed request looks the same as an empty result: the list is cleared and
                    // the not-found label is shown (unless the view is gone).
                    override fun onError(e: Throwable) {
                        list.clear()
                        adapter.notifyDataSetChanged()

                        view?.findViewById<AppCompatTextView>(R.id.notFoundSearch)?.visibility=View.VISIBLE


                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                }, search)
            } else {

                if (context != null) {
                    ShowDialog.ShowInternet(context)
                }
            }

        }

    }

}
