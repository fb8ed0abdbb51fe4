/*
 * Runs ServiceHelper.SearchMadah with the key "3" as soon as the view is created and lists the
 * results in fragment_madah_search. Every emission adds its rows to a single list, which lasts as
 * long as the fragment, and builds a fresh linear adapter over it. The progress spinner and the
 * alert text are toggled around the request and are skipped when no view exists.
 */
package com.talrafen.aghigh.Fragment.Search

import android.os.Bundle
import android.support.v4.app.Fragment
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

class MadahSearch : Fragment() {

    /**
     * Exposes the same list the adapter is built from, so outside changes show up on the next
     * rebind.
     */
    fun getList(): ArrayList<DataItemBase<Any>> {
        return list
    }

    private val list = ArrayList<DataItemBase<Any>>()
    private var adapter: RecyclerViewDataItemAdapter<out DataItemBase<*>>? = null
    /**
     * Subscription of the request in flight, which is disposed of when a newer search subscribes.
     */
    private var request: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_madah_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        search()
    }

    fun search() {
        // Clearing first means that calling search again shows only the new answer's rows.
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
                value.result.forEach {
                    // The type field of every result is set to "3", matching the key passed to
                    // SearchMadah, before it becomes a SearchType row.
                    it.type = "3"
                    list.add(SearchType(it))
                }
                // Results that arrive after the view is destroyed are not shown; the adapter is
                // recreated on each emission.
                if (view != null) adapter = RecyclerViewDataItemAdapter.initializeLinearRecyclerView(view!!.findViewById(R.id.recycler_search_madah), list)
            }

            // An error empties the rows, asks an existing adapter to redraw, and shows the alert.
            // If no emission has arrived yet, there is no adapter to notify.
            override fun onError(e: Throwable) {
                setVisableProgress(false)
                list.clear()
                adapter?.notifyDataSetChanged()
                setVisableAlert(true)
            }

        }, "3")
    }

    fun setVisableAlert(visible: Boolean) {
        if (view != null)
            if (visible) {
                view!!.findViewById<View>(R.id.alertEmptyText).visibility = View.VISIBLE
            } else {
                view!!.findViewById<View>(R.id.alertEmptyText).visibility = View.GONE
            }
    }

    /**
     * Toggles the progress spinner only while a view exists, so callbacks that arrive after the
     * view is gone change nothing on screen.
     */
    fun setVisableProgress(visible: Boolean) {
        if (view != null)
            if (visible) {
                view!!.findViewById<View>(R.id.progressSearch).visibility = View.VISIBLE
            } else {
                view!!.findViewById<View>(R.id.progressSearch).visibility = View.GONE
            }
    }
}
