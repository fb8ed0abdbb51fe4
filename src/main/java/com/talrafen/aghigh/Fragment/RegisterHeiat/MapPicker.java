/*
 * Lets the user choose a location on a Google map, and stores it as latitude and longitude strings
 * in the DataRegisterHeiat singleton. The point can come from a place picked in the autocomplete
 * search or from a tap on the map. onViewCreated styles the search box, starts the MapView and
 * asks for the map; onMapReady keeps the map and calls refreshMap. refreshMap centres on the
 * stored pick, else on the FilterHeiat coordinates, else on a fixed default, and puts the tap
 * handler in place. The confirm button hands control back to FragmentAdd, which removes the map
 * and moves on to page two.
 */
package com.talrafen.aghigh.Fragment.RegisterHeiat;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talrafen.aghigh.Fragment.Home.FragmentAdd;
import com.talrafen.aghigh.Model.DataRegisterHeiat;
import com.talrafen.aghigh.Model.FilterHeiat;
import com.talrafen.aghigh.R;
import com.talrafen.aghigh.Util.MapViewLifecycle;

public class MapPicker extends Fragment implements OnMapReadyCallback {

    private GoogleMap mGoogleMap;
    private Marker marker;
    private MarkerOptions markerOptions = new MarkerOptions();
    /**
     * Static, so one inflated view is shared by every instance and survives this fragment being
     * created again.
     */
    private static View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view can have only one parent, so the reused view is detached from its old container
        // before it is returned again.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        // If inflation throws InflateException, the exception is swallowed and the method returns
        // the earlier static view, or null if none exists yet.
        try {
        view = inflater.inflate(R.layout.map_picker, container, false);
        } catch (InflateException e) { }
        return view;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MapView mapView = view.findViewById(R.id.my_map_picker);
        // The autocomplete fragment is looked up in the activity's framework fragment manager, not
        // the support one; it must be there, or the getView calls below throw
        // NullPointerException.
        PlaceAutocompleteFragment autocompleteFragment = (PlaceAutocompleteFragment)
                getActivity().getFragmentManager().findFragmentById(R.id.place_autocomplete_fragment);
        LinearLayout linearLayout = (LinearLayout) autocompleteFragment.getView();
        // The first child of the autocomplete view is taken to be its search icon, which is
        // replaced with the app's own drawable.
        ImageView img = (ImageView) linearLayout.getChildAt(0);
        EditText editText = autocompleteFragment.getView().findViewById(R.id.place_autocomplete_search_input);
        img.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_24dp));
        editText.setTextColor(Color.parseColor("#ffffff"));
        editText.setHintTextColor(Color.parseColor("#ffffff"));
        autocompleteFragment.setHint("جستجو");

        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {
                // The coordinates are stored as strings, for example a latitude of 35.7 becomes
                // "35.7"; refreshMap parses them back with Double.valueOf.
                DataRegisterHeiat.getInctance().lat = String.valueOf(place.getLatLng().latitude);
                DataRegisterHeiat.getInctance().lon = String.valueOf(place.getLatLng().longitude);
                refreshMap();
            }

            @Override
            public void onError(Status status) {
            }
        });
        view.findViewById(R.id.ok_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map is removed first, and then the flow moves to page two.
                FragmentAdd.removeMap();
                FragmentAdd.goPageTwo();
            }
        });
        if (mapView != null) {
            // A MapView inside a fragment needs its lifecycle calls forwarded by hand; onCreate
            // and onResume come before getMapAsync, and the view's lifecycle forwards the rest
            // (resume, pause, destroy).
            mapView.onCreate(null);
            mapView.onResume();
            mapView.getMapAsync(this);
            getViewLifecycleOwner().getLifecycle().addObserver(new MapViewLifecycle(mapView));
        }
    }

    public void refreshMap() {
        LatLng latLng;
        // The centre is chosen in this order: a stored pick, then a non-"0" FilterHeiat latitude,
        // then the fixed point. For example, lat "" and FilterHeiat.lat "0" give the fixed point.
        // Any non-numeric string makes Double.valueOf throw NumberFormatException.
        if (DataRegisterHeiat.getInctance().lat.equals("")) {
            if (FilterHeiat.lat.equals("0"))
                latLng = new LatLng(35.671, 51.346);
            else {
                Double lat = Double.valueOf(FilterHeiat.lat);
                Double lon = Double.valueOf(FilterHeiat.lng);
                latLng = new LatLng(lat, lon);
            }
        } else {
            Double lat = Double.valueOf(DataRegisterHeiat.getInctance().lat);
            Double lon = Double.valueOf(DataRegisterHeiat.getInctance().lon);
            latLng = new LatLng(lat, lon);
        }
        // mGoogleMap is null until onMapReady, so a place picked earlier is only saved; it is
        // drawn when onMapReady calls refreshMap.
        if (mGoogleMap != null) {
            // The my-location layer needs ACCESS_FINE_LOCATION, and enabling it without that
            // permission throws SecurityException.
            if (checkPermission()) {
                mGoogleMap.setMyLocationEnabled(true);
            }
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14.0f));
            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            // clear() wipes every marker and shape, so exactly one marker is left after each
            // refresh.
            mGoogleMap.clear();
            marker = mGoogleMap.addMarker(new MarkerOptions().position(latLng).title("هیئت شما"));
            // The tap listener is set again on every refresh. Each tap moves the marker, stores
            // the new coordinates and pans the camera without changing the zoom of 14.
            mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    if (marker != null)
                        marker.remove();
                    // The shared markerOptions field is reused, and each tap only overwrites its
                    // position before it is added.
                    marker = mGoogleMap.addMarker(markerOptions.position(latLng).title("هیئت شما"));
                    DataRegisterHeiat.getInctance().lat = String.valueOf(latLng.latitude);
                    DataRegisterHeiat.getInctance().lon = String.valueOf(latLng.longitude);
                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                }
            });
        }
    }
    protected boolean checkPermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // getContext() is null once the fragment is detached; a late callback is then ignored, and
        // mGoogleMap stays unset.
        if (getContext() != null) {
            MapsInitializer.initialize(getContext());
            mGoogleMap = googleMap;
            refreshMap();
        }
    }
}
