/*
 * Feeds a view pager with fragments and tab titles that callers register in pairs through
 * addFragment. Both lists grow together, so one page index picks the fragment and its title. The
 * pager reads its count, items and titles from these lists.
 */
package com.talrafen.aghigh.Adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.LayoutInflater
import android.view.View

import com.talrafen.aghigh.R

import java.util.ArrayList

class TabAdapter {

    class TabLayoutAdapter(fm: FragmentManager, var context: Context) : FragmentPagerAdapter(fm) {

        private val listFragment = ArrayList<Fragment>()
        private val listTitle = ArrayList<String>()

        override fun getItem(position: Int): Fragment {
            return listFragment[position]
        }

        override fun getCount(): Int {
            return listFragment.size
        }

        fun addFragment(fragment: Fragment, name: String) {
            listFragment.add(fragment)
            listTitle.add(name)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return listTitle[position]

        }

        @SuppressLint("InflateParams")
        fun getTabView(position: Int): View {
            // Inflates custom_tablayout with no parent, so each call returns a new, unattached
            // view for the caller to place in a tab.
            return LayoutInflater.from(this.context).inflate(R.layout.custom_tablayout, null)
        }
    }


}
