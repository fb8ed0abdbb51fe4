/*
 * Runs the launch and sign-up flow under Robolectric through AppHost, which launches the app,
 * returns the current activity, clicks views, settles queued work and advances the clock. A test
 * fills LoginActivity's fields, clicks its continue buttons and takes the SMS code that the
 * backend recorded for the number to finish sign-up. It then checks the shared preferences and
 * ServiceHelper's static UserId and Type. Where a launch lands depends on that stored login, so
 * later launches in the same test are expected on Home or on LoginActivity. The error paths check
 * toasts, the error text view, the offline dialog and the resend countdown.
 */
package com.talrafen.aghigh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrafen.aghigh.Activity.Home;
import com.talrafen.aghigh.Activity.LoginActivity;
import com.talrafen.aghigh.Service.ServiceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The launcher routes by the stored login: J1 sign-up with mobile number and SMS code, J2 log out. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * A new host for each test instance, shared by the helpers below.
     */
    private final AppHost host = new AppHost();

    /** Launches as a new user and picks a province on FirstSignup. */
    private LoginActivity signUpScreen() {
        host.launch();
        LoginActivity login = host.current(LoginActivity.class);
        ((Spinner) login.findViewById(R.id.ostan_user)).setSelection(4);
        host.settle();
        return login;
    }

    /** Step 1 with this mobile number; the code page shows when the number is taken. */
    private void sendMobile(LoginActivity login, String mobile) {
        ((EditText) login.findViewById(R.id.mobile_number)).setText(mobile);
        // Per the assertions below, the code page is pager item 0 and the number page is item 1. A
        // number that fails the checks leaves the pager on item 1.
        host.click(login.findViewById(R.id.continue1));
    }

    private void sendCode(LoginActivity login, String code) {
        ((EditText) login.findViewById(R.id.activate_code)).setText(code);
        host.click(login.findViewById(R.id.continue4));
    }

    private static String stored(String key) {
        // Reads from the preferences file named by the string resource. A missing key gives null.
        return AppHost.app().getSharedPreferences(AppHost.app().getString(R.string.SharePerformenceIdUser),
                Context.MODE_PRIVATE).getString(key, null);
    }

    /** The tab (its clickable view) with this title. */
    private static View tab(Activity activity, String title) {
        TabLayout tabs = activity.findViewById(R.id.home_tabs);
        // Matches each tab's text, then returns the child at the same index inside the TabLayout's
        // first child, which holds one view per tab.
        for (int i = 0; i < tabs.getTabCount(); i++)
            if (title.contentEquals(tabs.getTabAt(i).getText()))
                return ((ViewGroup) tabs.getChildAt(0)).getChildAt(i);
        throw new AssertionError("no tab " + title);
    }

    @Test
    public void aNewUserSignsUpLandsOnHomeAndTheNextStartGoesStraightThere() {
        LoginActivity login = signUpScreen();
        Spinner provinces = login.findViewById(R.id.ostan_user);
        // 32 entries: the prompt followed by the provinces.
        assertEquals(32, provinces.getCount());
        assertEquals("اصفهان", provinces.getSelectedItem());
        // Choosing a province already stores its name in the "Ostan" preferences, before any
        // number is sent.
        assertEquals("اصفهان", AppHost.app().getSharedPreferences("Ostan", Context.MODE_PRIVATE).getString("myostanName", null));
        ((EditText) login.findViewById(R.id.name_register)).setText("علی رضایی");
        sendMobile(login, "09127770001");
        assertEquals(0, login.registerViewPager.getCurrentItem());
        // The countdown text appears as soon as the code page shows.
        assertEquals("۳۰ : ۰۱", ((TextView) login.findViewById(R.id.timer)).getText().toString());

        sendCode(login, AppHost.backend().lastSmsCode("09127770001"));
        // current(Home.class) fails unless Home is on top. LoginActivity must also have been
        // finished.
        host.current(Home.class);
        assertTrue(login.isDestroyed());
        String userId = stored("userid");
        assertNotNull(userId);
        assertEquals("4", stored("type"));
        assertEquals(userId, ServiceHelper.UserId);

        // Clearing the statics mimics a new process, so the next launch must restore both values
        // from the stored login alone.
        ServiceHelper.UserId = null;
        ServiceHelper.Type = null;
        host.launch();
        host.current(Home.class);
        assertEquals(userId, ServiceHelper.UserId);
        assertEquals("4", ServiceHelper.Type);
        assertTrue(host.texts().toString(), host.texts().contains("بیشتر"));
    }

    @Test
    public void aMissingProvinceOrAnEmptyOrMalformedMobileShowsItsMessageAndSendsNothing() {
        host.launch();
        LoginActivity login = host.current(LoginActivity.class);
        assertEquals("انتخاب استان", ((Spinner) login.findViewById(R.id.ostan_user)).getSelectedItem());
        sendMobile(login, "09127770002");
        // With the prompt still selected, the province check fires first and no SMS is recorded
        // for the number.
        assertEquals("لطفا استان خود را انتخاب کنید", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.backend().lastSmsCode("09127770002"));

        ((Spinner) login.findViewById(R.id.ostan_user)).setSelection(4);
        host.settle();
        TextView error = login.findViewById(R.id.error_number);
        sendMobile(login, "");
        assertEquals("* فیلد شماره همراه اجباری است", error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());
        // Ten digits fail the format check. The pager stays on item 1 and continue1 stays enabled
        // for another try.
        sendMobile(login, "0912777000");
        assertEquals("* فرمت شماره همراه نادرست است", error.getText().toString());
        assertNull(AppHost.backend().lastSmsCode("0912777000"));
        assertEquals(1, login.registerViewPager.getCurrentItem());
        assertTrue(login.findViewById(R.id.continue1).isEnabled());
    }

    @Test
    public void offlineTheNumberCanBeSentAgainOnceOnline() {
        LoginActivity login = signUpScreen();
        ConnectivityManager connectivity = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the app shows a dialog instead of sending. The saved NetworkInfo
        // is put back later.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        sendMobile(login, "09127770004");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // The button must be usable again after the offline refusal.
        assertTrue(login.findViewById(R.id.continue1).isEnabled());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        sendMobile(login, "09127770004");
        assertEquals(0, login.registerViewPager.getCurrentItem());
    }

    @Test
    public void aRecreatedSignUpScreenShowsOnePromptBeforeTheProvinces() {
        host.launch();
        // recreate() rebuilds the activity. The spinner must not gain a second prompt, so the
        // count stays 32 and the province stays at position 4.
        host.current(LoginActivity.class).recreate();
        host.settle();
        Spinner provinces = host.current(LoginActivity.class).findViewById(R.id.ostan_user);
        assertEquals(32, provinces.getCount());
        assertEquals("اصفهان", provinces.getItemAtPosition(4));
    }

    @Test
    public void aWrongCodeShowsItsMessageAndAResendAfterTheCountdownSendsANewOne() {
        LoginActivity login = signUpScreen();
        sendMobile(login, "09127770003");
        String first = AppHost.backend().lastSmsCode("09127770003");

        // A short code and a full-length wrong code get different toasts, and neither one leaves
        // LoginActivity.
        sendCode(login, "123");
        assertEquals("کد نادرست است", ShadowToast.getTextOfLatestToast());
        sendCode(login, first.equals("12345") ? "54321" : "12345");
        assertEquals("کد اشتباه است", ShadowToast.getTextOfLatestToast());
        host.current(LoginActivity.class);

        View resend = login.findViewById(R.id.resend_sms);
        assertEquals(View.INVISIBLE, resend.getVisibility());
        // The resend link stays invisible during the countdown. Advancing 90 seconds takes the
        // clock past its end.
        host.advance(90000);
        assertEquals(View.VISIBLE, resend.getVisibility());
        // Resending restarts the timer from its first value and makes the backend record a
        // different code.
        host.click(resend);
        TextView timer = login.findViewById(R.id.timer);
        assertEquals(View.VISIBLE, timer.getVisibility());
        assertEquals("۳۰ : ۰۱", timer.getText().toString());
        String second = AppHost.backend().lastSmsCode("09127770003");
        assertNotEquals(first, second);

        sendCode(login, second);
        host.current(Home.class);
    }

    @Test
    public void logOutStoresNoLoginAndTheNextStartShowsSignUp() {
        // Starts with a stored login, so the launch goes straight to Home.
        AppHost.storeLogin("2", "1");
        Activity home = host.launch();
        host.current(Home.class);
        host.click(tab(home, "بیشتر"));
        host.click(home.findViewById(R.id.more_exit));
        host.current(LoginActivity.class);
        assertTrue(home.isDestroyed());
        // Logging out writes "empty" and "0" rather than removing the keys, and the next launch
        // reads those values as no login.
        assertEquals("empty", stored("userid"));
        assertEquals("0", stored("type"));

        host.launch();
        host.current(LoginActivity.class);
    }
}
