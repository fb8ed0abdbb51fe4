/*
 * Searches through ServiceHelper.SearchMadah with the key "2" and shows the results as a linear
 * list. The search starts once the view exists. Each emission appends to one list that lives as
 * long as the fragment and then rebinds the recycler, while a spinner and an alert text follow the
 * request.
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

class HeiatSearch : Fragment() {

    /**
     * Returns the live list itself, not a copy, so callers see rows from later searches and can
     * change them.
     */
    fun getList(): ArrayList<DataItemBase<Any>> {
        return list
    }

    private val list = ArrayList<DataItemBase<Any>>()
    private var adapter: RecyclerViewDataItemAdapter<out DataItemBase<*>>? = null
    /**
     * Handle of the latest subscription, kept so the next search can dispose of it.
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
        // The list is emptied before the call so that a new search replaces the old rows instead
        // of adding to them.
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
                    // Each result is stamped with type "2", the same key the request was sent
                    // with, before it is wrapped as a row.
                    it.type = "2"
                    list.add(SearchType(it))
                }
                // A new adapter is built on every emission over the same list, so earlier rows
                // stay unless the list was cleared; results that arrive after the view is gone
                // are not shown.
                if (view != null) adapter = RecyclerViewDataItemAdapter.initializeLinearRecyclerView(view!!.findViewById(R.id.recycler_search_madah), list)
            }

            // On failure the rows are cleared and any adapter built by an earlier emission is told
            // to redraw. If no adapter exists yet, nothing is notified. The alert text is shown in
            // place of the list.
            override fun onError(e: Throwable) {
                setVisableProgress(false)
                list.clear()
                adapter?.notifyDataSetChanged()
                setVisableAlert(true)
            }

        }, "2")
    }

    /**
     * Does nothing while the view is null, which is the case after onDestroyView and before a new
     * onCreateView.
     */
    fun setVisableAlert(visible: Boolean) {
        if (view != null)
            if (visible) {
                view!!.findViewById<View>(R.id.alertEmptyText).visibility = View.VISIBLE
            } else {
                view!!.findViewById<View>(R.id.alertEmptyText).visibility = View.GONE
            }
    }

    fun setVisableProgress(visible: Boolean) {
        if (view != null)
            if (visible) {
                view!!.findViewById<View>(R.id.progressSearch).visibility = View.VISIBLE
            } else {
                view!!.findViewById<View>(R.id.progressSearch).visibility = View.GONE
            }
    }
}
