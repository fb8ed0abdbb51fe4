/*
 * Sends posts through SendPostActivity, which is reached from Home's social button and the feed's
 * floating send button after logging in as the account that getUser returns for a mobile. One test
 * sends a text post with hashtags and checks it on the profile and through getListMyPost. The
 * other checks that a short title and a non-image file are refused, and that a JPEG goes through
 * the cropper, is uploaded behind a progress dialog and is stored. ownPosts reads the logged-in
 * user's posts by setting MyPosts' static query fields before calling the service.
 */
package com.talrafen.aghigh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talrafen.aghigh.Activity.Home;
import com.talrafen.aghigh.Activity.ProfileSocial;
import com.talrafen.aghigh.Activity.SendPostActivity;
import com.talrafen.aghigh.Activity.SocialProfileActivity;
import com.talrafen.aghigh.Model.Media;
import com.talrafen.aghigh.Model.MyPosts;
import com.talrafen.aghigh.Model.RegisterStep;
import com.talrafen.aghigh.Service.ServiceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import io.reactivex.Observer;

/** J16: a post sent from the feed's button, text only or with a picked image. */
@RunWith(RobolectricTestRunner.class)
public class SendPostTest {

    private final AppHost host = new AppHost();

    @Test
    public void aTextPostIsStoredAndShownOnTheOwnProfile() {
        SendPostActivity screen = openSendPost("09120000001", "1");
        type(screen, R.id.title_send_social, " روضه شب اول ");
        type(screen, R.id.dec_send_social, "ساعت هشت");
        addTag(screen, "محرم");
        addTag(screen, " ab ");   // shorter than four: left out
        addTag(screen, "عاشورا");
        addTag(screen, "تاسوعا");
        RecyclerView chips = screen.findViewById(R.id.recycler_hashtak);
        host.advance(100);
        host.click(chips.getChildAt(1).findViewById(R.id.delete_postion));   // عاشورا
        host.click(screen.findViewById(R.id.btn_send_social));

        assertEquals("با موفقیت ارسال شد", ShadowToast.getTextOfLatestToast());
        // The profile's text tab ("متن") lists it.
        ((TabLayout) host.current(SocialProfileActivity.class).findViewById(R.id.social_profile_tabs)).getTabAt(4).select();
        host.settle();
        assertTrue(host.texts().toString(), host.texts().contains("روضه شب اول"));
        // media.get(0) is the newest post, the one just sent.
        Media post = ownPosts().media.get(0);
        assertEquals("text", post.type);
        assertEquals("ساعت هشت", post.detail);
        // Of the four tags, "ab" was dropped for being short and عاشورا was deleted, which leaves
        // the other two, comma-joined in the order they were added.
        assertEquals("محرم,تاسوعا", post.tag);
    }

    @Test
    public void aPickedImageIsUploadedAndShortTitlesAndOtherFormatsAreRefused() throws Exception {
        SendPostActivity screen = openSendPost("09120000002", "2");
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        // a title of two characters marks the field and sends nothing
        Dialog before = ShadowDialog.getLatestDialog();
        type(screen, R.id.title_send_social, " ab ");
        host.click(screen.findViewById(R.id.btn_send_social));
        assertEquals(R.drawable.error_edit_text,
                shadowOf(screen.findViewById(R.id.title_send_social).getBackground()).getCreatedFromResId());
        // The latest dialog is the same one as before, so no upload dialog opened, and a postCount
        // of "0" shows that nothing was stored.
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertEquals("0", ownPosts().postCount);

        // a picked file of another format is refused
        host.click(screen.findViewById(R.id.file_send_social));
        choose("فایل");
        File text = new File(AppHost.app().getCacheDir(), "notes.txt");
        Files.write(text.toPath(), "notes".getBytes("UTF-8"));
        // host.answer hands this result back to the activity as the answer to its file request.
        host.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        assertEquals("فرمت فایل غیر مجاز است", ShadowToast.getTextOfLatestToast());

        // a photo goes through the cropper, is compressed and uploaded with its percentage shown
        host.click(screen.findViewById(R.id.file_send_social));
        choose("عکس");
        // A 300 by 200 picture is picked; the stored image is expected to be 200 by 200, which is
        // checked at the end.
        host.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(300, 200))));
        type(screen, R.id.title_send_social, "عکس مراسم");
        host.click(screen.findViewById(R.id.btn_send_social));
        Dialog upload = ShadowDialog.getLatestDialog();
        assertNotSame(before, upload);
        // The upload dialog's percentage is written in Persian digits and must have reached ۱۰۰%.
        assertEquals("۱۰۰%", ((TextView) upload.findViewById(R.id.text_prgress_social)).getText().toString());
        assertEquals("با موفقیت ارسال شد", ShadowToast.getTextOfLatestToast());

        host.current(SocialProfileActivity.class);
        assertTrue(host.texts().toString(), host.texts().contains("عکس مراسم"));
        Media post = ownPosts().media.get(0);
        assertEquals("image", post.type);
        BufferedImage stored;
        // post.file is a URL, which the test opens directly to read the stored image back.
        try (InputStream in = new URL(post.file).openStream()) {
            stored = ImageIO.read(in);
        }
        assertEquals(200, stored.getWidth());
        assertEquals(200, stored.getHeight());
    }

    /** Logs in as the data file's account with this mobile and opens the feed's send button. */
    private SendPostActivity openSendPost(String mobile, String type) {
        // The mobile is set before getUser is called; the returned userid and the given type are
        // then stored as the login.
        RegisterStep.getInctance().mobile = mobile;
        AppHost.storeLogin(host.call(ServiceHelper::getUser).result.userid, type);
        host.launch();
        host.click(host.current(Home.class).findViewById(R.id.home_social));
        host.click(host.current(ProfileSocial.class).findViewById(R.id.float_send));
        return host.current(SendPostActivity.class);
    }

    /** The logged-in user's posts as the stand-in keeps them, newest first. */
    private MyPosts ownPosts() {
        // getListMyPost takes its query from these static fields, so they are set before the call,
        // with start reset to "0".
        MyPosts.profileId = ServiceHelper.UserId;
        MyPosts.start = "0";
        return host.call((Observer<ServiceHelper.getListMyPost> o) -> ServiceHelper.getListMyPost(o, null)).result;
    }

    private void addTag(Activity screen, String tag) {
        type(screen, R.id.hashtak, tag);
        host.click(screen.findViewById(R.id.add_hashtak));
    }

    /** Picks a row of the media menu. */
    private void choose(String row) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the row, ignoring case, and the
        // first view found is clicked.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, row, View.FIND_VIEWS_WITH_TEXT);
        host.click(found.get(0));
    }

    private static File jpeg(int width, int height) throws Exception {
        File file = new File(AppHost.app().getCacheDir(), "photo.jpg");
        // A blank RGB image is enough, since only the stored width and height are checked.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }
}
