/*
 * Shows two pages in a custom view pager, OfferSocialFragment at index 0 and SearchOffer at index
 * 1, and changePage switches between them. Back on page 1 returns to page 0 instead of leaving.
 */
package com.talrafen.aghigh.Activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.talrafen.aghigh.Adapter.ViewPagerAdapter;
import com.talrafen.aghigh.CustomView.ViewpagerCustom;
import com.talrafen.aghigh.Fragment.OfferSocialFragment;
import com.talrafen.aghigh.Fragment.SearchOffer;
import com.talrafen.aghigh.Model.Offer;
import com.talrafen.aghigh.R;

public class ProfileSocial extends ParrentActivity {

    private ViewpagerCustom viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_social);
        viewpager=findViewById(R.id.viewpager_social);
        setupViewPager(viewpager);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new OfferSocialFragment(), "offer");
        adapter.addFragment(new SearchOffer(), "offer1");
        viewPager.setAdapter(adapter);
    }

    public void changePage(int page)
    {
        viewpager.setCurrentItem(page);
    }

    @Override
    public void onBackPressed() {
        if(viewpager.getCurrentItem()==1)
        {
            changePage(0);
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Resets the static Offer.start to "0" before destruction, so the next use starts from
        // that value rather than whatever was left.
        Offer.start="0";
        super.onDestroy();
    }
}
