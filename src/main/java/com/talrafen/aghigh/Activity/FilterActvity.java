package com.talrafen.aghigh.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.talrafen.aghigh.Adapter.ViewPagerAdapter;
import com.talrafen.aghigh.CustomView.ViewpagerCustom;
import com.talrafen.aghigh.Fragment.FilterOptionsHeiat;
import com.talrafen.aghigh.Fragment.FilterShowHeiat;
import com.talrafen.aghigh.Model.FilterHeiat;
import com.talrafen.aghigh.R;

/**
 * Filtered heiats: the list that the FilterHeiat fields select (page 0) and the options that set
 * those fields (page 1).
 */
public class FilterActvity extends AppCompatActivity {

    private ViewpagerCustom viewPager;
    private FilterShowHeiat filterShowHeiat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        viewPager = findViewById(R.id.filter_viewpager);
        filterShowHeiat = new FilterShowHeiat();
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(filterShowHeiat, "list");
        adapter.addFragment(new FilterOptionsHeiat(), "options");
        viewPager.setAdapter(adapter);
        // Runs once the pager has laid out its pages, so the list's view exists.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                showList();
            }
        });
    }

    /** Opens the filter options. */
    public void changePageFilter() {
        viewPager.setCurrentItem(1);
    }

    /** Lists, from the first page, the heiats that the current filters select. */
    public void showList() {
        // Each listing starts again from the first page: the paging start goes back to "0" and the
        // old rows are cleared before the new fetch.
        FilterHeiat.start = "0";
        filterShowHeiat.clearList();
        filterShowHeiat.getHeiat();
        // The list page then comes to the front, also when this runs from the options page.
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onBackPressed() {
        if (viewPager.getCurrentItem() == 1)
            viewPager.setCurrentItem(0);
        else {
            // FilterHeiat.toFirst() runs only when the screen really closes; back from the options
            // page returns to the list and keeps the choices.
            FilterHeiat.toFirst();
            super.onBackPressed();
        }
    }
}
