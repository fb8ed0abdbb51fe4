/*
 * Holds the search keyword in the companion, which works as a static field. onCreate clears it, so
 * a keyword from an earlier screen is not reused. Each tap on the button trims the typed text,
 * stores it, and calls search() on every tab fragment that already has a view.
 */
package com.talrafen.aghigh.Activity

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatEditText
import android.view.View

import com.talrafen.aghigh.Adapter.ViewPagerAdapter
import com.talrafen.aghigh.Fragment.Search.AllSearch
import com.talrafen.aghigh.Fragment.Search.Hashtak
import com.talrafen.aghigh.Fragment.Search.HeiatSearch
import com.talrafen.aghigh.Fragment.Search.MadahSearch
import com.talrafen.aghigh.R

/**
 * Searches the social network for the keyword typed in: everyone, hashtags, heiats and madahs,
 * one tab each. The tabs read the keyword from the companion when they ask the server.
 */
class SearchSocialActivity : AppCompatActivity() {

    companion object {
        var keyword: String = ""
    }

    private val allSearch = AllSearch()
    private val hashtak = Hashtak()
    private val heiatSearch = HeiatSearch()
    private val madahSearch = MadahSearch()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_social)
        // Cleared on each creation, because the companion outlives the activity.
        keyword = ""
        val adapter = ViewPagerAdapter(supportFragmentManager)
        adapter.addFragment(allSearch, "همه")
        adapter.addFragment(hashtak, "هشتگ")
        adapter.addFragment(heiatSearch, "هیئت")
        adapter.addFragment(madahSearch, "مداح")
        val viewPager = findViewById<ViewPager>(R.id.search_social_viewpager)
        // A limit of 3 with four tabs keeps all of them alive once built, so a click reaches every
        // tab that has been created.
        viewPager.offscreenPageLimit = 3
        viewPager.adapter = adapter
        findViewById<TabLayout>(R.id.search_social_tabs).setupWithViewPager(viewPager)

        val keywordText = findViewById<AppCompatEditText>(R.id.search_social_keyword)
        findViewById<View>(R.id.search_social_button).setOnClickListener {
            // Trimmed, so "  word " is stored as "word".
            keyword = keywordText.text.toString().trim()
            // A fragment whose view does not exist yet is skipped, so search() never runs on an
            // absent layout.
            if (allSearch.view != null) allSearch.search()
            if (hashtak.view != null) hashtak.search()
            if (heiatSearch.view != null) heiatSearch.search()
            if (madahSearch.view != null) madahSearch.search()
        }
    }
}
