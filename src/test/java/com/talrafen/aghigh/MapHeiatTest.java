/*
 * Robolectric tests of Home's map tab, which finds the device's location, shows nearby heiats as
 * pins and opens a heiat from its pin's info window. Each test starts with FilterHeiat at "0","0"
 * and a stored login, then sets the location permission and providers on the shadow
 * LocationManager before launching Home. The pins test feeds a GPS fix and checks the empty
 * message first. It then registers two heiats through ServiceHelper.SabtHeiat, relaunches Home,
 * and taps each pin at pixels computed from the map's projection.
 */
package com.talrafen.aghigh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.talrafen.aghigh.Activity.DetailHeiatActivity;
import com.talrafen.aghigh.Activity.Home;
import com.talrafen.aghigh.Fragment.Main.DetailHeiatFragment;
import com.talrafen.aghigh.Model.DataRegisterHeiat;
import com.talrafen.aghigh.Model.FilterHeiat;
import com.talrafen.aghigh.Service.ServiceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.observers.TestObserver;

/**
 * J6: the heiats near the device's location as pins on Home's map tab. Only the pins test
 * registers heiats, so it starts with none near (this JVM's backend is its own).
 */
@RunWith(RobolectricTestRunner.class)
public class MapHeiatTest {

    private final AppHost host = new AppHost();
    /**
     * Its shadow switches providers on or off and feeds simulated fixes.
     */
    private final LocationManager locations = (LocationManager) AppHost.app().getSystemService(Context.LOCATION_SERVICE);
    /**
     * Filled by the getMapAsync callback once settle has run it.
     */
    private GoogleMap map;

    @Before
    public void aDeviceThatHasNotFoundItsLocationYet() {
        FilterHeiat.lat = "0";
        FilterHeiat.lng = "0";
        // Every test runs as user "1" with account type "4".
        AppHost.storeLogin("1", "4");
    }

    @Test
    public void theMapShowsAPinForEachNearbyHeiatAndAPinOpensItsHeiat() {
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Home home = (Home) host.launch();
        host.click(((TabLayout) home.findViewById(R.id.home_tabs)).getTabAt(1).view);
        // The fix is fed only after the tab has had 600 ms of simulated time, and 5600 ms more
        // pass before the filter and the message are checked.
        host.advance(600);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.70);
        here.setLongitude(51.40);
        shadowOf(locations).simulateLocation(here);
        host.advance(5600);
        // The fix 35.70 reaches the filter as "35.7", because String.valueOf of the double drops
        // the trailing zero.
        assertEquals("35.7", FilterHeiat.lat);
        assertTrue(host.texts().toString(), host.texts().contains(" هیئتی در نزدیکی شما پیدا نشد"));

        // Both heiats lie on the fix's latitude, 0.12 degrees west and east of it.
        register("هیئت پین غربی", 35.70, 51.28);
        register("هیئت پین شرقی", 35.70, 51.52);
        // Leaving and relaunching Home makes the map tab load the list again, now with the two new
        // heiats.
        host.back();
        home = (Home) host.launch();
        host.click(((TabLayout) home.findViewById(R.id.home_tabs)).getTabAt(1).view);
        host.advance(600);
        MapView mapView = home.findViewById(R.id.map_heiat);
        mapView.getMapAsync(googleMap -> map = googleMap);
        host.settle();
        for (String[] pin : new String[][]{{"هیئت پین غربی", "51.28"}, {"هیئت پین شرقی", "51.52"}}) {
            // The first tap, 10 px above the pin's anchor, hits the marker. The second, 125 px
            // above, lands on the info window that opens the heiat. Clearing
            // DetailHeiatFragment.heiat in between proves the second tap set it.
            Point point = map.getProjection().toScreenLocation(new LatLng(35.70, Double.parseDouble(pin[1])));
            tap(mapView, point.x, point.y - 10);
            DetailHeiatFragment.heiat = null;
            tap(mapView, point.x, point.y - 120 - 5);
            assertNotNull("no info window over " + pin[0], DetailHeiatFragment.heiat);
            host.current(DetailHeiatActivity.class);
            assertEquals(pin[0], DetailHeiatFragment.heiat.getTitle());
            host.back();
            host.current(Home.class);
        }
    }

    @Test
    public void withoutThePermissionTheMapAsksForIt() {
        Home home = (Home) host.launch();
        host.advance(600);
        // With no permission granted, the first permission Home asks for is fine location.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void withTheLocationOffTheMapAsksToSwitchItOn() {
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Both providers are off, so no location source is available.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        host.launch();
        host.advance(600);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("موقعیت مکانی خاموش است", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        host.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // host.external records intents sent outside the app; the first one must open the location
        // settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, host.external.get(0).intent.getAction());
    }

    /**
     * Clears the shared form and fills only title, start date and position before sending. A
     * result of 1 is taken as a successful registration.
     */
    private void register(String title, double lat, double lon) {
        DataRegisterHeiat.clear();
        DataRegisterHeiat form = DataRegisterHeiat.getInctance();
        form.title = title;
        form.fromdate = "1403-05-10";
        form.lat = String.valueOf(lat);
        form.lon = String.valueOf(lon);
        TestObserver<ServiceHelper.sabtHeiat> sent = new TestObserver<>();
        ServiceHelper.SabtHeiat(sent);
        host.settle();
        assertEquals(Integer.valueOf(1), sent.values().get(0).result);
    }

    private void tap(MapView mapView, float x, float y) {
        long now = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up carry the same event time, so the map sees an immediate tap.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        host.settle();
    }
}
