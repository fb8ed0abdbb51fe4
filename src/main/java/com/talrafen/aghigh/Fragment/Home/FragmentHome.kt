/*
 * Shows a paged grid of Heiat items fetched through ServiceHelper, with an image slider above it.
 * onViewCreated reads the saved province into ListHeiat, wires the refresh, filter and scroll
 * listeners, builds the grid, resets the paging state and then asks for the first page and the
 * slides. Paging relies on two pieces of shared state: ListHeiat.start holds the offset, and the
 * loading flag lets only one scroll-triggered request run at a time. Pull-to-refresh empties the
 * list and rewinds the offset, while filterSlide swaps the list contents for a filtered result.
 */
package com.talrafen.aghigh.Fragment.Home

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup

import com.talrafen.aghigh.Activity.FilterActvity
import com.talrafen.aghigh.Adapter.HeiatAdapter
import com.talrafen.aghigh.Adapter.ViewPagerAdapter
import com.talrafen.aghigh.CustomView.ViewpagerCustom
import com.talrafen.aghigh.Fragment.FragmentSlide
import com.talrafen.aghigh.Model.Heiat
import com.talrafen.aghigh.Model.ListHeiat
import com.talrafen.aghigh.R
import com.talrafen.aghigh.Service.ServiceHelper
import com.talrafen.aghigh.Util.ShowDialog
import com.talrafen.aghigh.Util.Utils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_home.*

class FragmentHome : Fragment() {
    // The adapter holds this same list, so it is only ever changed in place and each change is
    // followed by notifyDataSetChanged.
    private val list = ArrayList<Heiat>()
    private var ostanId = 1
    private var visibleItemCount: Int = 0
    private var pastVisiblesItems: Int = 0
    private var totalItemCount :Int= 0
    // FragmentListHeiat sets this to its parent pager, so this page can switch to its sibling.
    var viewPager: ViewpagerCustom? = null
    private lateinit var mLayoutManager: GridLayoutManager
    // True means another page may be requested; the scroll listener sets it false, and every
    // outcome of getHeiat sets it back to true.
    private var loading = true
    private lateinit var adapter: HeiatAdapter
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getOstanName()
        // Index 1 of the parent pager is the FragmentSearchList, which FragmentListHeiat adds
        // second.
        search_list.setOnClickListener { viewPager?.setCurrentItem(1) }
        swipe_layout.setColorSchemeResources(R.color.colorPrimary)
        swipe_layout.setOnRefreshListener {
            // The grid is emptied and the offset rewound before the request, so the first page is
            // fetched again and shown on a blank list.
            list.clear()
            adapter.notifyDataSetChanged()
            ListHeiat.start = "0"
            getHeiat()
        }
        FilterPage.setOnClickListener {
            startActivity(Intent(context, FilterActvity::class.java))
        }

        recycleview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)


                // Only downward scrolls are checked, so scrolling up never starts a load.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.childCount
                    totalItemCount = mLayoutManager.itemCount
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition()
                    if (loading) {
                        // Loads when the last laid-out row reaches the end: with 12 children
                        // shown, the first visible at 240 and 250 items in total, 12 + 240 = 252
                        // >= 250, so the next page is fetched.
                        if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                            // Cleared before the request so that scroll events arriving before the
                            // reply don't send the same page again.
                            loading = false
                            getHeiat()
                        }
                    }
                }
            }
        })


        // The column count comes from the text of the mytag view: "small" gives 2 columns, and any
        // other text gives 3.
        mLayoutManager = if(mytag.text.toString()=="small"){
            GridLayoutManager(context, 2)
        }else{
            GridLayoutManager(context, 3)
        }
        adapter = HeiatAdapter(list, context, activity)
         recycleview.layoutManager=(mLayoutManager)
         recycleview.itemAnimator=(DefaultItemAnimator())
         recycleview.setHasFixedSize(true)
         recycleview.adapter=(adapter)
        // The fragment's fields and ListHeiat outlive a recreated view, so paging state is reset
        // here before the first request.
        list.clear()
        ListHeiat.start = "0"
        pastVisiblesItems = 0
        visibleItemCount = 0
        totalItemCount = 0
        loading = true
        getHeiat()
        getSlide()
    }

    private fun getOstanName() {
        // Reads the province name from the "Ostan" preferences, falling back to a fixed default,
        // and stores it on ListHeiat before getHeiat runs.
        val prefs: SharedPreferences = activity!!.getSharedPreferences("Ostan", Context.MODE_PRIVATE)
        ListHeiat.province = prefs.getString("myostanName", "تهران")
    }


    private fun getHeiat() {
        /****get Heiat**********/

        if (context != null) {
            if (Utils.checkInternet(context)) {
                // During a pull-to-refresh the swipe spinner already shows progress, so the centre
                // progress bar stays hidden.
                if (!swipe_layout.isRefreshing) {
                    home_progressbar.visibility=(VISIBLE)
                }
            ServiceHelper.getListHeiat(object : Observer<ServiceHelper.allListHeiat> {
                    override fun onNext(value: ServiceHelper.allListHeiat) {
                        // A reply can arrive after the view is destroyed; without this check the
                        // synthetic view lookups below would have no view to use.
                        if (view != null) {
                        not_found.visibility=(GONE)
                            home_progressbar.visibility=(GONE)
                            // Each page moves the offset forward by the page size asked for
                            // (ListHeiat.end), so with 250 start goes from "0" to "250", then "500".
                            // The offset is kept as a string in ListHeiat, so it is parsed and
                            // written back.
                            ListHeiat.start = (Integer.valueOf(ListHeiat.start) + Integer.valueOf(ListHeiat.end)).toString()
                            // New rows go after the existing ones, so the grid grows page by page.
                            list.addAll(value.result)
                            adapter.notifyDataSetChanged()
                       loading = true
                            if (swipe_layout != null) {

                           swipe_layout.isRefreshing = false
                            }
                        }
                   }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                        // The not-found view is shown only when nothing has loaded at all and the
                        // view still exists. If a later page fails, the rows already loaded stay
                        // visible and reaching the end again asks for that page once more.
                        if (view != null && list.size == 0
                                ) {
                       not_found.visibility=(VISIBLE)
                            }
                        if (view != null) {
                       home_progressbar.visibility=(GONE)
                        }
                        if (swipe_layout != null) {

                          swipe_layout.isRefreshing = false
                        }
                        loading = true

                    }

                    override fun onComplete() {

                    }

                })
            } else {
                // With no connection the refresh spinner must still be stopped, or it keeps
                // spinning, and the scroll check reopens.
                if (swipe_layout != null) {

                  swipe_layout.isRefreshing = false
                }
                loading = true
                if (context != null) {
                    // The dialog is only shown while the fragment still has a context.
                    ShowDialog.ShowInternet(context)
                }
            }

        }
    }





    @SuppressLint("CheckResult")
    fun getSlide() {
        ServiceHelper.getImages(object : Observer<ServiceHelper.GetImagese> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(value: ServiceHelper.GetImagese) {
                if (view != null) {
                    try {
                        // The slides are nested inside this fragment, so they are managed by
                        // childFragmentManager.
                        val adapter = ViewPagerAdapter(childFragmentManager)
                        for (i in value.result.indices) {
                            val slide = FragmentSlide()
                            slide.url = value.result[i].image
                            slide.id = value.result[i].id
                            slide.setFragmentHome(this@FragmentHome)
                            // Every slide gets the same title, "slide1".
                            adapter.addFragment(slide, "slide1")
                        }
                      slider.adapter=(adapter)
                       indicator.setViewPager(  slider)
                    } catch (e: Throwable) {
                        // If building the slider throws, the whole image request is sent again.
                        getSlide()
                    }
                }
            }

            override fun onError(e: Throwable) { }
        })
    }


    /**** Filter Slider **************************/
    fun filterSlide() {
        if (Utils.checkInternet(context)) {
           home_progressbar.visibility=(VISIBLE)

            ServiceHelper.getListFilterSlider(object : Observer<ServiceHelper.allListHeiat> {

                override fun onSubscribe(d: Disposable) {

                }
                override fun onError(e: Throwable) {

                        // Guards against a reply arriving after the view is gone.
                        if (  home_progressbar!=null) {
                          home_progressbar.visibility=(GONE)
                        }
                }

                override fun onComplete() {

                }

                override fun onNext(value: ServiceHelper.allListHeiat) {
                        if (  home_progressbar!=null) {
                          home_progressbar.visibility=(GONE)
                        }
                        list.clear()
                        list.addAll(value.result)
                     adapter.notifyDataSetChanged()
                  }

            })

        }

    }



  }
