/*
 * Shows the filtered Heiat results as a paged grid inside FilterActvity, loading pages from
 * ServiceHelper.getListHeiatFilter with the query and offset held in the shared FilterHeiat
 * object. Search submit, search close and pull-to-refresh each empty the list, reset
 * FilterHeiat.start to "0" and call getHeiat; scrolling down to the last item calls it again for
 * the next page. The loading flag gates the scroll trigger: a scroll that asks for a page clears
 * it, and an answer or failure sets it again. Results are appended to list, which HeiatAdapter
 * shows by reference, and each successful page advances the stored offset.
 */
package com.talrafen.aghigh.Fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import android.widget.ProgressBar

import com.talrafen.aghigh.Activity.FilterActvity
import com.talrafen.aghigh.Adapter.HeiatAdapter
import com.talrafen.aghigh.Model.FilterHeiat
import com.talrafen.aghigh.Model.Heiat
import com.talrafen.aghigh.R
import com.talrafen.aghigh.Service.ServiceHelper
import com.talrafen.aghigh.Util.ShowDialog
import com.talrafen.aghigh.Util.Utils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.filter_show_heiat.view.*

class FilterShowHeiat : Fragment() {

    // Set in onViewCreated after the scroll listener is attached, but before any scroll can reach
    // that listener, which reads its counts.
    private lateinit var mLayoutManager: GridLayoutManager


    // Taken with an unchecked cast, so hosting this fragment in any other activity throws
    // ClassCastException in onViewCreated.
    private lateinit var filterActivity: FilterActvity

    // Null until onViewCreated creates it; the safe calls in the reset handlers skip the
    // notification before then.
    private var adapter: HeiatAdapter? = null

    // While false, scrolling to the end sends no further request, so a single pending page is not
    // asked for twice by the scroll listener.
    private var loading = true
    // Snapshots taken from the layout manager on each downward scroll and read only within that
    // same callback.
    private var pastVisiblesItems: Int = 0
    private var visibleItemCount: Int = 0
    private var totalItemCount: Int = 0

    // Shared with HeiatAdapter by reference; each clear or addAll here is followed by
    // notifyDataSetChanged so the grid matches it.
    private val list = java.util.ArrayList<Heiat>()


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.filter_show_heiat, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sets the search field text to 12sp through the lookup in setSearchviewTextSize.
        setSearchviewTextSize(view.findViewById(R.id.SearchView_filter), 12)
        pastVisiblesItems = 0
        visibleItemCount = 0
        totalItemCount = 0

        // A submitted query restarts paging: the list is emptied, the offset goes back to "0", the
        // query is stored for the request, then the first page is fetched. Returning false keeps
        // SearchView's default submit handling.
        view.SearchView_filter.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                list.clear()
                adapter?.notifyDataSetChanged()
                FilterHeiat.start = "0"
                FilterHeiat.search = query
                getHeiat()
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                return false
            }
        })
        // Closing the search clears the stored query and reloads from offset 0; returning false
        // lets SearchView run its default close behaviour.
        view.SearchView_filter.setOnCloseListener(object : SearchView.OnCloseListener {
            override fun onClose(): Boolean {
                list.clear()
                adapter?.notifyDataSetChanged()
                FilterHeiat.start = "0"
                FilterHeiat.search = ""
                getHeiat()
                return false
            }
        })

        view.swipe_layout.setColorSchemeResources(R.color.colorPrimary)
        // Pull-to-refresh reloads from offset 0 but keeps FilterHeiat.search, so the current query
        // stays applied; onNext or onError stops the spinner.
        view.swipe_layout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                list.clear()
                adapter?.notifyDataSetChanged()
                FilterHeiat.start = "0"
                getHeiat()
            }
        })

        filterActivity = activity as FilterActvity

        view.back_filter.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                FilterHeiat.toFirst()
                filterActivity.finish()
            }
        })

        view.recycleview.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.childCount
                    totalItemCount = mLayoutManager.itemCount
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition()

                    if (loading) {
                        // Clears the flag and asks for the next page once the last adapter item
                        // is on screen, e.g. 6 visible from position 45 with 51 items gives 51 >= 51.
                        if (visibleItemCount + pastVisiblesItems >= totalItemCount) {

                            loading = false
                            getHeiat()

                        }
                    }
                }
            }
        })

        // Two columns when the layout's mytag text is "small", three otherwise, so the inflated
        // layout resource decides the grid width.
        mLayoutManager = if (view.mytag.text.toString() == "small") {
            GridLayoutManager(context, 2)
        } else {
            GridLayoutManager(context, 3)
        }

        adapter = HeiatAdapter(list, context, activity)

        view.recycleview.layoutManager = mLayoutManager
        view.recycleview.itemAnimator = DefaultItemAnimator()
        // Tells RecyclerView that item changes don't alter its own size, so notifyDataSetChanged
        // skips a relayout of the parent.
        view.recycleview.setHasFixedSize(true)
        view.recycleview.adapter = adapter

        view.float_filter.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                filterActivity.changePageFilter()
            }
        })

    }

    // Requests one page at offset FilterHeiat.start with the shared filter. It does nothing while
    // the fragment has no context, and offline it shows the internet dialog instead. It reaches
    // the fragment's view with !!, so it expects that view to exist when called.
    fun getHeiat() {


        Log.e("rrrrrrrrrrrr", ";;;;;;;;;;;      " + FilterHeiat.start + "      ;;;;;;;" +
                "");

        if (context != null) {

            if (Utils.checkInternet(context!!)) {


                // The progress bar appears only when the swipe spinner isn't already running, so a
                // pull-to-refresh shows one indicator, not two.
                if (!view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_layout).isRefreshing) {

                    view!!.findViewById<ProgressBar>(R.id.home_progressbar).visibility = View.VISIBLE

                }



                // Only onNext and onError act on the answer; either one hides the progress bar and
                // stops the swipe spinner.
                ServiceHelper.getListHeiatFilter(object : Observer<ServiceHelper.allListHeiat> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(value: ServiceHelper.allListHeiat) {

                        // Results that arrive after the view is gone are dropped, without adding
                        // items or moving the offset.
                        if (view != null) {
                            view!!.findViewById<AppCompatTextView>(R.id.notFound_filter).visibility = View.GONE
                            view!!.findViewById<ProgressBar>(R.id.home_progressbar).visibility = View.GONE
                            // Paging offset is stored as a string and advances by the page size
                            // asked for (FilterHeiat.end) after each successful page, e.g. "0"
                            // becomes "250", then "500"; a non-numeric start throws here.
                            FilterHeiat.start = "" + (Integer.parseInt(FilterHeiat.start) + Integer.parseInt(FilterHeiat.end))


                            // Pages accumulate in list until a reset clears it, so the grid grows
                            // with every page fetched.
                            list.addAll(value.result)
                            adapter?.notifyDataSetChanged()

                            // Reopens the scroll check only after the new rows are in, so the next
                            // end-of-list scroll asks for the following offset.
                            loading = true;


                            if (view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_layout) != null) {
                                view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_layout).setRefreshing(false)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {

                        if (e.message != null) {
                            val message = e.message.toString()
                            // A parse error starting "Expected BEGIN_ARRAY" is the server's
                            // no-rows answer: it shows the not-found text on an empty list and
                            // ends the paging of a listed one.
                            if (!message.startsWith("Expected BEGIN_ARRAY") || list.size == 0) {
                                if (list.size == 0) {
                                    if (view?.findViewById<AppCompatTextView>(R.id.notFound_filter) != null) {
                                        view!!.findViewById<AppCompatTextView>(R.id.notFound_filter).visibility = View.VISIBLE
                                    }
                                } else {
                                    // With items already shown, any other error reopens the scroll
                                    // check, so reaching the end again asks for the same offset.
                                    loading = true
                                }
                            }

                        }

                        // Runs for every error, whatever the message, so the bar never stays
                        // visible after a failed request.
                        if (view != null) {

                            view!!.findViewById<ProgressBar>(R.id.home_progressbar).visibility = View.GONE
                        }

                        if (view?.findViewById<SwipeRefreshLayout>(R.id.swipe_layout) != null) {
                            view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_layout).setRefreshing(false)
                        }
                    }

                    override fun onComplete() {

                    }
                })

            } else {

                // Offline, the scroll check reopens so that reaching the end again asks once more.
                loading = true
                ShowDialog.ShowInternet(context!!)

            }
        }
    }


    // Empties the grid without touching the FilterHeiat offset or query, so a later getHeiat
    // continues from the stored start.
    fun clearList() {
        list.clear()
        adapter?.notifyDataSetChanged()
    }


    // Looks up the inner text field by the id name search_src_text in the app's own package. When
    // no view has that id, or on any exception, it walks a fixed child path instead (child 0, then
    // its child 2, then child 1, then child 0) and casts the result to AutoCompleteTextView before
    // setting the size in sp.
    private fun setSearchviewTextSize(searchView: SearchView, fontSize: Int) {
        try {
            val mSearchEditText = searchView.findViewById<View>(searchView.context.resources.getIdentifier("search_src_text", "id", searchView.context.packageName))
            if (mSearchEditText != null) {
                (mSearchEditText as AutoCompleteTextView).setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize.toFloat())
            } else {
                val searchPlate = searchView.getChildAt(0) as LinearLayout
                val searchPlateText = (((searchPlate.getChildAt(2) as LinearLayout).getChildAt(1) as LinearLayout).getChildAt(0) as AutoCompleteTextView)
                searchPlateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize.toFloat())
            }
        } catch (e: Exception) {
            val searchPlate = searchView.getChildAt(0) as LinearLayout
            val searchPlateText = (((searchPlate.getChildAt(2) as LinearLayout).getChildAt(1) as LinearLayout).getChildAt(0) as AutoCompleteTextView)
            searchPlateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize.toFloat())
        }
    }


}
