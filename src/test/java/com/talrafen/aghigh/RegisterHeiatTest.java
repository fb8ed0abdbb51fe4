/*
 * Drives the heiat registration form on Home's third tab end to end under Robolectric. Each test
 * logs in, opens the tab and fills page one through the app's own date and time dialogs and its
 * spinners, then presses next to reach page two for the address, a map position and the send
 * button. Results are read back through toasts and field backgrounds, or by relaunching Home and
 * opening the new heiat's card, whose detail screen keeps the heiat in a static field. The form
 * keeps its pages and entered data in static fields, so the @Before method resets them before
 * every test.
 */
package com.talrafen.aghigh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.talrafen.aghigh.Activity.DetailHeiatActivity;
import com.talrafen.aghigh.Activity.Home;
import com.talrafen.aghigh.Fragment.Home.FragmentAdd;
import com.talrafen.aghigh.Fragment.Main.DetailHeiatFragment;
import com.talrafen.aghigh.Fragment.RegisterHeiat.RegisterHeiatFragment;
import com.talrafen.aghigh.Fragment.RegisterHeiat.RegisterHeiatFragment2;
import com.talrafen.aghigh.Model.DataRegisterHeiat;
import com.talrafen.aghigh.Model.Heiat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J8: registering a heiat on Home's "ثبت هیئت" tab (FragmentAdd). */
@RunWith(RobolectricTestRunner.class)
public class RegisterHeiatTest {

    private final AppHost host = new AppHost();
    /**
     * Set by openTheForm; every helper looks its views up in this Home, so openTheForm must run
     * before any of them.
     */
    private Home home;
    /**
     * Filled by the getMapAsync callback, which only runs once host.settle() has been called.
     */
    private GoogleMap map;

    /** The form lives in statics (its pages, its data): each test starts it as a fresh process does. */
    @Before
    public void aFreshForm() {
        FragmentAdd.registerHeiatFragment = new RegisterHeiatFragment();
        // Resetting this flag means page two again asks for a map position when no place has been
        // tapped in this test.
        RegisterHeiatFragment2.noLocationPicked = true;
        DataRegisterHeiat.clear();
    }

    @Test
    public void aHeiatFilledInPlacedOnTheMapAndSentIsFoundInTheHeiatList() {
        openTheForm();
        fillPageOne("هیئت ثبت شده از فرم");
        ((Spinner) home.findViewById(R.id.range_show_register_heiat)).setSelection(2);
        ((Spinner) home.findViewById(R.id.type_program_register_heiat)).setSelection(1);
        // Of these four names, the stored heiat is expected to list only the first and third: the
        // second is deleted below, and the last one does not appear in the stored list.
        for (String madah : new String[]{"حاج محمود کریمی", "حاج منصور ارضی", "حاج سعید حدادیان", "علی"}) {
            type(R.id.name_madah_register, madah);
            host.click(home.findViewById(R.id.add_madah));
        }
        RecyclerView madahs = home.findViewById(R.id.recycle_add_madah);
        // Child 1 is the row of the second name added; its delete button drops that name from the
        // list.
        host.click(madahs.getChildAt(1).findViewById(R.id.delete_postion));
        type(R.id.name_sokhanran_register, "حجت الاسلام رفیعی");
        // Clicking the parking box is what makes getParking() read "1" at the end, while mahd,
        // never touched, reads "0".
        host.click(home.findViewById(R.id.park_register_heiat));
        host.click(home.findViewById(R.id.next_register));

        type(R.id.neshani, "خیابان انقلاب، کوچه یکم");
        host.click(home.findViewById(R.id.map_click));
        MapView picker = home.findViewById(R.id.my_map_picker);
        picker.getMapAsync(googleMap -> map = googleMap);
        host.settle();
        // The expected position comes from the same projection that turns the tap at (100, 120)
        // into a place, so the stored lat and lng must match it to 1e-9 whatever the map's camera
        // is.
        LatLng place = map.getProjection().fromScreenLocation(new Point(100, 120));
        tap(picker, 100, 120);
        // ok_register confirms the picked place and returns to page two, where send is pressed.
        host.click(home.findViewById(R.id.ok_register));
        host.click(home.findViewById(R.id.send_register));

        assertEquals("هیئت شما با موفقیت ثبت شد", ShadowToast.getTextOfLatestToast());
        // A successful send also empties the title field.
        assertEquals("", ((EditText) home.findViewById(R.id.name_heiat_register)).getText().toString());

        // Going back and launching Home again reloads the heiat list, so the new card can be found
        // by its title.
        host.back();
        host.launch();
        host.click(card(host.current().getWindow().getDecorView(), "هیئت ثبت شده از فرم"));
        host.current(DetailHeiatActivity.class);
        // The opened detail screen keeps the heiat it shows in this static field.
        Heiat heiat = DetailHeiatFragment.heiat;
        assertEquals("حاج محمود کریمی,حاج سعید حدادیان", heiat.getMadhad());
        assertEquals("حجت الاسلام رفیعی", heiat.getSpeaker());
        // The two dates set by fillPageOne are joined with " تا ", and the two times below are
        // joined the same way.
        assertEquals("1403-05-10 تا 1403-05-12", heiat.getTime_note());
        assertEquals("20:30 تا 22:00", heiat.getTime());
        // These are the entries chosen earlier with setSelection(2) on the range spinner and
        // setSelection(1) on the type spinner.
        assertEquals("غرب", heiat.zone);
        assertEquals("عزاداری محرم", heiat.getType());
        assertEquals("1", heiat.getParking());
        assertEquals("0", heiat.getMahd());
        assertEquals(place.latitude, Double.parseDouble(heiat.getLat()), 1e-9);
        assertEquals(place.longitude, Double.parseDouble(heiat.getLng()), 1e-9);
    }

    @Test
    public void aSecondQuickTapOnAMadahsDeleteRemovesOnlyThatMadah() {
        openTheForm();
        for (String madah : new String[]{"حاج محمود کریمی", "حاج منصور ارضی", "حاج سعید حدادیان"}) {
            type(R.id.name_madah_register, madah);
            host.click(home.findViewById(R.id.add_madah));
        }
        RecyclerView madahs = home.findViewById(R.id.recycle_add_madah);
        // Looked up once, so both clicks below land on the view of the third name.
        View delete = madahs.getChildAt(2).findViewById(R.id.delete_postion);
        // The first tap goes straight through performClick, and the second goes through host on
        // the same view; of three names, only one may be removed.
        delete.performClick();
        host.click(delete);
        assertEquals(2, madahs.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyTitleShowsTheFieldsErrorAndSendsNothing() {
        openTheForm();
        fillPageOne("");
        assertStopsAt(R.id.name_heiat_register, "لطفا فیلد اسم هیات را کامل کنید");
    }

    /**
     * Each assertStopsAt presses next with one more field filled, so validation must report the
     * first empty field in order: start date, end date, start time, end time.
     */
    @Test
    public void pageOneStopsAtTheFirstDateOrTimeNotPicked() {
        openTheForm();
        type(R.id.name_heiat_register, "هیئت بی تاریخ");
        assertStopsAt(R.id.sdate_register_heiat, "لطفا فیلد تاریخ را کامل کنید");
        pickDate(R.id.sdate_register_heiat, 10);
        assertStopsAt(R.id.edate_register_heiat, "لطفا فیلد تاریخ را کامل کنید");
        pickDate(R.id.edate_register_heiat, 12);
        assertStopsAt(R.id.stime_register_heiat, "لطفا فیلد زمان هیات را کامل کنید");
        pickTime(R.id.stime_register_heiat, 20, 30);
        assertStopsAt(R.id.etime_register_heiat, "لطفا فیلد زمان هیات را کامل کنید");
    }

    /**
     * Send is refused in order: no map position, then no address, then no network.
     */
    @Test
    public void pageTwoSendsOnlyWithAPlaceOnTheMapAnAddressAndTheInternet() {
        openTheForm();
        fillPageOne("هیئت بی نشانی");
        host.click(home.findViewById(R.id.next_register));
        host.click(home.findViewById(R.id.send_register));
        assertEquals("موقعیت هیئت خود را در نقشه ثبت کنید", ShadowToast.getTextOfLatestToast());
        // Opening the map and confirming without tapping is enough to get past the map check here;
        // the next refusal is the empty address.
        host.click(home.findViewById(R.id.map_click));
        host.click(home.findViewById(R.id.ok_register));
        host.click(home.findViewById(R.id.send_register));
        assertEquals("لطفا فیلد نشانی هیئت را پر کنید", ShadowToast.getTextOfLatestToast());
        type(R.id.neshani, "خیابان آزادی");
        // With no active network, send shows the no-internet dialog instead of a toast.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        host.click(home.findViewById(R.id.send_register));
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle);
        assertEquals("عدم اتصال به اینترنت", title.getText().toString());
        // The latest toast is still the address message, so no new toast came with the dialog.
        assertEquals("لطفا فیلد نشانی هیئت را پر کنید", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEventSetBackToNoneIsNotSent() {
        openTheForm();
        fillPageOne("هیئت بی مناسبت");
        Spinner event = home.findViewById(R.id.type_program_register_heiat);
        // Each selection is followed by settle, so the spinner's selection listener runs for index
        // 1 and then for index 0.
        event.setSelection(1, false);
        host.settle();
        event.setSelection(0, false);
        host.settle();
        host.click(home.findViewById(R.id.next_register));
        type(R.id.neshani, "خیابان آزادی");
        host.click(home.findViewById(R.id.map_click));
        host.click(home.findViewById(R.id.ok_register));
        host.click(home.findViewById(R.id.send_register));

        host.back();
        host.launch();
        host.click(card(host.current().getWindow().getDecorView(), "هیئت بی مناسبت"));
        // The heiat was sent with its event set back to index 0, so the detail screen shows an
        // empty type.
        assertEquals("", host.current(DetailHeiatActivity.class).<TextView>findViewById(R.id.type_program_m).getText().toString());
    }

    @Test
    public void theProvinceChosenStaysWhenThePageComesBack() {
        openTheForm();
        Spinner province = home.findViewById(R.id.ostan_register_heiat);
        province.setSelection(2, false);
        host.settle();
        // Leaving for the social screen and coming back must not reset the province spinner to its
        // first entry.
        host.click(home.findViewById(R.id.home_social));
        host.back();
        assertEquals("اردبیل", province.getSelectedItem());
    }

    /**
     * Logs in with the stored values "1" and "4", launches Home and clicks tab index 2, where
     * FragmentAdd shows the form.
     */
    private void openTheForm() {
        AppHost.storeLogin("1", "4");
        home = (Home) host.launch();
        host.click(((TabLayout) home.findViewById(R.id.home_tabs)).getTabAt(2).view);
    }

    /** The title, 1403-05-10 to 1403-05-12 through the date picker, 20:30 to 22:00 through the time picker. */
    private void fillPageOne(String title) {
        type(R.id.name_heiat_register, title);
        pickDate(R.id.sdate_register_heiat, 10);
        pickDate(R.id.edate_register_heiat, 12);
        pickTime(R.id.stime_register_heiat, 20, 30);
        pickTime(R.id.etime_register_heiat, 22, 0);
    }

    /** "next" marks the field red, shows its message and leaves the form on page one. */
    private void assertStopsAt(int field, String message) {
        host.click(home.findViewById(R.id.next_register));
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // The error background is checked through the drawable resource it was created from.
        assertEquals(R.drawable.error_edit_text, shadowOf(home.findViewById(field).getBackground()).getCreatedFromResId());
        // send_register is on page two, so its absence shows that the form stayed on page one.
        assertNull(home.findViewById(R.id.send_register));
    }

    private void type(int id, String text) {
        ((EditText) home.findViewById(id)).setText(text);
    }

    /**
     * Opens the date dialog, sets its first three NumberPickers to 1403, 5 and the given day, then
     * confirms with the positive button.
     */
    private void pickDate(int id, int day) {
        host.click(home.findViewById(id));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        // The pickers are gathered by a depth-first walk of the dialog's view tree, so the list
        // follows their layout order.
        collect(dialog.getWindow().getDecorView(), pickers);
        pickers.get(0).setValue(1403);
        pickers.get(1).setValue(5);
        pickers.get(2).setValue(day);
        host.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /**
     * The time dialog is read through its picker ids and confirmed with its own ok_picker button,
     * not a standard dialog button.
     */
    private void pickTime(int id, int hour, int minute) {
        host.click(home.findViewById(id));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.hourPicker)).setValue(hour);
        ((NumberPicker) dialog.findViewById(R.id.minPicker)).setValue(minute);
        host.click(dialog.findViewById(R.id.ok_picker));
    }

    private static void collect(View view, List<NumberPicker> pickers) {
        // The walk stops at a NumberPicker and does not look inside it.
        if (view instanceof NumberPicker)
            pickers.add((NumberPicker) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), pickers);
    }

    /** The heiat list's card that shows this title. */
    private static View card(View view, String title) {
        // A card matches only if its view and all its ancestors are visible, so cards on hidden
        // pages are skipped.
        if (view.getId() == R.id.view_click && view.isShown()
                && ((TextView) view.findViewById(R.id.heiat_description)).getText().toString().equals(title))
            return view;
        // The loop condition is false at once for a view that is not a ViewGroup, so a leaf that
        // does not match returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View card = card(((ViewGroup) view).getChildAt(i), title);
            if (card != null)
                return card;
        }
        return null;
    }

    private void tap(MapView mapView, float x, float y) {
        // DOWN and UP share one timestamp and one point, so the map sees a tap at (x, y) in its
        // own coordinates; settle then lets its click handling run.
        long now = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        host.settle();
    }
}
