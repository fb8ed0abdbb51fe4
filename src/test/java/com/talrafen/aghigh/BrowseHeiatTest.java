package com.talrafen.aghigh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.talrafen.aghigh.Activity.DetailHeiatActivity;
import com.talrafen.aghigh.Activity.FilterActvity;
import com.talrafen.aghigh.Activity.Home;
import com.talrafen.aghigh.Fragment.FragmentSlide;
import com.talrafen.aghigh.Model.DataRegisterHeiat;
import com.talrafen.aghigh.Model.ListHeiat;
import com.talrafen.aghigh.Service.ServiceFactory;
import com.talrafen.aghigh.Service.ServiceHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.reactivex.subjects.PublishSubject;

/**
 * Home's heiats (J3, J4, J5, J7) against the stand-in holding more than a page of heiats in the
 * stored province (اصفهان) and three in تهران.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseHeiatTest {

    /**
     * The first heiat seeded. Lists come newest first, so it is expected as the last row once
     * every page has loaded.
     */
    private static final String OLDEST = "هیئت اصفهان 0";
    private static boolean seeded;
    private final AppHost host = new AppHost();

    @Before
    public void seedAndLaunch() {
        if (!seeded) {
            seeded = true;
            // The oldest first and alone, so it is the last row of the newest-first list.
            for (int i = 0; i <= Integer.parseInt(ListHeiat.end) + 1; i++) {
                // The loop runs end + 2 times (i from 0 through end + 1), which is why the scroll
                // check expects page + 2 rows.
                form("4", "هیئت اصفهان " + i, "2");
                // The register call takes no form argument, so it sends the DataRegisterHeiat
                // singleton that form() has just filled.
                ServiceHelper.SabtHeiat(PublishSubject.create());
                if (i == 0) host.settle();
            }
            // Only this heiat gets event 1, a zone, times, a location, khaharan and sofreehsan,
            // which the slide and detail tests read back.
            DataRegisterHeiat zahra = form("8", "هیئت الزهرا", "1");
            zahra.zone = "1";
            zahra.speaker = "حجت الاسلام رضایی";
            zahra.madhad = "کربلایی حسینی";
            zahra.address = "نشانی:خیابان انقلاب پلاک 12";
            zahra.fromtime = "20:00";
            zahra.totime = "22:00";
            zahra.lat = "35.7";
            zahra.lon = "51.4";
            zahra.khaharan = "1";
            zahra.sofreehsan = "1";
            ServiceHelper.SabtHeiat(PublishSubject.create());
            // This heiat sets madhad but no speaker, so its detail shows dashes where Zahra's
            // shows the speaker.
            form("8", "هیئت انصار", "3").madhad = "حاج محمود";
            ServiceHelper.SabtHeiat(PublishSubject.create());
            // The only heiat with zone 6, which the filter test finds by that zone.
            form("8", "هیئت مهدیه", "6").zone = "6";
            ServiceHelper.SabtHeiat(PublishSubject.create());
            host.settle();
        }
        // The stored login sends the launcher straight to Home, and stored province 4 is the one
        // Home lists.
        AppHost.storeLogin("1", "4");
        AppHost.app().getSharedPreferences("Ostan", Context.MODE_PRIVATE).edit()
                .putInt("myostan", 4).putString("myostanName", "اصفهان").commit();
        host.launch();
        host.current(Home.class);
    }

    /**
     * Clears the form singleton and fills the fields that every seeded heiat shares. The form is
     * returned so callers can add fields before the register call.
     */
    private static DataRegisterHeiat form(String province, String title, String event) {
        DataRegisterHeiat.clear();
        DataRegisterHeiat form = DataRegisterHeiat.getInctance();
        form.province = province;
        form.title = title;
        form.event = event;
        form.fromdate = "1403-01-10";
        return form;
    }

    @Test
    public void theGridShowsTheStoredProvinceAndLoadsTheNextPageOnScroll() {
        RecyclerView grid = view(R.id.recycleview);
        // The grid fills all the room under the slider.
        View swipe = view(R.id.swipe_layout);
        assertTrue(swipe.getHeight() > 0);
        assertEquals(((View) swipe.getParent()).getHeight(), swipe.getHeight());
        int page = Integer.parseInt(ListHeiat.end);
        assertEquals(page, grid.getAdapter().getItemCount());
        // Newest first, so the first page runs from heiat page + 1 down to heiat 2, and Tehran's
        // Zahra must not appear.
        assertTrue(host.texts().toString(), host.texts().contains("هیئت اصفهان " + (page + 1)));
        assertFalse(host.texts().contains("هیئت الزهرا"));

        assertEachOnceAfterScrolling(grid);
    }

    /**
     * Scrolls down to the end (the next page loads): every heiat of the province is then listed
     * once, the oldest last.
     */
    private void assertEachOnceAfterScrolling(RecyclerView list) {
        int page = list.getAdapter().getItemCount();
        // The list is scrolled near the end and then far down, with a settle after each, so the
        // next page is asked for and its answer arrives.
        list.scrollToPosition(page - 3);
        host.settle();
        list.scrollBy(0, 10000);
        host.settle();
        int rows = list.getAdapter().getItemCount();
        Set<String> titles = new HashSet<>();
        // A single holder bound to each position in turn reads every row's title, including the
        // rows off screen.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        for (int i = 0; i < rows; i++) {
            list.getAdapter().bindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView.findViewById(R.id.heiat_description)).getText().toString());
        }
        // The seeding made end + 2 heiats. A title set as large as the row count proves that no
        // row repeats.
        assertEquals(page + 2, rows);
        assertEquals(rows, titles.size());
        // The last row must be laid out before title() can read it through its view holder.
        list.scrollToPosition(rows - 1);
        host.settle();
        assertEquals(OLDEST, title(list, rows - 1));
    }

    @Test
    public void aSlideShowsTheHeiatsOfItsEvent() {
        ViewPager slider = view(R.id.slider);
        // The click goes to the slide fragment's root view, reached through the pager's adapter.
        host.click(((FragmentSlide) ((FragmentPagerAdapter) slider.getAdapter()).getItem(0)).getView());
        RecyclerView grid = view(R.id.recycleview);
        // The grid then holds Zahra alone, the one heiat registered with event 1.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("هیئت الزهرا", title(grid, 0));
    }

    @Test
    public void aQuickSearchShowsTheMatchesOrTheNotFoundText() {
        host.click(view(R.id.search_list));
        EditText search = view(R.id.searchListHeiat);
        RecyclerView results = view(R.id.recyclerSearchHeiat);
        // Typing starts the search, and the settle lets its request answer.
        search.setText("انصار");
        host.settle();
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("هیئت انصار", title(results, 0));
        assertFalse(view(R.id.notFoundSearch).isShown());

        search.setText("ناموجود");
        host.settle();
        assertEquals(0, results.getAdapter().getItemCount());
        assertTrue(host.texts().contains("هیئتی یافت نشد"));

        host.click(view(R.id.back_list));
        assertTrue(view(R.id.recycleview).isShown());
    }

    @Test
    public void theFilterListsOnlyWhatItsOptionsSelectAndLoadsTheNextPageOnScroll() {
        host.click(view(R.id.FilterPage));
        FilterActvity filter = host.current(FilterActvity.class);
        RecyclerView list = filter.findViewById(R.id.recycleview);
        // Three rows before any option is chosen, as many as were seeded in province 8.
        assertEquals(3, list.getAdapter().getItemCount());

        Spinner event = filter.findViewById(R.id.filter_event);
        Spinner province = filter.findViewById(R.id.filter_ostan);
        // Event position 3 leaves only Ansar, the one heiat seeded with event 3.
        applyFilter(filter, event, 3);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("هیئت انصار", title(list, 0));

        // The zone is chosen by name and sent as the register form's code.
        Spinner zone = filter.findViewById(R.id.filter_zone);
        host.click(filter.findViewById(R.id.float_filter));
        // Position 6 is the zone seeded as code 6. With event position 0, only Mahdieh matches.
        zone.setSelection(6);
        assertEquals("حومه", zone.getSelectedItem().toString());
        applyFilter(filter, event, 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("هیئت مهدیه", title(list, 0));
        host.click(filter.findViewById(R.id.float_filter));
        zone.setSelection(0);

        // Position 3 holds province id 4, because spinner positions follow the server's order, not
        // the ids.
        province.setSelection(3);
        assertEquals("اصفهان", province.getSelectedItem().toString());
        applyFilter(filter, event, 0);
        assertEquals(Integer.parseInt(ListHeiat.end), list.getAdapter().getItemCount());
        assertEachOnceAfterScrolling(list);

        // Event 3 inside Isfahan matches nothing, since every Isfahan heiat was seeded with event
        // 2.
        applyFilter(filter, event, 3);
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(host.texts().contains("هیئتی یافت نشد"));

        // Leaving resets the filters but keeps the event, which the options show when it reopens.
        host.click(filter.findViewById(R.id.back_filter));
        host.click(view(R.id.FilterPage));
        // One row, Ansar again: the province was reset, and event 3 alone matches only Ansar.
        assertEquals(1, ((RecyclerView) view(R.id.recycleview)).getAdapter().getItemCount());
        assertEquals(3, ((Spinner) view(R.id.filter_event)).getSelectedItemPosition());
    }

    /** The filter's list of the stored province (اصفهان): its first page. */
    private RecyclerView filterOfTheProvince() {
        host.click(view(R.id.FilterPage));
        FilterActvity filter = host.current(FilterActvity.class);
        Spinner event = filter.findViewById(R.id.filter_event);
        // The options are opened here, so applyFilter finds the event spinner shown and does not
        // click the toggle again.
        host.click(filter.findViewById(R.id.float_filter));
        ((Spinner) filter.findViewById(R.id.filter_ostan)).setSelection(3);
        applyFilter(filter, event, 0);
        RecyclerView list = filter.findViewById(R.id.recycleview);
        assertEquals(Integer.parseInt(ListHeiat.end), list.getAdapter().getItemCount());
        return list;
    }

    /** Points the app at its server, or at a port where nothing answers (the network is lost). */
    private static void serverReachable(boolean reachable) {
        System.setProperty(ServiceFactory.BASE_URL_SETTING, reachable ? AppHost.backend().baseUrl() : "http://127.0.0.1:1");
    }

    @Test
    public void aNextPageLostToTheNetworkIsAskedForAtTheNextScroll() {
        RecyclerView list = filterOfTheProvince();
        // Cut before the scroll, so the next page's request fails and the list must keep only its
        // first page.
        serverReachable(false);
        try {
            list.scrollToPosition(list.getAdapter().getItemCount() - 3);
            host.settle();
            list.scrollBy(0, 10000);
            host.settle();
            assertEquals(Integer.parseInt(ListHeiat.end), list.getAdapter().getItemCount());
        } finally {
            // Restored in finally so a failed assertion does not leave the later tests on the dead
            // port.
            serverReachable(true);
        }
        // With the server back, the next scroll asks again and loads the rest, each row once.
        assertEachOnceAfterScrolling(list);
        host.click(host.current().findViewById(R.id.back_filter));
    }

    @Test
    public void aSearchOverTheFilterListEmptiesItAtOnce() {
        RecyclerView list = filterOfTheProvince();
        ((SearchView) host.current().findViewById(R.id.SearchView_filter)).setQuery("هیئت اصفهان 25", true);
        // The scroll comes right after the submitted query, before any settle, so a next-page load
        // of the filter could still be asked for alongside the search.
        list.scrollBy(0, 10000);
        host.settle();
        assertEquals(3, list.getAdapter().getItemCount());
        host.click(host.current().findViewById(R.id.back_filter));
    }

    /**
     * Home's list and its quick search, left while their request fails: the answer finds no view,
     * and the app does not crash (an error the app lets escape reaches the main thread's handler).
     */
    @Test
    public void anAnswerAfterHomeIsLeftIsDropped() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        // The thread's own handler is put back in finally. Until then, crashes are collected
        // instead of thrown.
        Thread.UncaughtExceptionHandler device = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, crash) -> crashes.add(crash));
        // SwipeRefreshLayout keeps its listener in the private field mListener. Reading it by
        // reflection lets the test start Home's refresh directly.
        Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        try {
            // This Home is built outside the host's stack, so the host never pauses or ends it and
            // the test ends it itself.
            ActivityController<Home> home = Robolectric.buildActivity(Home.class).setup();
            host.settle();
            serverReachable(false);
            ((SwipeRefreshLayout.OnRefreshListener) refresh.get(home.get().findViewById(R.id.swipe_layout))).onRefresh();
            // Home is destroyed while its failing request is still out, and the settle then lets
            // the error arrive with no screen.
            home.pause().stop().destroy();
            host.settle();

            serverReachable(true);
            home = Robolectric.buildActivity(Home.class).setup();
            host.settle();
            home.get().findViewById(R.id.search_list).performClick();
            // Cut after the search opens, so the request for the typed query is the one that
            // fails.
            serverReachable(false);
            ((EditText) home.get().findViewById(R.id.searchListHeiat)).setText("انصار");
            home.pause().stop().destroy();
            host.settle();
        } finally {
            serverReachable(true);
            Thread.currentThread().setUncaughtExceptionHandler(device);
        }
        assertEquals("[]", crashes.toString());
    }

    /**
     * Clicks float_filter only when the event spinner is hidden, as it is after an earlier apply.
     * The settle lets the selection take effect before apply.
     */
    private void applyFilter(FilterActvity filter, Spinner event, int position) {
        if (!event.isShown()) host.click(filter.findViewById(R.id.float_filter));
        event.setSelection(position);
        host.settle();
        host.click(filter.findViewById(R.id.filter_apply));
    }

    @Test
    public void aTappedHeiatShowsItsDetailMapNavigationAndShare() {
        host.click(view(R.id.search_list));
        ((EditText) view(R.id.searchListHeiat)).setText("الزهرا");
        host.settle();
        RecyclerView results = view(R.id.recyclerSearchHeiat);
        // A search row is tapped instead of the grid, because the search reaches a Tehran heiat
        // while Home lists Isfahan.
        host.click(results.findViewHolderForAdapterPosition(0).itemView);
        DetailHeiatActivity detail = host.current(DetailHeiatActivity.class);
        assertEquals("هیئت الزهرا", text(detail, R.id.title_detail));
        assertEquals("عزاداری محرم", text(detail, R.id.type_program_m));
        // The part up to the colon is dropped and the digits turn Persian: "نشانی:خیابان انقلاب
        // پلاک 12" shows as "خیابان انقلاب پلاک ۱۲".
        assertEquals("خیابان انقلاب پلاک ۱۲", text(detail, R.id.adress_heiat_m));
        // The date 1403-01-10 appears with its parts reversed, as ۱۰-۰۱-۱۴۰۳, then the time range,
        // all in Persian digits.
        assertEquals("۱۰-۰۱-۱۴۰۳     ۲۰:۰۰ تا ۲۲:۰۰", text(detail, R.id.time_heiat_m));
        // The seeded speaker shows in madah_m and madhad in sokhanran_m.
        assertEquals("حجت الاسلام رضایی", text(detail, R.id.madah_m));
        assertEquals("کربلایی حسینی", text(detail, R.id.sokhanran_m));
        // khaharan and sofreehsan were set to 1, so their badges share one fill. The jaypark
        // badge, whose field was never set, has another.
        assertEquals(0xFFA5D6A7, badge(detail, R.id.khahran));
        assertEquals(0xFFA5D6A7, badge(detail, R.id.ehsan));
        assertEquals(0xFFE0E0E0, badge(detail, R.id.jaypark));

        MapView map = detail.findViewById(R.id.map);
        assertTrue(map.isShown());
        GoogleMap[] shown = new GoogleMap[1];
        map.getMapAsync(googleMap -> shown[0] = googleMap);
        host.settle();
        // The map is centred on the seeded lat and lon, so that point projects to the middle of
        // the MapView.
        assertEquals(new Point(map.getWidth() / 2, map.getHeight() / 2),
                shown[0].getProjection().toScreenLocation(new LatLng(35.7, 51.4)));

        host.click(detail.findViewById(R.id.share_location));
        // Navigation leaves the app, so the host records it in external instead of starting it.
        Intent navigate = host.external.get(host.external.size() - 1).intent;
        assertEquals(Intent.ACTION_VIEW, navigate.getAction());
        assertEquals("geo:35.7,51.4?q=35.7,51.4", navigate.getDataString());
        host.click(detail.findViewById(R.id.share_detail));
        // The share goes through a chooser, so the text sits in the inner intent under
        // EXTRA_INTENT.
        Intent share = host.external.get(host.external.size() - 1).intent.getParcelableExtra(Intent.EXTRA_INTENT);
        String shared = share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(shared, shared.contains("نام هیئت: هیئت الزهرا") && shared.contains("خواهران: ✅")
                && shared.contains("پارکینگ: ➖") && shared.contains("maps.google.com/maps?q=35.7,51.4"));

        // A heiat without a location shows no map and no navigation; an empty speaker shows dashes.
        host.back();
        ((EditText) view(R.id.searchListHeiat)).setText("انصار");
        host.settle();
        host.click(results.findViewHolderForAdapterPosition(0).itemView);
        detail = host.current(DetailHeiatActivity.class);
        assertEquals("------", text(detail, R.id.madah_m));
        assertFalse(detail.findViewById(R.id.map).isShown());
        assertTrue(detail.findViewById(R.id.without_map).isShown());
        assertFalse(detail.findViewById(R.id.share_location).isShown());
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        return (T) host.current().findViewById(id);
    }

    private static String title(RecyclerView list, int position) {
        // Reads through the view holder, so the row must be laid out; rows off screen are read by
        // binding a holder instead.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.heiat_description)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int badge(Activity activity, int id) {
        return ((GradientDrawable) activity.findViewById(id).getBackground()).getColor().getDefaultColor();
    }
}
