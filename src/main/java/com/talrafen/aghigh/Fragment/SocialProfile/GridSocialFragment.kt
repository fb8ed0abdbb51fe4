package com.talrafen.aghigh.Fragment.SocialProfile

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.talrafen.aghigh.Model.MyPosts
import com.talrafen.aghigh.R
import com.talrafen.aghigh.Service.ServiceHelper
import com.talrafen.aghigh.Type.GridSocialType
import com.talrafen.aghigh.Util.ShowDialog
import com.talrafen.aghigh.Util.Utils
import com.talrafen.listtools.ListTools.Adapter.RecyclerView.RecyclerViewDataItemAdapter
import com.talrafen.listtools.ListTools.DataItem.DataItemBase

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Shows the user's posts as a three-column grid; the empty text appears only when the first
 * response has no media.
 */
class GridSocialFragment : Fragment() {

    fun getList(): ArrayList<DataItemBase<Any>> {
        return list
    }

    private val list = ArrayList<DataItemBase<Any>>()
    private var firstLoad = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_grid_social, container, false)
    }

    companion object {
        /**
         * Shared by all instances and passed to getListMyPost, so changing it affects every later
         * load. Null sends no type: all the posts.
         */
        var Type: String? = null
    }

    lateinit var recyclerView: RecyclerView
    lateinit var emptyText: AppCompatTextView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recycler_gride_social)
        emptyText = view.findViewById(R.id.textEmpty)
        getPost()
    }

    fun getPost() {
        // Resets the shared paging start so each call fetches the first page again, in place of
        // the cells it had.
        MyPosts.start = "0"
        list.clear()
        // Without a connection no request is made and a dialog is shown instead.
        if (Utils.checkInternet(context)) {
            ServiceHelper.getListMyPost(object : Observer<ServiceHelper.getListMyPost> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(value: ServiceHelper.getListMyPost) {
                    // Only the first response may reveal the empty text; it is never hidden again
                    // here.
                    if (firstLoad && value.result.media == null)
                        emptyText.visibility = View.VISIBLE
                    firstLoad = false
                    // a missing media list ends up in the ignored exception below
                    try {
                        // A null media list throws here and is swallowed, leaving the grid
                        // unbound.
                        value.result.media.forEach {
                            list.add(GridSocialType(it))
                        }
                        // Rebinds with 3 columns over the whole list.
                        RecyclerViewDataItemAdapter.initializeGridRecyclerView(recyclerView, 3, list)
                    } catch (e: Exception) {

                    }
                }

                override fun onError(e: Throwable) {
                    // Errors are only logged; neither the grid nor the empty text changes.
                    Log.e("dsfdsf", "sdfdsfsd")
                }

            }, Type)
        } else
            ShowDialog.ShowInternet(context)
    }
}
