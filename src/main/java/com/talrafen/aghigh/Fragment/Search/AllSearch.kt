/*
 * Runs one search as soon as its view exists and lists the results in a linear RecyclerView, with
 * a progress indicator while waiting and an alert on failure. search passes the tag "0" to
 * ServiceHelper.SearchMadah and stamps the same tag on each returned item before wrapping it in
 * SearchType. The request's Disposable is kept in request so that a later search cancels an
 * earlier one.
 */
package com.talrafen.aghigh.Fragment.Search

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.talrafen.aghigh.R
import com.talrafen.aghigh.Service.ServiceHelper
import com.talrafen.aghigh.Type.SearchType
import com.talrafen.listtools.ListTools.Adapter.RecyclerView.RecyclerViewDataItemAdapter
import com.talrafen.listtools.ListTools.DataItem.DataItemBase

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.ArrayList

class AllSearch : Fragment() {

    val list: ArrayList<DataItemBase<Any>> = ArrayList()
    
    private var adapter: RecyclerViewDataItemAdapter<*>? = null
    private var request: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_madah_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        search();

    }

    /**
     * The rows are cleared before asking, but the screen is refreshed only when a response builds
     * a new adapter or an error notifies the old one.
     */
    fun search(){

        list.clear()

        setVisableProgress(true)

        ServiceHelper.SearchMadah(object : Observer<ServiceHelper.SearchMadahType> {
            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {
                // A new search drops the one still open, so its late answer adds no rows.
                request?.dispose()
                request = d
            }

            override fun onNext(value: ServiceHelper.SearchMadahType) {

                setVisableProgress(false)

                setVisableAlert(false)

                // Each item's type is overwritten with "0" to match the tag sent with the request.
                value.result.forEach {
                    it.type = "0"
                    list.add(SearchType(it))
                }

                // Every response builds a fresh adapter over the same list rather than notifying
                // the old one. The rows are still added when the view is gone. An empty result
                // hides both progress and alert, which leaves a blank list.
                if (view != null) adapter = RecyclerViewDataItemAdapter.initializeLinearRecyclerView(view!!.findViewById<RecyclerView>(R.id.recycler_search_madah), list)


            }

            override fun onError(e: Throwable) {
                setVisableProgress(false)
                list.clear()
                adapter?.notifyDataSetChanged()
                setVisableAlert(true)
            }


        }, "0")

    }
    /**
     * Both visibility helpers do nothing once the view is destroyed, so the callbacks may call
     * them after the fragment has left the screen.
     */
    fun setVisableAlert(visible: Boolean) {

        if(view!=null){

            if (visible) {
                view!!.findViewById<View>(R.id.alertEmptyText).visibility = View.VISIBLE
            } else {
                view!!.findViewById<View>(R.id.alertEmptyText).visibility = View.GONE
            }
        }

    }

    fun setVisableProgress(visible: Boolean) {

        if(view!=null){
            if (visible) {
                view!!.findViewById<View>(R.id.progressSearch).visibility = View.VISIBLE
            } else {
                view!!.findViewById<View>(R.id.progressSearch).visibility = View.GONE
            }
        }

    }


}
