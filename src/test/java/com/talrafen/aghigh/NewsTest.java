/*
 * Robolectric tests of the news list, a news item's detail page and the About screen, each reached
 * from Home's More tab against the backend's data.json. openFromMore stores a login, launches
 * Home, clicks the fourth tab's view and then the given entry, and returns whatever activity is in
 * front. shown polls in 250 ms steps until an image has a drawable. One test writes a modified
 * copy of data.json to a temporary folder, starts a second backend server on it and points the
 * base URL there until it finishes.
 */
package com.talrafen.aghigh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrafen.aghigh.Activity.AboutActivity;
import com.talrafen.aghigh.Activity.Home;
import com.talrafen.aghigh.Activity.NewsActivity;
import com.talrafen.aghigh.Model.News;
import com.talrafen.aghigh.Service.ServiceFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import backend.BackendStandIn;

/** J9 news and J10 About, from Home's More tab, against the backend stand-in's data.json. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();
    private final AppHost host = new AppHost();

    /** Home for a stored login, on its More tab, then the entry with this id. */
    private Activity openFromMore(int entry) {
        AppHost.storeLogin("2", "1");
        Activity home = host.launch();
        TabLayout tabs = home.findViewById(R.id.home_tabs);
        // The label is checked first, so a reordered tab strip fails here and not at a later
        // click.
        assertEquals("بیشتر", tabs.getTabAt(3).getText());
        // The tab strip is the TabLayout's first child, and its fourth child is the More tab's
        // view.
        host.click(((ViewGroup) tabs.getChildAt(0)).getChildAt(3));
        host.click(home.findViewById(entry));
        return host.current();
    }

    /** Waits until the image is loaded; time passes, as the image loaders batch their answers. */
    private void shown(ImageView image) {
        // Each round moves the clock 250 ms before checking, so batched image answers get
        // delivered.
        host.waitUntil("the image", () -> {
            host.advance(250);
            return image.getDrawable() != null;
        });
    }

    @Test
    public void theListShowsTheNewsAndARowShowsItsItemUntilBack() {
        NewsActivity news = (NewsActivity) openFromMore(R.id.more_news);
        List<String> texts = host.texts();
        for (String text : new String[]{"برنامه‌های دهه اول محرم", "فهرست هیئت‌های هر استان در عقیق آمده است.",
                "۲۰-۰۴-۱۴۰۳", "کد خبر ۳", "نسخه تازه عقیق", "کد خبر ۱"})
            assertTrue(text + " in " + texts, texts.contains(text));
        assertFalse(texts.contains("خبری وجود ندارد"));

        RecyclerView list = news.findViewById(R.id.recycler_view);
        // The data holds three news items, and position 1 is the one coded 2 whose detail is
        // checked below.
        assertEquals(3, list.getAdapter().getItemCount());
        ImageView rowImage = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_news);
        shown(rowImage);
        // Clicking a row does not start a new activity. It moves the NewsActivity's pager to page
        // 1, where the detail views are filled.
        host.click(list.findViewHolderForAdapterPosition(1).itemView);
        ViewPager pager = news.findViewById(R.id.news_viewpager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("ثبت برنامه هیئت", ((TextView) news.findViewById(R.id.title_In_news)).getText().toString());
        assertEquals("کد خبر ۲", ((TextView) news.findViewById(R.id.code_In_news)).getText().toString());
        assertEquals("۰۲-۰۳-۱۴۰۳", ((TextView) news.findViewById(R.id.date_In_news)).getText().toString());
        WebView body = news.findViewById(R.id.content_In_news);
        // The body is loaded as HTML through loadDataWithBaseURL, so it is checked by a substring
        // of the data that was passed.
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data
                .contains("<p>نام، تاریخ، زمان، نشانی و موقعیت هیئت را در فرم افزودن وارد کنید.</p>"));
        ImageView image = news.findViewById(R.id.image_In_news);
        shown(image);
        host.click(news.findViewById(R.id.share_In_news));
        // Sharing sends a chooser, and the last recorded intent's EXTRA_INTENT holds the actual
        // ACTION_SEND with the title in its text.
        Intent shared = host.external.get(host.external.size() - 1).intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertTrue(shared.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("ثبت برنامه هیئت"));

        // The first back only moves the pager to page 0, and the second leaves NewsActivity for
        // Home.
        host.back();
        assertEquals(0, pager.getCurrentItem());
        host.current(NewsActivity.class);
        host.back();
        host.current(Home.class);
    }

    @Test
    public void aNewsWithoutAnImageShowsNoPictureOfARowScrolledAway() throws IOException {
        // A stand-in of its own, whose news are twelve with a picture (of the usual stand-in) and,
        // last, one without; scrolled to it, the list shows it in a row that showed a picture.
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs", "backend", "data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray news = new JsonArray();
        // Thirteen items with fields like "title 5". Items 0 to 11 point at the usual server's
        // news-1.png, and item 12 has an empty image.
        for (int i = 0; i < 13; i++) {
            JsonObject item = new JsonObject();
            for (String field : new String[]{"id", "title", "detail", "body"})
                item.addProperty(field, field + " " + i);
            item.addProperty("date", "1403-04-20");
            item.addProperty("image", i < 12 ? AppHost.backend().baseUrl() + "/files/news-1.png" : "");
            news.add(item);
        }
        data.add("news", news);
        Path file = temp.newFile("data.json").toPath();
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the second server take any free port.
        BackendStandIn other = BackendStandIn.start(0, file);
        System.setProperty(ServiceFactory.BASE_URL_SETTING, other.baseUrl());
        try {
            RecyclerView list = openFromMore(R.id.more_news).findViewById(R.id.recycler_view);
            // Every attached row must have a picture before scrolling, so the rows reused later
            // hold a drawable.
            host.waitUntil("the pictures", () -> {
                host.advance(250);
                for (int i = 0; i < list.getChildCount(); i++)
                    if (((ImageView) list.getChildAt(i).findViewById(R.id.image_news)).getDrawable() == null)
                        return false;
                return true;
            });
            // Scrolling one position at a time up to 12 makes the list reuse rows that showed
            // pictures. The null check at position 12 then shows that an empty image clears the
            // reused row.
            for (int i = 4; i <= 12; i++) {
                list.scrollToPosition(i);
                host.settle();
            }
            assertNull(((ImageView) list.findViewHolderForAdapterPosition(12).itemView.findViewById(R.id.image_news)).getDrawable());
        } finally {
            System.setProperty(ServiceFactory.BASE_URL_SETTING, AppHost.backend().baseUrl());
            other.stop();
        }
    }

    @Test
    public void noNewsShowsTheEmptyView() {
        // An offset of 50 is past all the news, so the server returns none; finally puts it back
        // to 0.
        News.start = "50";
        try {
            NewsActivity news = (NewsActivity) openFromMore(R.id.more_news);
            assertTrue(host.texts().toString(), host.texts().contains("خبری وجود ندارد"));
            assertEquals(View.GONE, news.findViewById(R.id.recycler_view).getVisibility());
        } finally {
            News.start = "0";
        }
    }

    @Test
    public void aboutShowsTheServersText() {
        openFromMore(R.id.more_about_us);
        host.current(AboutActivity.class);
        // The screen's texts must be exactly the title and the server's About body, in that order.
        assertEquals("[درباره عقیق, عقیق برنامه هیئت‌ها و مجالس مذهبی هر استان را با تاریخ، زمان، نشانی و نقشه نشان می‌دهد."
                + " هر هیئت برنامه خود را ثبت می‌کند و مداحان، سخنرانان و هیئت‌ها در شبکه اجتماعی آن پست می‌گذارند.]",
                host.texts().toString());
    }
}
