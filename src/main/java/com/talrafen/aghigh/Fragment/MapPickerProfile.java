/*
 * Lets the user pick a location on a map inside the Profile activity. Once the map is ready it
 * centers on a starting point taken from registration data, from the filter location, or from a
 * fixed default, and drops a marker there. Each later tap moves the marker and writes the tapped
 * coordinates as strings into EditProfile's heiatLat and heiatLon. The starting point itself is
 * never written there. The confirm button returns to the profile page through the activity.
 */
package com.talrafen.aghigh.Fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talrafen.aghigh.Activity.Profile;
import com.talrafen.aghigh.Model.DataRegisterHeiat;
import com.talrafen.aghigh.Model.EditProfile;
import com.talrafen.aghigh.Model.FilterHeiat;
import com.talrafen.aghigh.R;

public class MapPickerProfile extends Fragment implements OnMapReadyCallback {
    /**
     * The host activity has to be Profile, or the cast in onCreateView throws.
     */
    Profile activity;
    MapView mapView;
    View view;
    private GoogleMap mGoogleMap;
    /**
     * One options object is reused for every tap marker; each tap overwrites its position and
     * title.
     */
    MarkerOptions markerOptions = new MarkerOptions();
    /**
     * The single marker currently on the map, whether the start marker or the last tapped one; it
     * is removed before a new one is added.
     */
    Marker marker;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.map_picker, container, false);
        activity = (Profile) getActivity();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mapView = this.view.findViewById(R.id.my_map_picker);
        if (mapView != null) {
            // MapView needs its lifecycle calls forwarded. Passing a null bundle means no saved
            // map state is restored, and onResume follows at once so the map starts drawing.
            mapView.onCreate(null);
            mapView.onResume();
            mapView.getMapAsync(this);
        }
        view.findViewById(R.id.ok_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.showProfilePage();
            }
        });
    }

    /**
     * For example, with empty registration latitude and FilterHeiat.lat equal to "0", the map
     * centers on 35.671, 51.346. With a registration latitude set, that latitude and its lon are
     * used instead. Any non-numeric coordinate string makes Double.valueOf throw.
     */
    public void refreshMap() {
        LatLng myLoc;
        if (DataRegisterHeiat.getInctance().lat.equals("")) {
            if (FilterHeiat.lat.equals("0")) {
                myLoc = new LatLng(35.671, 51.346);
            } else {
                myLoc = new LatLng(Double.valueOf(FilterHeiat.lat), Double.valueOf(FilterHeiat.lng));
            }
        } else {
            myLoc = new LatLng(Double.valueOf(DataRegisterHeiat.getInctance().lat), Double.valueOf(DataRegisterHeiat.getInctance().lon));
        }
        if (mGoogleMap != null) {
            // The my-location layer is turned on only when fine location permission is granted,
            // since enabling it without permission throws a SecurityException.
            if (checkPermission())
                mGoogleMap.setMyLocationEnabled(true);
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLoc, 14));
            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            // Clearing first means repeated calls leave only the new start marker on the map.
            mGoogleMap.clear();
            marker = mGoogleMap.addMarker(new MarkerOptions()
                    .position(myLoc)
                    .title("هیئت شما"));

            // Each tap removes the previous marker first, including the start marker on the first
            // tap, so only one pin is ever shown.
            mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    if (marker != null) {
                        marker.remove();
                    }
                    marker = mGoogleMap.addMarker(markerOptions.position(latLng).title("هیئت شما"));
                    // Coordinates are stored as decimal strings, for example 35.7 becomes "35.7".
                    EditProfile.getInctance().heiatLat = String.valueOf(latLng.latitude);
                    EditProfile.getInctance().heiatLon = String.valueOf(latLng.longitude);
                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                }
            });
        }
    }

    protected boolean checkPermission() {
        return ContextCompat.checkSelfPermission(view.getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Initializes the Maps factories such as CameraUpdateFactory before refreshMap uses them.
        MapsInitializer.initialize(view.getContext());
        mGoogleMap = googleMap;
        // refreshMap leaves the map alone while mGoogleMap is null, so the map is set up only from
        // this call onward.
        refreshMap();
    }

}
