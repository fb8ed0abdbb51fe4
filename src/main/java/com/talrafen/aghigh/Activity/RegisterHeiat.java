/*
 * Runs a multi-step registration form in a custom view pager. The pager starts with only
 * RegisterHeiatFragment and grows as addFragment2 and then addMapPicker append
 * RegisterHeiatFragment2 at index 1 and MapPicker at index 2. changeIcon shows the confirm and
 * search buttons; confirming or pressing Back on index 2 refreshes RegisterHeiatFragment2's map
 * and returns to index 1. Search opens the Places autocomplete screen and writes the chosen
 * coordinates into the shared DataRegisterHeiat. sendForm submits through ServiceHelper.SabtHeiat:
 * on result 1 it closes and clears DataRegisterHeiat, and otherwise it shows a retry snackbar.
 */
package com.talrafen.aghigh.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.talrafen.aghigh.Adapter.ViewPagerAdapter;
import com.talrafen.aghigh.CustomView.ViewpagerCustom;
import com.talrafen.aghigh.Fragment.RegisterHeiat.MapPicker;
import com.talrafen.aghigh.Fragment.RegisterHeiat.RegisterHeiatFragment;
import com.talrafen.aghigh.Fragment.RegisterHeiat.RegisterHeiatFragment2;
import com.talrafen.aghigh.Model.DataRegisterHeiat;
import com.talrafen.aghigh.R;
import com.talrafen.aghigh.Service.ServiceHelper;
import com.talrafen.aghigh.Util.SetFont;
import com.talrafen.aghigh.Util.ShowDialog;
import com.talrafen.aghigh.Util.Utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class RegisterHeiat extends AppCompatActivity {
    RelativeLayout container;
    ViewpagerCustom viewPager;
    ProgressDialog dialog;
    public ViewPagerAdapter adapter;
    AppCompatTextView title;
    AppCompatImageButton back;
    AppCompatImageButton searchLocation;
    AppCompatImageButton setMap;
    /**
     * Both fragments are created with the activity and reused, so the pages added later and every
     * map refresh act on these same instances.
     */
    MapPicker mapPickerFragment = new MapPicker();

    RegisterHeiatFragment2 registerHeiatFragment2 = new RegisterHeiatFragment2();
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_heiat);
        viewPager = findViewById(R.id.register_viewpager);
        container = findViewById(R.id.my_container);
        searchLocation = findViewById(R.id.search_register);
        setupViewPager(viewPager);
        back = findViewById(R.id.back_register);
        setMap = findViewById(R.id.ok_register);
        title = findViewById(R.id.title_register);
        // The dialog is created already shown and cancelled at once, so sendForm can later just
        // call show and cancel on it.
        dialog = ProgressDialog.show(this, "", "لطفا منتظر بمانید...", true);
        dialog.cancel();
        title.setTypeface(SetFont.setFontBold(this));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only on the map page, index 2, which exists once addMapPicker has run.
                if (viewPager.getCurrentItem() == 2) {
                    registerHeiatFragment2.refreshMap();
                    viewPager.setCurrentItem(1);
                    back.setVisibility(View.VISIBLE);
                    setMap.setVisibility(View.GONE);
                    searchLocation.setVisibility(View.GONE);
                }
            }
        });

        searchLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.checkInternet(RegisterHeiat.this)) {

                    try {
                        // The button stays disabled until onActivityResult re-enables it, so
                        // repeated taps cannot open a second autocomplete screen.
                        searchLocation.setClickable(false);
                        searchLocation.setEnabled(false);
                        Intent intent =
                                new PlaceAutocomplete
                                        .IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                                        .build(RegisterHeiat.this);

                        startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);

                    } catch (GooglePlayServicesRepairableException |
                            GooglePlayServicesNotAvailableException e) {
                    }
                } else {
                    ShowDialog.ShowInternet(RegisterHeiat.this);
                }
            }
        });
    }

    public void changePage(int page) {
        viewPager.setCurrentItem(page);
    }

    private void setupViewPager(ViewpagerCustom viewPager) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new RegisterHeiatFragment(), "First");
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
    }

    /**
     * Appends RegisterHeiatFragment2 as the next page and sets the adapter again so the pager
     * picks up the new page count.
     */
    public void addFragment2() {
        adapter.addFragment(registerHeiatFragment2, "Second");
        viewPager.setAdapter(adapter);
    }

    /**
     * Must follow addFragment2 so that MapPicker lands at index 2, the index the confirm button
     * and Back check for.
     */
    public void addMapPicker() {
        adapter.addFragment(mapPickerFragment, "Third");
        viewPager.setAdapter(adapter);
    }

    public void sendForm() {
        if (Utils.checkInternet(this)) {
            dialog.show();
            ServiceHelper.SabtHeiat(new Observer<ServiceHelper.sabtHeiat>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ServiceHelper.sabtHeiat value) {

                    // Only a result of 1 counts as success; any other value, or an error, shows
                    // the snackbar and keeps the form open with its data.
                    if (value.result == 1) {
                        Toast.makeText(RegisterHeiat.this, "هیئت شما با موفقیت ثبت شد", Toast.LENGTH_LONG).show();
                        // finish only schedules the close, so the clear on the next line still
                        // runs in this call.
                        finish();
                        DataRegisterHeiat.clear();
                    } else {
                        showSnackBar();
                    }
                    dialog.cancel();
                }

                @Override
                public void onError(Throwable e) {
                    showSnackBar();
                    dialog.cancel();
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            ShowDialog.ShowInternet(this);
            dialog.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the pages downward. From the map (2) it restores the toolbar and returns to
        // the second form, from 1 it goes to 0, and only from 0 does it leave.
        if (viewPager.getCurrentItem() == 2) {
            back.setVisibility(View.VISIBLE);
            setMap.setVisibility(View.GONE);
            searchLocation.setVisibility(View.GONE);
            registerHeiatFragment2.refreshMap();
            viewPager.setCurrentItem(1);
        } else if (viewPager.getCurrentItem() == 1) {
            viewPager.setCurrentItem(0);
        } else {

            super.onBackPressed();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * Switches the toolbar to its map layout by hiding back and showing confirm and search;
     * leaving index 2 through confirm or Back reverses it.
     */
    public void changeIcon() {
        back.setVisibility(View.GONE);
        setMap.setVisibility(View.VISIBLE);
        searchLocation.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the app's standard font to the message and action text and lays the message out
     * right to left.
     */
    public void showSnackBar() {
        Snackbar snackbar = Snackbar.make(container, "ارسال ناموفق ، دوباره تلاش کنید", Snackbar.LENGTH_LONG);
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        TextView actionTextView = snackbar.getView().findViewById(android.support.design.R.id.snackbar_action);
        textView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        Typeface typeface = SetFont.setFontStandard(this);
        textView.setTypeface(typeface);
        actionTextView.setTypeface(typeface);
        snackbar.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The place's coordinates are stored as strings in DataRegisterHeiat, and MapPicker is
        // refreshed; a cancelled search leaves them untouched.
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                DataRegisterHeiat.getInctance().lat = String.valueOf(place.getLatLng().latitude);
                DataRegisterHeiat.getInctance().lon = String.valueOf(place.getLatLng().longitude);
                mapPickerFragment.refreshMap();
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                PlaceAutocomplete.getStatus(this, data);
            }
        }

        // Runs for every result, including cancellation and errors, so the search button disabled
        // before the launch becomes usable again.
        searchLocation.setClickable(true);
        searchLocation.setEnabled(true);

    }


}
