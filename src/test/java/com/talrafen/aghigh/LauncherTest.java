package com.talrafen.aghigh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talrafen.aghigh.Activity.Home;
import com.talrafen.aghigh.Activity.LoginActivity;
import com.talrafen.aghigh.Service.ServiceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher routes by the stored login. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    private final AppHost host = new AppHost();

    @Test
    public void aNewUserIsAskedToSignUp() {
        host.launch();
        host.current(LoginActivity.class);
        assertTrue(host.texts().toString(), host.texts().contains("انتخاب استان"));
    }

    @Test
    public void aStoredLoginOpensHome() {
        AppHost.storeLogin("2", "1");
        host.launch();
        host.current(Home.class);
        assertEquals("2", ServiceHelper.UserId);
        assertEquals("1", ServiceHelper.Type);
        assertTrue(host.texts().toString(), host.texts().contains("بیشتر"));
    }
}
