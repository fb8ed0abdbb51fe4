/*
 * Puts two pages into viewpagerHeiat, a FragmentHome at index 0 and a FragmentSearchList at index
 * 1. Both get a reference to that pager so each can switch pages.
 */
package com.talrafen.aghigh.Fragment.Home

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.talrafen.aghigh.Adapter.ViewPagerAdapter
import com.talrafen.aghigh.R

import kotlinx.android.synthetic.main.fragment_list_heiat.*

class FragmentListHeiat : Fragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // New page fragments are created each time the view is built.
        val home = FragmentHome()
        val list = FragmentSearchList()
       home.viewPager=view.findViewById(R.id.viewpagerHeiat)
       list.viewPager=view.findViewById(R.id.viewpagerHeiat)
        // The pages are nested in this fragment, so childFragmentManager owns them.
        val adapter = ViewPagerAdapter(childFragmentManager)
        adapter.addFragment(home, "homelist")
        adapter.addFragment(list, "searchlist")
       viewpagerHeiat.adapter=adapter

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_list_heiat, container, false)
    }

}
