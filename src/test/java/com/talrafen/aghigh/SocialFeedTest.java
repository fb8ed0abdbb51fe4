/*
 * Exercises the social screens end to end. Posts, likes and comments are made through
 * ServiceHelper's own calls while acting as a chosen user, and the Robolectric screens are then
 * checked against what the backend holds. as() swaps ServiceHelper.UserId for a single call and
 * restores it, so setup can act as several users while the screens run under the login stored by
 * AppHost.storeLogin. The lists are RecyclerViews that load further pages as they are scrolled, so
 * row(), rows() and child() scroll and advance the clock to reach items instead of reading only
 * the visible children. freshProcess resets the paging and profile statics, which would otherwise
 * carry over between tests in one JVM.
 */
package com.talrafen.aghigh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrafen.aghigh.Activity.Comment;
import com.talrafen.aghigh.Activity.ProfileSocial;
import com.talrafen.aghigh.Activity.SearchSocialActivity;
import com.talrafen.aghigh.Activity.SendPostActivity;
import com.talrafen.aghigh.Activity.Social;
import com.talrafen.aghigh.Activity.SocialProfileActivity;
import com.talrafen.aghigh.Model.CommentModel;
import com.talrafen.aghigh.Model.EditProfile;
import com.talrafen.aghigh.Model.ListComment;
import com.talrafen.aghigh.Model.MyPosts;
import com.talrafen.aghigh.Model.Offer;
import com.talrafen.aghigh.Model.RegisterStep;
import com.talrafen.aghigh.Model.SendPost;
import com.talrafen.aghigh.Service.ServiceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import io.reactivex.Observer;

/** The social feed: posts and likes, follow suggestions, comments, a user's page, follow, delete. */
@RunWith(RobolectricTestRunner.class)
public class SocialFeedTest {

    /**
     * A new host for each test instance, used by every helper below.
     */
    private final AppHost host = new AppHost();

    /** Each test starts as a new process would: the app's paging and profile statics as loaded. */
    @Before
    public void freshProcess() {
        // Offer.start and MyPosts.start are the paging offsets. Left over from an earlier test,
        // they would make the first page start partway through the list.
        Offer.start = "0";
        MyPosts.start = "0";
        EditProfile.clear();
        RegisterStep.clear();
    }

    @Test
    public void theFeedListsEveryKindOfPostWithItsLikesAndALikeIsStored() throws IOException {
        // userId registers each number through getUser and returns its id.
        String madah = userId("09120000001"), speaker = userId("09120000002"), heiat = userId("09120000003");
        String text = post(madah, "feed text", null);
        post(madah, "feed image", "photo.png");
        post(speaker, "feed video", "clip.mp4");
        post(speaker, "feed voice", "voice.mp3");
        // The speaker likes the text post before the heiat user opens the feed, so that post
        // starts with one like.
        as(speaker, () -> ServiceHelper.ItemId = text, ServiceHelper::setLiker);
        // Fifteen newer posts push the four posts above onto the second page.
        for (int i = 0; i < 15; i++)
            post(speaker, "newer " + i, null);

        AppHost.storeLogin(heiat, "3");
        host.launch();
        host.click(host.current().findViewById(R.id.home_social));
        ProfileSocial feedScreen = host.current(ProfileSocial.class);
        RecyclerView feed = feedScreen.findViewById(R.id.offer_social_recyclerview);
        // The first page holds the 15 newest; the older ones come as the list is scrolled to its end.
        assertEquals("۱", likes(row(feed, "feed text")));
        assertEquals("۰", likes(row(feed, "feed image")));
        assertEquals("۰", likes(row(feed, "feed video")));
        assertEquals("۰", likes(row(feed, "feed voice")));
        // Exactly one row, so loading the next page must not duplicate rows that are already
        // shown.
        assertEquals(1, rows(feed, "feed text"));

        // A like updates the count and the heart at once, and feedOf shows that the backend now
        // counts two.
        host.click(row(feed, "feed text").findViewById(R.id.like_post));
        assertEquals("۲", likes(row(feed, "feed text")));
        assertEquals(R.drawable.ic_liked, heart(row(feed, "feed text")));
        assertEquals("2", feedOf(heiat, text).likeCount);
        // Going back and opening the feed again builds a new ProfileSocial, whose count and heart
        // come from a fresh load.
        host.click(host.current().findViewById(R.id.back_social_offer));
        host.click(host.current().findViewById(R.id.home_social));
        feed = host.current(ProfileSocial.class).findViewById(R.id.offer_social_recyclerview);
        assertEquals("۲", likes(row(feed, "feed text")));
        assertEquals(R.drawable.ic_liked, heart(row(feed, "feed text")));
        // A second click on a liked post removes the like again.
        host.click(row(feed, "feed text").findViewById(R.id.like_post));
        assertEquals("۱", likes(row(feed, "feed text")));
        assertEquals(R.drawable.ic_notliked, heart(row(feed, "feed text")));
        assertEquals("1", feedOf(heiat, text).likeCount);

        // Pulled down, the feed starts again with the follow suggestions: the others, not oneself.
        pullToRefresh(host.current().findViewById(R.id.swipe_container));
        // Position 0 after a refresh is the suggestion strip rather than a post. The short advance
        // lets the scroll lay it out.
        feed.scrollToPosition(0);
        host.advance(20);
        RecyclerView suggestions = feed.getChildAt(0).findViewById(R.id.recycle_follower);
        View madahRow = child(suggestions, R.id.name_follower, "علی رضایی");
        TextView follow = madahRow.findViewById(R.id.follow_follower);
        host.click(follow);
        // The label switches as soon as the follow is clicked. checkFollow, called as heiat with
        // profileId set to the madah user, then answers "1".
        assertEquals("دنبال نمیکنم", follow.getText().toString());
        MyPosts.profileId = madah;
        assertEquals("1", as(heiat, () -> { }, ServiceHelper::checkFollow).result);

        // Each button opens its screen. The test finishes that screen and settles to get back to
        // the feed.
        host.click(host.current().findViewById(R.id.float_send));
        host.current(SendPostActivity.class).finish();
        host.settle();
        host.click(host.current().findViewById(R.id.search_social_offer));
        host.current(SearchSocialActivity.class).finish();
        host.settle();
        // Tapping the poster's name opens that user's page and records the user in
        // MyPosts.profileId.
        host.click(row(feed, "feed image").findViewById(R.id.name_profile_offer));
        host.current(SocialProfileActivity.class);
        assertEquals(madah, MyPosts.profileId);
    }

    @Test
    public void aCommentSentOnAPostIsListedUnderItAndAnEmptyOneIsNot() throws IOException {
        String speaker = userId("09120000002"), madah = userId("09120000001");
        String postId = post(speaker, "comment on me", null);
        as(madah, () -> {
            CommentModel.itemId = postId;
            CommentModel.comment = "first word";
        }, ServiceHelper::SendComment);

        AppHost.storeLogin(speaker, "2");
        host.launch();
        host.click(host.current().findViewById(R.id.home_social));
        RecyclerView feed = host.current(ProfileSocial.class).findViewById(R.id.offer_social_recyclerview);
        host.click(row(feed, "comment on me").findViewById(R.id.comment_social));
        Comment comments = host.current(Comment.class);
        RecyclerView list = comments.findViewById(R.id.recycle_comment);
        assertEquals(1, list.getAdapter().getItemCount());
        child(list, R.id.comment_body, "first word");

        // Sending while the input is empty must not add a comment on the backend.
        host.click(comments.findViewById(R.id.send_comment));
        assertEquals(1, commentsOf(postId).size());

        EditText input = comments.findViewById(R.id.comment_text);
        input.setText("second word");
        // The new comment appears under the speaker's own name, and the input is cleared
        // afterwards.
        host.click(comments.findViewById(R.id.send_comment));
        assertEquals(2, list.getAdapter().getItemCount());
        View mine = child(list, R.id.comment_body, "second word");
        assertEquals("sokhanran_karimi", ((TextView) mine.findViewById(R.id.comment_owner_name)).getText().toString());
        assertEquals("", input.getText().toString());
        // Index 1, because the backend lists this post's comments oldest first.
        assertEquals("second word", commentsOf(postId).get(1).comment);
    }

    @Test
    public void aUserWithoutANameIsAskedForItAndTheCommentIsNotSent() throws IOException {
        // freshProcess cleared RegisterStep and no name is set here, so getUser registers this
        // number without a name.
        String madah = userId("09120000001"), nameless = userId("09125552001");
        String postId = post(madah, "nameless comment", null);

        AppHost.storeLogin(nameless, "4");
        host.launch();
        host.click(host.current().findViewById(R.id.home_social));
        // The send-post button is hidden for this login.
        assertEquals(View.GONE, host.current().findViewById(R.id.float_send).getVisibility());
        RecyclerView feed = host.current(ProfileSocial.class).findViewById(R.id.offer_social_recyclerview);
        host.click(row(feed, "nameless comment").findViewById(R.id.comment_social));
        Comment comments = host.current(Comment.class);
        ((EditText) comments.findViewById(R.id.comment_text)).setText("hello");
        host.click(comments.findViewById(R.id.send_comment));
        assertEquals("ابتدا نام کاربری خود را تکمیل کنید", ShadowToast.getTextOfLatestToast());
        // The toast asks for a user name first, and the backend holds no comment for the post.
        assertEquals(0, commentsOf(postId).size());
    }

    @Test
    public void followingAUserFromTheirPageChangesTheButtonAndTheCountAndASecondTapUndoes() throws IOException {
        String heiat = userId("09120000003");
        // A name set before getUser registers the viewer with that name.
        RegisterStep.getInctance().name = "ناظر";
        String viewer = userId("09125552002");
        post(heiat, "heiat page post", null);
        MyPosts.profileId = heiat;
        // The page data as the viewer gets it gives the starting post and follower counts to
        // compare with the screen.
        MyPosts page = as(viewer, () -> { }, (Observer<ServiceHelper.getListMyPost> observer) -> ServiceHelper.getListMyPost(observer, "0")).result;
        int followers = Integer.parseInt(page.followers);

        AppHost.storeLogin(viewer, "4");
        host.launch();
        Social social = openPage("heiat_nemooneh");
        assertEquals("heiat_nemooneh", text(social, R.id.name_user));
        assertEquals(Integer.parseInt(page.postCount), number(social, R.id.post_count));
        assertEquals(followers, number(social, R.id.follower));
        // The delete button is hidden on another user's posts.
        assertEquals(View.GONE, row(social.findViewById(R.id.recycler_social), "heiat page post")
                .findViewById(R.id.delete_social_post).getVisibility());

        Button follow = social.findViewById(R.id.btn_follow);
        assertEquals("دنبال کردن", follow.getText().toString());
        host.click(follow);
        assertEquals("دنبال نکردن", follow.getText().toString());
        // Following raises the shown follower count by one at once.
        assertEquals(followers + 1, number(social, R.id.follower));

        // Opened again, the page shows the stored state.
        host.back();
        social = openPage("heiat_nemooneh");
        follow = social.findViewById(R.id.btn_follow);
        assertEquals("دنبال نکردن", follow.getText().toString());
        assertEquals(followers + 1, number(social, R.id.follower));
        host.click(follow);
        assertEquals("دنبال کردن", follow.getText().toString());
        assertEquals(followers, number(social, R.id.follower));
        MyPosts.profileId = heiat;
        // After unfollowing, checkFollow's result is null.
        assertNull(as(viewer, () -> { }, ServiceHelper::checkFollow).result);
    }

    @Test
    public void aUsersPageListsItsPostsPageByPageAndTheNextPageStartsFromItsNewest() throws IOException {
        String speaker = userId("09120000002"), heiat = userId("09120000003");
        // Ten posts from the speaker plus one newer post from heiat, so each user's page must list
        // only its own posts.
        for (int i = 0; i < 10; i++)
            post(speaker, "page " + i, null);
        post(heiat, "heiat newest", null);

        AppHost.storeLogin(heiat, "3");
        host.launch();
        Social page = openPage("sokhanran_karimi");
        RecyclerView posts = page.findViewById(R.id.recycler_social);
        assertEquals(1, rows(posts, "page 0"));
        // After scrolling through every page, the adapter holds as many posts as the shown post
        // count.
        assertEquals(number(page, R.id.post_count), posts.getAdapter().getItemCount());
        // The second page opened afterwards must still show its owner's newest post, so no paging
        // offset may carry over from the first page.
        host.back();
        page = openPage("heiat_nemooneh");
        row(page.findViewById(R.id.recycler_social), "heiat newest");
    }

    @Test
    public void deletingOnesOwnPostRemovesItFromThePageAndTheServer() throws IOException {
        String madah = userId("09120000001");
        String doomed = post(madah, "doomed post", null);
        post(madah, "kept post", null);

        AppHost.storeLogin(madah, "1");
        host.launch();
        Social social = openPage("madah_rezaei");
        RecyclerView posts = social.findViewById(R.id.recycler_social);
        int count = number(social, R.id.post_count);
        View row = row(posts, "doomed post");
        int rows = posts.getAdapter().getItemCount();
        host.click(row.findViewById(R.id.delete_social_post));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicking on_mobile in the dialog confirms the deletion.
        host.click(dialog.findViewById(R.id.on_mobile));
        assertEquals(rows - 1, posts.getAdapter().getItemCount());
        assertEquals(0, rows(posts, "doomed post"));
        row(posts, "kept post");
        assertEquals(count - 1, number(social, R.id.post_count));
        // feedOf returns null once the backend no longer has the post.
        assertNull(feedOf(madah, doomed));

        // On one's own page the button sends a post.
        Button button = social.findViewById(R.id.btn_follow);
        assertEquals("ارسال پست", button.getText().toString());
        host.click(button);
        host.current(SendPostActivity.class);
    }

    @Test
    public void aFeedScrolledToItsEndOfflineLoadsItsNextPageOnceOnline() throws IOException {
        String speaker = userId("09120000002"), heiat = userId("09120000003");
        post(speaker, "before the offline scroll", null);
        for (int i = 0; i < 15; i++)
            post(speaker, "after the offline scroll " + i, null);

        AppHost.storeLogin(heiat, "3");
        host.launch();
        host.click(host.current().findViewById(R.id.home_social));
        RecyclerView feed = host.current(ProfileSocial.class).findViewById(R.id.offer_social_recyclerview);
        ConnectivityManager connectivity = (ConnectivityManager) feed.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Offline, scrolling to the end does not load the next page, so the older post is not
        // found.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(0, rows(feed, "before the offline scroll"));
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Back online, a new scan scrolls to the end again and loads the page that was missed.
        assertEquals(1, rows(feed, "before the offline scroll"));
    }

    // region helpers

    /** Registration step 1 for the mobile number: the user's id. */
    private String userId(String mobile) {
        // getUser reads the mobile number from RegisterStep, and the id comes back in
        // result.userid.
        RegisterStep.getInctance().mobile = mobile;
        return host.call(ServiceHelper::getUser).result.userid;
    }

    /** Posts as the user through the app's own calls: with a file (a few bytes) or without. */
    private String post(String userId, String title, String fileName) throws IOException {
        // SendPost is a shared singleton. clear() drops the text and file of the previous post.
        SendPost.clear();
        SendPost.getInctance().title = title;
        SendPost.getInctance().detail = title + " detail";
        if (fileName != null) {
            File file = new File(Files.createTempDirectory("post").toFile(), fileName);
            // Four bytes give the upload some content to send.
            Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
            SendPost.getInctance().uploaded_file = file;
        }
        // Posts with a file go through sendPostSocial and others through sendPostSocial2. Either
        // way, the answer's result is the new post's id.
        ServiceHelper.StringResult id = as(userId, () -> { }, observer -> {
            if (fileName == null)
                ServiceHelper.sendPostSocial2(observer);
            else
                ServiceHelper.sendPostSocial(observer, null);
        });
        return id.result;
    }

    /** The post as the stand-in's feed gives it to the user now. */
    private Offer feedOf(String userId, String postId) {
        // Saves the paging window and widens it to 0..1000 so every post comes back in one answer.
        // It then restores the window so the screens keep their own paging.
        String start = Offer.start, end = Offer.end;
        Offer.start = "0";
        Offer.end = "1000";
        ServiceHelper.getListsocial feed = as(userId, () -> { }, ServiceHelper::getListSocial);
        Offer.start = start;
        Offer.end = end;
        // Returns null when no post in the feed has the id, for example after a deletion.
        for (Offer offer : feed.result)
            if (offer.id.equals(postId))
                return offer;
        return null;
    }

    /** A call made as the user (the app's UserId), its answer. */
    private <T> T as(String userId, Runnable before, Consumer<Observer<T>> call) {
        // UserId is restored in finally even if the call throws, so the screens keep running under
        // the stored login.
        String own = ServiceHelper.UserId;
        ServiceHelper.UserId = userId;
        // before sets the call's static inputs just ahead of the call, after UserId has been
        // swapped.
        before.run();
        try {
            return host.call(call);
        } finally {
            ServiceHelper.UserId = own;
        }
    }

    /** From the feed's user search (its page 1), the page of the user found by the keyword. */
    private Social openPage(String keyword) {
        // Opens the feed first unless it is already on top.
        if (!(host.current() instanceof ProfileSocial))
            host.click(host.current().findViewById(R.id.home_social));
        ProfileSocial feed = host.current(ProfileSocial.class);
        // Page 1 of the feed screen is the user search.
        feed.changePage(1);
        host.settle();
        ((EditText) feed.findViewById(R.id.keyword_search_main)).setText(keyword);
        host.settle();
        // Clicks the search result whose name view shows exactly the keyword.
        host.click(child(feed.findViewById(R.id.recycler_search), R.id.name_search_offer, keyword)
                .findViewById(R.id.name_search_offer));
        return host.current(Social.class);
    }

    /** The post's comments as the stand-in keeps them. */
    private List<ListComment> commentsOf(String postId) {
        CommentModel.itemId = postId;
        // getListComment reads the post id from CommentModel.itemId.
        return host.call(ServiceHelper::getListComment).result;
    }

    /** Pulls the list down, as the gesture does: the layout's refresh listener runs. */
    private void pullToRefresh(SwipeRefreshLayout layout) {
        try {
            // setRefreshing alone does not notify the listener, so the private listener field is
            // read by reflection and called directly.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        host.settle();
    }

    /** The list's row whose title is the text, scrolled to from the top (as a user scrolls: pages load at the end). */
    private View row(RecyclerView list, String title) {
        // Stops at the first match, so later pages load only when they are needed.
        Map<Integer, View> found = scan(list, title, true);
        assertTrue("no row " + title, !found.isEmpty());
        return found.values().iterator().next();
    }

    /** How many rows of the whole list have the title. */
    private int rows(RecyclerView list, String title) {
        return scan(list, title, false).size();
    }

    private Map<Integer, View> scan(RecyclerView list, String title, boolean first) {
        Map<Integer, View> found = new LinkedHashMap<>();
        // Each scan starts from the top, so rows above where an earlier scroll left off are not
        // skipped.
        list.scrollToPosition(0);
        host.advance(20);
        while (true) {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = list.getChildAt(i).findViewById(R.id.title_profile_offer);
                if (text != null && text.getText().toString().equals(title)) {
                    // Keyed by adapter position, so a row seen again after a scroll is counted
                    // only once.
                    found.put(list.getChildAdapterPosition(list.getChildAt(i)), list.getChildAt(i));
                    if (first)
                        return found;
                }
            }
            // The item count before the scroll is compared with the count after it, to detect a
            // page load triggered by reaching the end.
            int items = list.getAdapter().getItemCount();
            boolean more = list.canScrollVertically(1);
            // Scrolling half a screen per step means every row is on screen at least once.
            list.scrollBy(0, list.getHeight() / 2);
            host.advance(20);
            // The scan ends only when the list could not scroll further and the scroll loaded no
            // new items. A page load grows the count and keeps the loop going.
            if (!more && items == list.getAdapter().getItemCount())
                return found;
        }
    }

    /** The list's item whose view of the id shows the text, scrolled to. */
    private View child(RecyclerView list, int id, String text) {
        // Scrolls to each adapter position in turn and checks the visible children. It fails if no
        // item shows the text.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            host.advance(20);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView view = list.getChildAt(i).findViewById(id);
                if (view != null && view.getText().toString().equals(text))
                    return list.getChildAt(i);
            }
        }
        throw new AssertionError("no item " + text);
    }

    private static String likes(View row) {
        return ((TextView) row.findViewById(R.id.count_like)).getText().toString();
    }

    private static int heart(View row) {
        // Compares through Robolectric's shadow by the resource id the drawable was created from.
        return shadowOf(((ImageView) row.findViewById(R.id.like_post)).getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A count as shown (in Persian or Latin digits). */
    private static int number(Activity activity, int id) {
        // parseInt goes by Character.digit, which accepts Persian digits as well as Latin ones.
        return Integer.parseInt(text(activity, id));
    }

    // endregion
}
