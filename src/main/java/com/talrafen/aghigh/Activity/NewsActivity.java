/*
 * Pairs a news list with a detail page in a ViewpagerCustom, which does not turn pages on a swipe.
 * Only code moves it. setCurrentViewPager gives a News item to InNewsFragment and then switches to
 * page 1.
 */
package com.talrafen.aghigh.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.talrafen.aghigh.Adapter.ViewPagerAdapter;
import com.talrafen.aghigh.CustomView.ViewpagerCustom;
import com.talrafen.aghigh.Fragment.Main.InNewsFragment;
import com.talrafen.aghigh.Fragment.Main.NewsFragment;
import com.talrafen.aghigh.Model.News;
import com.talrafen.aghigh.R;

/**
 * The news: the list (page 0) and one news item (page 1); back on an item returns to the list.
 */
public class NewsActivity extends AppCompatActivity {

    private ViewpagerCustom viewPager;
    /**
     * Kept in a field so setCurrentViewPager reaches the same instance the pager shows on page 1.
     */
    private InNewsFragment inNewsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        viewPager = findViewById(R.id.news_viewpager);
        inNewsFragment = new InNewsFragment();
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new NewsFragment(), "news");
        adapter.addFragment(inNewsFragment, "inNews");
        viewPager.setAdapter(adapter);
    }

    public void setCurrentViewPager(News news) {
        // The item is handed over before the page switch, so page 1 has its data when it comes
        // into view.
        inNewsFragment.setData(news);
        viewPager.setCurrentItem(1);
    }

    @Override
    public void onBackPressed() {
        // Any page other than 1 lets the activity close as usual.
        if (viewPager.getCurrentItem() == 1)
            viewPager.setCurrentItem(0);
        else
            super.onBackPressed();
    }
}
