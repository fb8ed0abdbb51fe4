/*
 * Exercises the social profile screen under Robolectric. Each test registers users and sends their
 * posts through ServiceHelper (userId, post). It then opens the logged-in user's own profile from
 * the launch screen and reads the ViewPager's tabs through page, list and titles. page selects a
 * tab and settles before reading that tab's fragment view, so list and titles see laid-out rows.
 * deleteUpload and likedBy reach into BackendStandIn's private fields by reflection to stage a
 * lost file or a large like count before the profile loads.
 */
package com.talrafen.aghigh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.talrafen.aghigh.Activity.PostActivity;
import com.talrafen.aghigh.Activity.SocialProfileActivity;
import com.talrafen.aghigh.Adapter.ProfileAdapter;
import com.talrafen.aghigh.Model.RegisterStep;
import com.talrafen.aghigh.Model.SendPost;
import com.talrafen.aghigh.Service.ServiceFactory;
import com.talrafen.aghigh.Service.ServiceHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import backend.BackendStandIn;
import io.reactivex.observers.TestObserver;

/**
 * A user's social profile (J14): the grid of all posts, the tabs by type, a grid cell's single
 * post (J15), playback of video and voice rows, and deleting one's own post.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialProfileTest {

    /**
     * Pager positions of the profile's tabs. Only GRID uses its own RecyclerView id in list; the
     * other four share one id.
     */
    private static final int GRID = 0, IMAGES = 1, VIDEOS = 2, VOICES = 3, TEXTS = 4;

    /**
     * Gives each test a fresh folder for the media files that post writes before uploading them.
     */
    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();
    /**
     * JUnit makes a new instance for each test method, so each test gets its own AppHost.
     */
    private final AppHost host = new AppHost();

    @Test
    public void theGridShowsEveryPostEachTabOnlyItsTypeAndACellOpensItsPost() throws IOException {
        String madah = userId(host, "09120000001");
        post(host, temp, madah, "عکس", "", "a.jpg");
        post(host, temp, madah, "متن", "", null);
        post(host, temp, madah, "فیلم", "", "b.mp4");
        post(host, temp, madah, "صدا", "", "c.mp3");
        // The same user who posted is logged in and views the profile.
        SocialProfileActivity profile = openOwnProfile(madah, "1");

        // titles scrolls each row into view before reading it, so each tab here must hold exactly
        // the one post of its kind.
        assertEquals(Collections.singletonList("عکس"), titles(profile, IMAGES));
        assertEquals(Collections.singletonList("فیلم"), titles(profile, VIDEOS));
        assertEquals(Collections.singletonList("صدا"), titles(profile, VOICES));
        assertEquals(Collections.singletonList("متن"), titles(profile, TEXTS));
        // Back on the grid (its view made again): the four posts, newest first, each once.
        RecyclerView grid = list(profile, GRID);
        assertEquals(4, grid.getAdapter().getItemCount());

        // Newest first, the grid reads voice, video, text, image, so position 1 is the video post
        // sent third; the PostActivity it opens must show "فیلم".
        host.click(grid.findViewHolderForAdapterPosition(1).itemView);
        host.current(PostActivity.class);
        assertTrue(host.texts().toString(), host.texts().contains("فیلم"));
    }

    @Test
    public void aVisibleVideoRowPlaysItsFileAndAVoiceWhoseFileIsGoneFails() throws Exception {
        String speaker = userId(host, "09120000002");
        post(host, temp, speaker, "صدای گم شده", "", "gone.mp3");
        post(host, temp, speaker, "فیلم", "", "film.mp4");
        // The stored name ends with a dash and the upload's name, so this suffix finds only the
        // voice's file, leaving its post pointing at nothing.
        deleteUpload("-gone.mp3");
        SocialProfileActivity profile = openOwnProfile(speaker, "2");

        // The video tab has one row, so child 0 is the video post.
        SimpleExoPlayerView video = list(profile, VIDEOS).getChildAt(0).findViewById(R.id.video_view);
        // state gives -1 until a player is attached, so the wait cannot pass early.
        host.waitUntil("the video is ready", () -> state(video) == Player.STATE_READY);
        host.click(video);
        // The click on the player view must have asked playback to start.
        assertTrue(video.getPlayer().getPlayWhenReady());

        SimpleExoPlayerView voice = list(profile, VOICES).getChildAt(0).findViewById(R.id.video_view);
        // The missing file leaves this player in STATE_IDLE instead of READY.
        host.waitUntil("the voice fails", () -> voice.getPlayer() != null && state(voice) == Player.STATE_IDLE);
    }

    @Test
    public void aVoiceRowPlaysOnAfterTheRowAboveItIsScrolledAway() throws IOException {
        String owner = userId(host, "09125553001");
        // Three voice posts; newest first, row 1 is "صدا 1" and row 0 is "صدا 2".
        for (int i = 0; i < 3; i++)
            post(host, temp, owner, "صدا " + i, "", "voice" + i + ".mp3");
        SocialProfileActivity profile = openOwnProfile(owner, "2");
        RecyclerView voices = list(profile, VOICES);

        // The second row's player comes whole into view while the first row still shows in part.
        voices.scrollToPosition(1);
        host.settle();
        // Then the first row leaves (its player is released) and the second plays on.
        ((LinearLayoutManager) voices.getLayoutManager()).scrollToPositionWithOffset(1, 0);
        host.settle();
        SimpleExoPlayerView second = voices.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.video_view);
        // The row still on screen must hold the very player kept in ProfileAdapter's static
        // exoPlayer field, so releasing the scrolled-away row did not take it.
        assertSame(second.getPlayer(), ProfileAdapter.exoPlayer);
    }

    @Test
    public void deletingOwnPostReloadsTheProfileWithoutIt() throws IOException {
        String heiat = userId(host, "09120000003");
        post(host, temp, heiat, "متن هیئت", "", null);
        post(host, temp, heiat, "عکس هیئت", "", "h.jpg");
        SocialProfileActivity profile = openOwnProfile(heiat, "3");
        RecyclerView images = list(profile, IMAGES);

        // The images tab shows only the image post; its delete button opens a dialog whose
        // on_mobile view is then clicked to confirm.
        host.click(images.getChildAt(0).findViewById(R.id.delete_social_post));
        host.click(ShadowDialog.getLatestDialog().findViewById(R.id.on_mobile));

        // The SocialProfileActivity in front is fetched again, since the reload may have replaced
        // the old one.
        profile = host.current(SocialProfileActivity.class);
        // Of the two posts, only the text post is left.
        assertEquals(1, list(profile, GRID).getAdapter().getItemCount());
        View imagesPage = page(profile, IMAGES);
        assertEquals(0, ((RecyclerView) imagesPage.findViewById(R.id.recycler_social_profile)).getAdapter().getItemCount());
        // With no image left, the images tab shows its textEmpty view.
        assertTrue(imagesPage.findViewById(R.id.textEmpty).isShown());
        assertEquals(Collections.singletonList("متن هیئت"), titles(profile, TEXTS));
    }

    @Test
    public void aPostBelowOneJustDeletedIsTheOneLikedBeforeTheServerAnswers() throws IOException {
        String owner = userId(host, "09125553002");
        post(host, temp, owner, "متن پایین", "", null);
        // Sent last, "متن بالا" is at position 0 and "متن پایین" at position 1.
        post(host, temp, owner, "متن بالا", "", null);
        SocialProfileActivity profile = openOwnProfile(owner, "3");
        RecyclerView texts = list(profile, TEXTS);
        // The lower row's view is kept now, so it can still be clicked after the upper row is
        // removed.
        View below = texts.findViewHolderForAdapterPosition(1).itemView;

        host.click(texts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_social_post));
        // The upper post is deleted and, before the server answers and the list is laid out again,
        // the lower one is liked.
        ShadowDialog.getLatestDialog().findViewById(R.id.on_mobile).performClick();
        // Both clicks go straight to performClick, and host.settle only comes after the assert, so
        // the like runs while the removal is still pending.
        below.findViewById(R.id.like_post).performClick();
        // The count shows in Persian digits: ۱ is one like.
        assertEquals("۱", ((TextView) below.findViewById(R.id.count_like)).getText().toString());
        // Lets pending answers and layout run before the test ends.
        host.settle();
    }

    @Test
    public void aPostWithThousandsOfLikesLikedAndUnlikedShowsThousandsAgain() throws Exception {
        String owner = userId(host, "09125553003");
        post(host, temp, owner, "پرطرفدار", "", "popular.jpg");
        // Adds 1500 distinct likers to the stored post before the profile loads it.
        likedBy("پرطرفدار", 1500);
        SocialProfileActivity profile = openOwnProfile(owner, "1");
        View row = list(profile, IMAGES).getChildAt(0);
        TextView count = row.findViewById(R.id.count_like);
        // On first load, 1500 shows in full.
        assertEquals("۱۵۰۰", count.getText().toString());

        // Liking makes 1501 and unliking gives back 1500; after a tap, both show abbreviated as
        // ۱k.
        host.click(row.findViewById(R.id.like_post));
        assertEquals("۱k", count.getText().toString());
        host.click(row.findViewById(R.id.like_post));
        assertEquals("۱k", count.getText().toString());
    }

    @Test
    public void eachTabPagesToItsLastPostAfterAnOfflineOrFailedScrollWhileAnotherTabPagesToo() throws IOException {
        String poster = userId(host, "09125552801");
        for (int i = 0; i < 15; i++)
            post(host, temp, poster, "فیلم " + i, "", "v" + i + ".mp4");
        for (int i = 0; i < 8; i++)
            post(host, temp, poster, "صدا " + i, "", "a" + i + ".mp3");
        SocialProfileActivity profile = openOwnProfile(poster, "1");
        RecyclerView voices = list(profile, VOICES);
        ConnectivityManager connectivity = (ConnectivityManager) profile.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back after the offline scroll.
        NetworkInfo online = connectivity.getActiveNetworkInfo();

        // With no active network, scrolling to the end must not lose the tab's place in paging.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        scrollToEnd(voices);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        String server = System.getProperty(ServiceFactory.BASE_URL_SETTING);
        // Points requests at port 1 of the local host so the paging calls made during this scroll
        // fail.
        System.setProperty(ServiceFactory.BASE_URL_SETTING, "http://127.0.0.1:1/");
        try {
            scrollToEnd(voices);
        } finally {
            // Restores the base URL even if the scroll throws; setProperty throws on a null value,
            // so the property must already be set when the test starts.
            System.setProperty(ServiceFactory.BASE_URL_SETTING, server);
        }
        scrollToEnd(voices);
        // Once back online with the real server, all eight voices arrive.
        assertEquals(8, voices.getAdapter().getItemCount());
        // The video tab, alive beside the voices all along, pages on from its own offset.
        RecyclerView videos = list(profile, VIDEOS);
        scrollToEnd(videos);
        assertEquals(15, videos.getAdapter().getItemCount());
        // Fifteen distinct titles show that paging added no row twice.
        assertEquals(15, new HashSet<>(titles(profile, VIDEOS)).size());
    }

    /** Scrolls the list down as a finger does, until it can't and no more rows arrive (ten pages at most). */
    private void scrollToEnd(RecyclerView list) {
        // items starts at -1 so the first pass always runs; the loop stops when a pass adds no
        // rows or after ten passes.
        for (int pages = 0, items = -1; pages < 10 && items != list.getAdapter().getItemCount(); pages++) {
            items = list.getAdapter().getItemCount();
            // Scrolls half a view at a time, giving host.advance 20 ms between steps.
            while (list.canScrollVertically(1)) {
                list.scrollBy(0, list.getHeight() / 2);
                host.advance(20);
            }
            // A one-pixel nudge up and back at the bottom fires scroll events again, so an
            // end-of-list load that failed earlier gets another try.
            list.scrollBy(0, -1);
            list.scrollBy(0, 1);
            host.advance(20);
        }
    }

    private SocialProfileActivity openOwnProfile(String userId, String type) {
        // The login is stored before launch, so the app starts as this user; type is saved with
        // it.
        AppHost.storeLogin(userId, type);
        // The launch screen's more_sendPost button leads to the user's own profile.
        host.click(host.launch().findViewById(R.id.more_sendPost));
        return host.current(SocialProfileActivity.class);
    }

    /** Shows the tab and hands back its page. */
    private View page(SocialProfileActivity profile, int tab) {
        ViewPager pager = profile.findViewById(R.id.social_profile_viewpager);
        pager.setCurrentItem(tab);
        host.settle();
        // The fragment that the pager's adapter gives for this position supplies the page's view.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, tab)).getView();
    }

    private RecyclerView list(SocialProfileActivity profile, int tab) {
        // The grid uses its own RecyclerView id; every other tab uses recycler_social_profile.
        return page(profile, tab).findViewById(tab == GRID ? R.id.recycler_gride_social : R.id.recycler_social_profile);
    }

    /** The titles of a list tab's rows, scrolled to one by one. */
    private List<String> titles(SocialProfileActivity profile, int tab) {
        RecyclerView list = list(profile, tab);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A row's view holder exists only once it is laid out, so each row is scrolled to and
            // settled before it is read.
            list.scrollToPosition(i);
            host.settle();
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title_profile_offer)).getText().toString());
        }
        return titles;
    }

    private static int state(SimpleExoPlayerView view) {
        SimpleExoPlayer player = view.getPlayer();
        // -1 is no Player state; it marks a view without a player.
        return player == null ? -1 : player.getPlaybackState();
    }

    /** Takes the uploaded file away from the backend stand-in's folder, as if it were lost. */
    private static void deleteUpload(String nameEnd) throws Exception {
        // Reads the private Path field "files" of the AppHost's backend.
        java.lang.reflect.Field files = BackendStandIn.class.getDeclaredField("files");
        files.setAccessible(true);
        try (java.util.stream.Stream<Path> stored = Files.list((Path) files.get(AppHost.backend()))) {
            // findFirst().get() throws NoSuchElementException when no stored file ends with
            // nameEnd.
            Files.delete(stored.filter(path -> path.toString().endsWith(nameEnd)).findFirst().get());
        }
    }

    /** Gives the backend stand-in's post of the title likes of that many others. */
    @SuppressWarnings("unchecked")
    private static void likedBy(String title, int count) throws Exception {
        // Walks backend, then its "api", then "posts"; every post whose title equals the given one
        // gets the likes.
        Object api = field(AppHost.backend(), "api");
        for (Object post : (List<Object>) field(api, "posts"))
            if (title.equals(field(post, "title")))
                for (int i = 0; i < count; i++)
                    ((java.util.Set<String>) field(post, "likes")).add("fan " + i);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared in the object's own class, not inherited
        // ones.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The user id of a mobile number, as registration step 1 answers it. */
    static String userId(AppHost host, String mobile) {
        // getUser sends the mobile number held in the RegisterStep singleton.
        RegisterStep.getInctance().mobile = mobile;
        TestObserver<ServiceHelper.typeUser> user = new TestObserver<>();
        ServiceHelper.getUser(user);
        host.settle();
        // Throws if getUser emitted nothing; otherwise the first answer's userid is returned.
        return user.values().get(0).result.userid;
    }

    /** Sends a post as the user, as SendSocialFragment does (a file of that name, or none: text). */
    static void post(AppHost host, TemporaryFolder temp, String userId, String title, String tag, String fileName) throws IOException {
        // The static ServiceHelper.UserId makes the post go out as this user.
        ServiceHelper.UserId = userId;
        // Clearing first stops a file from the previous post from carrying over into a text post.
        SendPost.clear();
        SendPost.getInctance().title = title;
        SendPost.getInctance().tag = tag;
        TestObserver<ServiceHelper.StringResult> sent = new TestObserver<>();
        if (fileName == null) {
            // A text post goes through sendPostSocial2 with no file.
            ServiceHelper.sendPostSocial2(sent);
        } else {
            File file = temp.newFile(fileName);
            // The file holds a small text made from the title, enough for the upload.
            Files.write(file.toPath(), ("media of " + title).getBytes(StandardCharsets.UTF_8));
            SendPost.getInctance().uploaded_file = file;
            ServiceHelper.sendPostSocial(sent, null);
        }
        host.settle();
        // Fails the test when the server's answer has no result.
        assertNotNull(sent.values().get(0).result);
    }
}
