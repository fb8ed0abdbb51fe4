/*
 * Exercises the social search screen: each test logs in by mobile, opens the feed and its search,
 * types a keyword and reads the four ViewPager tabs for all results, hashtags, heiats and madahs.
 * page switches the pager to a tab and takes that tab's fragment view. rows turns it into the
 * shown nicknames, or the empty text, and one and row pick a single result. SocialProfileTest
 * supplies user ids and posts. The tests cover matches per tab, rows that open posts and profiles,
 * follow toggling with stored counts, a search replaced before its answer arrives, and answers
 * that arrive after the screen is gone.
 */
package com.talrafen.aghigh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talrafen.aghigh.Activity.PostActivity;
import com.talrafen.aghigh.Activity.SearchSocialActivity;
import com.talrafen.aghigh.Activity.SocialProfileActivity;
import com.talrafen.aghigh.Model.MyPosts;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Searching the social network (J18): all, hashtags, heiats and madahs, one tab each. */
@RunWith(RobolectricTestRunner.class)
public class SearchSocialTest {

    /**
     * Positions of the tabs in the search ViewPager.
     */
    private static final int ALL = 0, HASHTAGS = 1, HEIATS = 2, MADAHS = 3;
    /**
     * The empty view's text; rows returns it as a tab's only entry when nothing matched.
     */
    private static final String NOTHING = "نتیجه‌ای یافت نشد";

    /**
     * Passed to SocialProfileTest.post; JUnit deletes the folder after each test.
     */
    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();
    private final AppHost host = new AppHost();

    @Test
    public void aKeywordShowsOnlyItsMatchesInEachTabAndARowOpensThem() throws Exception {
        String madah = SocialProfileTest.userId(host, "09120000001");
        // The post carries the tags نمونه and محرم, which gives the hashtag tab a #نمونه row for
        // this keyword.
        SocialProfileTest.post(host, temp, madah, "روضه شب اول", "نمونه,محرم", null);
        SearchSocialActivity search = openSearch("09125550001");

        search(search, "نمونه");
        assertEquals(Collections.singletonList("هیئت نمونه"), rows(search, ALL));
        assertEquals(Collections.singletonList("#نمونه"), rows(search, HASHTAGS));
        assertEquals(Collections.singletonList("هیئت نمونه"), rows(search, HEIATS));
        assertEquals(Collections.singletonList(NOTHING), rows(search, MADAHS));

        // The hashtag row opens PostActivity showing the tagged post.
        host.click(row(search, HASHTAGS));
        host.current(PostActivity.class);
        assertTrue(host.texts().toString(), host.texts().contains("روضه شب اول"));
        host.back();
        // The heiat row opens the profile of the 09120000003 account, which is checked through the
        // static MyPosts.profileId.
        host.click(row(search, HEIATS));
        host.current(SocialProfileActivity.class);
        assertEquals(SocialProfileTest.userId(host, "09120000003"), MyPosts.profileId);
        host.back();

        // A new keyword replaces every tab's rows; one() also fails when a tab shows more than one
        // row.
        search(search, "رضایی");
        assertEquals(Arrays.asList("علی رضایی", NOTHING, NOTHING, "علی رضایی"),
                Arrays.asList(one(search, ALL), one(search, HASHTAGS), one(search, HEIATS), one(search, MADAHS)));
    }

    @Test
    public void followingFromARowIsStoredAndChangesTheRow() {
        SearchSocialActivity search = openSearch("09125550002");
        search(search, "کریمی");
        View row = row(search, MADAHS);
        // Before any click, the label reads "دنبال میکنم".
        assertEquals("دنبال میکنم", label(row));

        // The click changes the label at once, and the new search below shows that the follow was
        // stored: the label stays changed and the count reads 1.
        host.click(row.findViewById(R.id.follow_search));
        assertEquals("دنبال نمیکنم", label(row));
        search(search, "کریمی");
        row = row(search, MADAHS);
        assertEquals("دنبال نمیکنم", label(row));
        assertEquals("دنبال کننده 1", ((TextView) row.findViewById(R.id.follow_count)).getText().toString());

        host.click(row.findViewById(R.id.follow_search));
        assertEquals("دنبال میکنم", label(row));
        search(search, "کریمی");
        // After unfollowing, a fresh search shows the count back at 0, read here from the all tab.
        assertEquals("دنبال کننده 0", ((TextView) row(search, ALL).findViewById(R.id.follow_count)).getText().toString());
    }

    @Test
    public void aSecondSearchBeforeTheFirstIsAnsweredShowsOnlyItsRows() {
        SearchSocialActivity search = openSearch("09125550004");
        ((EditText) search.findViewById(R.id.search_social_keyword)).setText("نمونه");
        // The first search is started with a bare performClick, and the second one runs before its
        // answer is handled; only the second keyword's rows may show.
        search.findViewById(R.id.search_social_button).performClick();
        search(search, "رضایی");
        assertEquals(Arrays.asList("علی رضایی", NOTHING, NOTHING, "علی رضایی"),
                Arrays.asList(one(search, ALL), one(search, HASHTAGS), one(search, HEIATS), one(search, MADAHS)));
    }

    /** Each tab's answer arrives after the search was left (a post, a heiat and a madah hold "ی"): no crash. */
    @Test
    public void answersAfterTheSearchIsLeftFindNoView() throws Exception {
        SocialProfileTest.post(host, temp, SocialProfileTest.userId(host, "09120000001"), "زیارت", "", null);
        List<Throwable> crashes = new ArrayList<>();
        Thread main = Thread.currentThread();
        // Main-thread crashes are collected instead of failing the test at once; the handler found
        // here is put back in finally.
        Thread.UncaughtExceptionHandler device = main.getUncaughtExceptionHandler();
        main.setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // Built directly so that it can be paused, stopped and destroyed before host.settle
            // lets the pending answers arrive.
            ActivityController<SearchSocialActivity> search = Robolectric.buildActivity(SearchSocialActivity.class).setup();
            host.settle();
            ((EditText) search.get().findViewById(R.id.search_social_keyword)).setText("ی");
            search.get().findViewById(R.id.search_social_button).performClick();
            search.pause().stop().destroy();
            host.settle();
        } finally {
            main.setUncaughtExceptionHandler(device);
        }
        assertEquals(Collections.emptyList(), crashes);
    }

    /** A new user opens the feed and its search. */
    private SearchSocialActivity openSearch(String mobile) {
        // Each test passes its own mobile, so one test's follows do not show up in another's rows.
        AppHost.storeLogin(SocialProfileTest.userId(host, mobile), "4");
        host.click(host.launch().findViewById(R.id.home_social));
        host.click(host.current().findViewById(R.id.search_social_offer));
        return host.current(SearchSocialActivity.class);
    }

    private void search(SearchSocialActivity search, String keyword) {
        ((EditText) search.findViewById(R.id.search_social_keyword)).setText(keyword);
        host.click(search.findViewById(R.id.search_social_button));
    }

    private static String label(View row) {
        return ((TextView) row.findViewById(R.id.follow_search)).getText().toString();
    }

    /**
     * setCurrentItem followed by settle lets the pager build the tab, and instantiateItem is then
     * used to reach that tab's fragment view.
     */
    private View page(SearchSocialActivity search, int tab) {
        ViewPager pager = search.findViewById(R.id.search_social_viewpager);
        pager.setCurrentItem(tab);
        host.settle();
        return ((Fragment) pager.getAdapter().instantiateItem(pager, tab)).getView();
    }

    /** The names in a tab's rows, or its empty text. */
    private List<String> rows(SearchSocialActivity search, int tab) {
        View page = page(search, tab);
        List<String> rows = new ArrayList<>();
        // When the empty text is shown it comes first, ahead of any recycler rows.
        if (page.findViewById(R.id.alertEmptyText).isShown())
            rows.add(((TextView) page.findViewById(R.id.alertEmptyText)).getText().toString());
        RecyclerView list = page.findViewById(R.id.recycler_search_madah);
        // Only children attached to the RecyclerView are read, so the list holds the rows that
        // were laid out.
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.nickname_search)).getText().toString());
        return rows;
    }

    private String one(SearchSocialActivity search, int tab) {
        List<String> rows = rows(search, tab);
        assertEquals(rows.toString(), 1, rows.size());
        return rows.get(0);
    }

    private View row(SearchSocialActivity search, int tab) {
        // The first laid-out row of the tab, used for clicking and for reading its follow
        // controls.
        return ((RecyclerView) page(search, tab).findViewById(R.id.recycler_search_madah)).getChildAt(0);
    }
}
