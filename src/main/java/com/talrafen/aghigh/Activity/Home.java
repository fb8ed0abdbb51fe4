/*
 * Runs the startup chain loadOstan, then loadEvent, then route, each step started from the
 * previous one's onNext. Events are requested only after the provinces have arrived, and the
 * stored user is read only after both lists have arrived. A failure in either call shows the retry
 * view, and retry starts the chain again from provinces. route either hands over to LoginActivity
 * or sets ServiceHelper's user fields, starts loadProfile, hides the splash and builds four tabs.
 * As a LocationListener, the activity also takes one location fix for FilterHeiat when
 * startSearchLocation is called.
 */
package com.talrafen.aghigh.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.talrafen.aghigh.Adapter.ViewPagerAdapter;
import com.talrafen.aghigh.CustomView.ViewpagerCustom;
import com.talrafen.aghigh.Fragment.Home.FragmentAdd;
import com.talrafen.aghigh.Fragment.Home.FragmentListHeiat;
import com.talrafen.aghigh.Fragment.Home.FragmentMore;
import com.talrafen.aghigh.Fragment.Main.MapHeiatFragment;
import com.talrafen.aghigh.Model.EditProfile;
import com.talrafen.aghigh.Model.FilterHeiat;
import com.talrafen.aghigh.R;
import com.talrafen.aghigh.Server.GetEvent;
import com.talrafen.aghigh.Server.GetOstan;
import com.talrafen.aghigh.Service.ServiceHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The launcher. It loads the provinces and events that the forms read, then opens LoginActivity
 * when no login is stored ("userid" absent or "empty"), or shows the app's tabs for the stored user.
 */
public class Home extends AppCompatActivity implements LocationListener {

    /**
     * splash covers the screen until route succeeds; retry is shown only by a failed province or
     * event call.
     */
    private View splash, retry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        splash = findViewById(R.id.home_splash);
        retry = findViewById(R.id.home_retry);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Even when only the events call failed, retry reloads the provinces first.
                loadOstan();
            }
        });
        findViewById(R.id.home_social).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(v.getContext(), ProfileSocial.class));
            }
        });
        loadOstan();
    }

    private void loadOstan() {
        // Hidden for the new attempt; only an onError callback below shows it again.
        retry.setVisibility(View.GONE);
        ServiceHelper.getOstan(new Observer<ServiceHelper.GetOstan>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ServiceHelper.GetOstan value) {
                GetOstan.getInctance().setListOstan(value.result);
                // The events request starts only here, so GetEvent is never filled without
                // GetOstan.
                loadEvent();
            }

            @Override
            public void onError(Throwable e) {
                retry.setVisibility(View.VISIBLE);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void loadEvent() {
        ServiceHelper.getEvent(new Observer<ServiceHelper.GetEvent>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ServiceHelper.GetEvent value) {
                GetEvent.getInctance().setList(value.result);
                // route is reached only after both lists are stored, so the forms built by the
                // tabs can read them.
                route();
            }

            @Override
            public void onError(Throwable e) {
                retry.setVisibility(View.VISIBLE);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void route() {
        SharedPreferences prefs = getSharedPreferences(getString(R.string.SharePerformenceIdUser), MODE_PRIVATE);
        // With the "empty" default, a missing key and a stored "empty" both count as no login.
        String userId = prefs.getString("userid", "empty");
        if (userId.equals("empty")) {
            startActivity(new Intent(this, LoginActivity.class));
            // finish() removes this screen, so back from LoginActivity does not return to the
            // splash.
            finish();
            return;
        }
        ServiceHelper.UserId = userId;
        // The stored id and type (default "0") go into ServiceHelper's static fields before any
        // tab fragment is created.
        ServiceHelper.Type = prefs.getString("type", "0");
        loadProfile();
        // The splash hides without waiting for loadProfile, whose reply may arrive after the tabs
        // are shown.
        splash.setVisibility(View.GONE);

        ViewpagerCustom pager = findViewById(R.id.home_viewpager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new FragmentListHeiat(), "هیئت ها");
        adapter.addFragment(new MapHeiatFragment(), "نقشه");
        adapter.addFragment(new FragmentAdd(), "ثبت هیئت");
        adapter.addFragment(new FragmentMore(), "بیشتر");
        // A limit of 3 with four pages keeps every tab alive, so switching tabs does not rebuild
        // the list or the map.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.home_tabs)).setupWithViewPager(pager);
    }

    /**
     * Loads the stored user's profile into EditProfile, whose name, nickname and image the social
     * screens read; a failed call leaves it as it is.
     */
    private void loadProfile() {
        ServiceHelper.getUserInfo(new Observer<ServiceHelper.editprofile>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ServiceHelper.editprofile value) {
                // The fields are copied one by one onto the shared EditProfile instance.
                EditProfile.getInctance().name = value.result.name;
                EditProfile.getInctance().nickname = value.result.nickname;
                EditProfile.getInctance().image = value.result.image;
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Asks the device for its location; the first fix goes to FilterHeiat.lat / lng, which the
     * map's nearest-heiat search reads. Callers hold the location permission.
     */
    public void startSearchLocation() {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // requestLocationUpdates throws SecurityException without the permission. The exception is
        // swallowed, so no fix arrives and FilterHeiat.lat and lng keep their earlier values.
        try {
            // Both providers are registered when enabled, and the first fix from either wins.
            // onLocationChanged removes this listener from all of them.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (manager.isProviderEnabled(provider))
                    manager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
            }
        } catch (SecurityException ignored) {
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Coordinates are stored as text, for example the latitude 35.7 becomes "35.7".
        FilterHeiat.lat = String.valueOf(location.getLatitude());
        FilterHeiat.lng = String.valueOf(location.getLongitude());
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
    }

    /**
     * The remaining LocationListener callbacks are required by the interface and do nothing here.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
