/*
 * Robolectric tests that drive the profile-editing screen opened from Home's More tab and check
 * both what the backend keeps and what the screen shows when it is opened again. Each test logs in
 * through moreTab, which puts the mobile into RegisterStep, takes the user id from
 * ServiceHelper.getUser, stores the login and selects tab 3. reopen then clicks the profile entry
 * and returns the front Profile activity. Fields are set directly on their views, and dates go
 * through pickDate's three number wheels. Results are read back with storedProfile, a fresh
 * getUserInfo call, so the asserts check what reached the server and not only the app's
 * EditProfile singleton.
 */
package com.talrafen.aghigh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.talrafen.aghigh.Activity.Home;
import com.talrafen.aghigh.Activity.Profile;
import com.talrafen.aghigh.Model.EditProfile;
import com.talrafen.aghigh.Model.RegisterStep;
import com.talrafen.aghigh.Service.ServiceFactory;
import com.talrafen.aghigh.Service.ServiceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;


/** J19: one's profile edited from Home's More tab. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    /**
     * The tests and helpers launch, click, settle, answer pickers and check the front activity
     * through this one host.
     */
    private final AppHost host = new AppHost();

    @Test
    public void editedFieldsAreStoredAndShownOnTheNextLoad() {
        Profile profile = openProfile("09120000001", "1");
        type(profile, R.id.name_profile, "حسین محمدی");
        type(profile, R.id.bio_profile, "مداح اهل بیت");
        host.click(profile.findViewById(R.id.woman_profile));
        ((Spinner) profile.findViewById(R.id.ostan_profile)).setSelection(3);   // اصفهان, id 4
        // Settling lets the spinner's selection reach the screen before the date dialog opens and
        // the save reads the province.
        host.settle();
        // The picked date is kept without zero padding, so 1370, 3, 7 becomes "1370-3-7". On
        // reload the screen shows it reversed and in Persian digits, as "۷-۳-۱۳۷۰".
        pickDate(profile, R.id.date1_profile, 1370, 3, 7);
        host.click(profile.findViewById(R.id.done_profile));
        // A successful save shows this toast and finishes back to Home, which
        // host.current(Home.class) checks.
        assertEquals("با موفقیت ویرایش شد", ShadowToast.getTextOfLatestToast());
        host.current(Home.class);

        EditProfile stored = storedProfile();
        assertEquals("حسین محمدی", stored.name);
        assertEquals("مداح اهل بیت", stored.bio);
        // Picking the woman radio button is stored as sex "2".
        assertEquals("2", stored.sex);
        assertEquals("4", stored.province);
        assertEquals("1370-3-7", stored.birthdate);

        // Clearing the singleton first means the reopened screen can only fill its fields from the
        // server's answer.
        EditProfile.clear();
        profile = reopen();
        List<String> shown = host.texts();
        // containsAll ignores order and any other labels on the screen, so only the four edited
        // values have to appear.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("حسین محمدی", "مداح اهل بیت", "۷-۳-۱۳۷۰", "اصفهان")));
        assertTrue(((RadioButton) profile.findViewById(R.id.woman_profile)).isChecked());
        // the heiat section is only for heiat accounts (type 3)
        assertFalse(profile.findViewById(R.id.heiat_profile).isShown());
    }

    @Test
    public void anAvatarIsUploadedAndAMapTapIsStoredOnlyOnline() throws Exception {
        // A type 3 account is used so that the heiat section, which holds the map picker and the
        // founding date, is on the screen.
        Profile profile = openProfile("09120000003", "3");
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.click(profile.findViewById(R.id.image_profile));
        // The image picker is answered with a 300x200 JPEG. The test expects a 200-wide preview
        // and a 200x200 upload, so this path crops to a square of the shorter side, while the
        // gallery test keeps the full 300 width.
        host.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(300, 200))));
        Bitmap preview = ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.image_profile)).getDrawable()).getBitmap();
        assertEquals(200, preview.getWidth());
        String url = storedProfile().image;
        // The URL the server returns must equal the one the app saved in its singleton, which
        // shows the upload updated both.
        assertEquals(url, EditProfile.getInctance().image);
        BufferedImage avatar;
        // The avatar is downloaded from the stored URL and decoded with ImageIO, so its size is
        // checked as served and not as previewed.
        try (InputStream in = new URL(url).openStream()) {
            avatar = ImageIO.read(in);
        }
        assertEquals(200, avatar.getWidth());
        assertEquals(200, avatar.getHeight());

        // The map picker lives on page 1 of the screen's ViewPager, and ok_register returns to
        // page 0.
        host.click(profile.findViewById(R.id.map_picker_profile));
        assertEquals(1, profile.viewPager.getCurrentItem());
        MapView map = profile.findViewById(R.id.my_map_picker);
        List<GoogleMap> maps = new ArrayList<>();
        map.getMapAsync(maps::add);
        host.settle();
        // The projection is read before the tap, so the expected LatLng is the one under pixel
        // (100, 150). The saved lat and lon are later compared with String.valueOf of these same
        // doubles, so the match is exact.
        LatLng under = maps.get(0).getProjection().fromScreenLocation(new Point(100, 150));
        tap(map, 100, 150);
        host.click(profile.findViewById(R.id.ok_register));
        assertEquals(0, profile.viewPager.getCurrentItem());

        // offline: the app asks for the internet and sends nothing
        ConnectivityManager connectivity = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The live NetworkInfo is kept so it can be restored. A null active network is what puts
        // the app offline.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        host.click(profile.findViewById(R.id.done_profile));
        Dialog offline = ShadowDialog.getLatestDialog();
        ArrayList<View> title = new ArrayList<>();
        offline.getWindow().getDecorView().findViewsWithText(title, "عدم اتصال به اینترنت", View.FIND_VIEWS_WITH_TEXT);
        // The dialog must be showing and must hold exactly one view with the no-internet title.
        assertTrue(offline.isShowing() && title.size() == 1);
        // heiatLat still being empty on the server proves the offline save sent nothing.
        assertEquals("", storedProfile().heiatLat);
        offline.dismiss();

        shadowOf(connectivity).setActiveNetworkInfo(online);
        host.click(profile.findViewById(R.id.done_profile));
        host.current(Home.class);
        EditProfile stored = storedProfile();
        assertEquals(String.valueOf(under.latitude), stored.heiatLat);
        assertEquals(String.valueOf(under.longitude), stored.heiatLon);
        // The second save keeps the image URL from the earlier upload unchanged.
        assertEquals(url, stored.image);
    }

    @Test
    public void datesNotPickedAgainAreSentAsLoaded() {
        // The second save reopens the screen and confirms it without touching either picker. The
        // dates must therefore go back exactly as the server returned them, "1370-3-7" and
        // "1385-2-9", and not be reset or reformatted.
        Profile profile = openProfile("09120000003", "3");
        pickDate(profile, R.id.date1_profile, 1370, 3, 7);
        pickDate(profile, R.id.date_tasis, 1385, 2, 9);
        host.click(profile.findViewById(R.id.done_profile));
        host.click(reopen().findViewById(R.id.done_profile));
        host.current(Home.class);
        assertEquals("1370-3-7", EditProfile.getInctance().birthdate);
        assertEquals("1385-2-9", EditProfile.getInctance().heiatDate);
    }

    @Test
    public void aGalleryImageIsShownAndUploaded() throws Exception {
        Profile profile = openProfile("09120000002", "2");
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The gallery entry point is called directly, and settling lets it start its picker before
        // host.answer replies.
        profile.setImageProfileGallery();
        host.settle();
        host.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(300, 200))));
        Bitmap preview = ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.image_profile)).getDrawable()).getBitmap();
        // Unlike the camera-or-picker path above, the gallery preview keeps the image's full
        // 300-pixel width.
        assertEquals(300, preview.getWidth());
        String url = storedProfile().image;
        assertFalse(url.isEmpty());
        assertEquals(url, EditProfile.getInctance().image);
    }

    @Test
    public void aProfileThatFailsToLoadSaysSoAndOneThatArrivesAfterLeavingIsDropped() throws Exception {
        Home home = moreTab("09120000001", "1");
        int closed;
        // Binding port 0 gets a free port from the OS. Closing the socket right away leaves a port
        // where nothing listens, so the connection fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // The base URL is changed only around the one click, and finally restores the normal
        // backend for the rest of the test.
        System.setProperty(ServiceFactory.BASE_URL_SETTING, "http://127.0.0.1:" + closed);
        try {
            host.click(home.findViewById(R.id.more_profile));
        } finally {
            System.setProperty(ServiceFactory.BASE_URL_SETTING, AppHost.backend().baseUrl());
        }
        // A failed load shows the connection-error toast and leaves Home in front.
        assertEquals("خطا در اتصال به سرور", ShadowToast.getTextOfLatestToast());
        host.current(Home.class);

        // leaves before the reply: the server call waits until the screen the app started is gone;
        // what the main thread throws then reaches RxJava's error handler (on a device, a crash)
        Function<? super Scheduler, ? extends Scheduler> tracking = RxJavaPlugins.getNewThreadSchedulerHandler();
        // The latch stays closed until the started Profile screen has been destroyed.
        CountDownLatch left = new CountDownLatch(1);
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        // Each new-thread task runs on its own thread, which first waits on the latch. The server
        // call therefore cannot start before the screen is gone. tracking.apply keeps whatever
        // scheduler handler was already installed.
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> tracking.apply(Schedulers.from(run -> new Thread(() -> {
            try {
                left.await();
                run.run();
            } catch (InterruptedException ignored) {
            }
        }).start())));
        try {
            home.findViewById(R.id.more_profile).performClick();
            // The Profile activity is built from the intent Home started and run through setup,
            // pause, stop and destroy, as if the user left before the reply.
            Robolectric.buildActivity(Profile.class, shadowOf(AppHost.app()).getNextStartedActivityForResult().intent)
                    .setup().pause().stop().destroy();
            // The normal handler is restored before the latch opens, so work scheduled after this
            // point runs unblocked.
            RxJavaPlugins.setNewThreadSchedulerHandler(tracking);
            left.countDown();
            host.settle();
        } finally {
            RxJavaPlugins.setNewThreadSchedulerHandler(tracking);
            RxJavaPlugins.setErrorHandler(null);
        }
        // An empty list means the late reply was dropped without throwing on the main thread.
        assertTrue(crashes.toString(), crashes.isEmpty());
        host.current(Home.class);
    }

    /**
     * Opens the field's dialog and collects its NumberPickers depth-first in view order. The first
     * three are taken as year, month and day, set, and the positive button confirms them.
     */
    private void pickDate(Activity screen, int field, int year, int month, int day) {
        host.click(screen.findViewById(field));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        find(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
        wheels.get(0).setValue(year);
        wheels.get(1).setValue(month);
        wheels.get(2).setValue(day);
        host.click(picker.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /**
     * A down and an up at the same point 50 ms apart make a tap. Settling afterwards lets any
     * posted click work run.
     */
    private void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        host.settle();
    }

    /**
     * Pre-order walk: the view is checked first, then each child in index order, so found keeps
     * on-screen order.
     */
    private static <T extends View> void find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                find(((ViewGroup) view).getChildAt(i), type, found);
    }

    /** Logs in as the data file's account with this mobile and opens the profile from More. */
    private Profile openProfile(String mobile, String type) {
        moreTab(mobile, type);
        return reopen();
    }

    /** Logs in as the data file's account with this mobile and shows Home's More tab. */
    private Home moreTab(String mobile, String type) {
        RegisterStep.getInctance().mobile = mobile;
        // The login uses the user id the server maps to this mobile, together with the given
        // account type.
        AppHost.storeLogin(host.call(ServiceHelper::getUser).result.userid, type);
        Home home = (Home) host.launch();
        ((TabLayout) home.findViewById(R.id.home_tabs)).getTabAt(3).select();
        host.settle();
        return home;
    }

    /** The profile as the stand-in answers it. */
    private EditProfile storedProfile() {
        return host.call(ServiceHelper::getUserInfo).result;
    }

    private Profile reopen() {
        // Starts from Home each time, so it also serves to open the profile again after a save.
        host.click(host.current(Home.class).findViewById(R.id.more_profile));
        return host.current(Profile.class);
    }

    private static File jpeg(int width, int height) throws Exception {
        // Always writes the same cache file, so each call overwrites the previous photo.
        File file = new File(AppHost.app().getCacheDir(), "photo.jpg");
        // The pixels are never set, so the JPEG is a plain black image of the asked size.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }
}
