/*
 * Second page of the registration form: address and description fields, a map preview of the
 * chosen point, and a send button. Each edit to either field is copied into addressCopy or
 * detailCopy on DataRegisterHeiat, and the fields are refilled from those copies on creation, so
 * the text survives leaving this page for page one or for the map picker. The static
 * noLocationPicked flag starts true. While it is true, onViewCreated looks up the province's
 * coordinates through ServiceHelper.getLatLng, and the send button refuses to submit. Tapping the
 * map area opens MapPicker through FragmentAdd.goMap and clears the flag. On send, the address
 * must not be blank; both fields are then copied into the singleton and FragmentAdd.sendForm
 * submits the form.
 */
package com.talrafen.aghigh.Fragment.RegisterHeiat;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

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
import com.talrafen.aghigh.Service.ServiceHelper;
import com.talrafen.aghigh.Util.MapViewLifecycle;
import com.talrafen.aghigh.Util.SetFont;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class RegisterHeiatFragment2 extends Fragment implements OnMapReadyCallback, View.OnClickListener{
    AppCompatEditText address ,description;
    private GoogleMap mGoogleMap;
    private Marker marker;
    MarkerOptions markerOptions = new MarkerOptions();
    AppCompatButton send;
    /**
     * Static, so its value is shared by every instance and outlives the view; nothing in this
     * class sets it back to true.
     */
    public  static Boolean noLocationPicked = true;
    View view;
    MapView mapView;
    /** The running lookup of the province's coordinates, disposed with the view. */
    private Disposable latLngLookup;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.register_heiat2, container, false);
        address = view.findViewById(R.id.neshani);
        description = view.findViewById(R.id.tozihat);
        AppCompatTextView detailTitle = view.findViewById(R.id.title_detail);
        detailTitle.setTypeface(SetFont.setFontBold(view.getContext()));
        address.setMovementMethod(new ScrollingMovementMethod());
        description.setMovementMethod(new ScrollingMovementMethod());
        address.setTypeface(SetFont.setFontStandard(view.getContext()));
        description.setTypeface(SetFont.setFontStandard(view.getContext()));
        // The stored copies are restored before the watchers are attached, so this setText does
        // not call afterTextChanged.
        address.setText(DataRegisterHeiat.getInctance().addressCopy);
        description.setText(DataRegisterHeiat.getInctance().detailCopy);
        description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Called after each edit, so detailCopy always holds the full current text, not
                // just the change.
                DataRegisterHeiat.getInctance().detailCopy = s.toString();
            }
        });
        address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                DataRegisterHeiat.getInctance().addressCopy = s.toString();
            }
        });
        send = view.findViewById(R.id.send_register);
        send.setOnClickListener(this);
        view.findViewById(R.id.back_add_heiat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentAdd.goPageOne();
            }
        });
        if (view != null) {
            view.findViewById(R.id.map_click).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is cleared as soon as the map page is opened, which unblocks the
                    // send button on return.
                    FragmentAdd.goMap();
                    noLocationPicked = false;
                }
            });
        }
        new Handler().postDelayed(new Runnable(){
            public void run(){
              
            }
        }, 1);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // refreshMap's marker logic relies on mGoogleMap, which is set only once getMapAsync calls
        // onMapReady.
        mapView = view.findViewById(R.id.map_register2);
        if (mapView != null) {
            // Lifecycle calls are forwarded by hand, just as in MapPicker; the view's lifecycle
            // forwards the rest (resume, pause, destroy).
            mapView.onCreate(null);
            mapView.onResume();
            mapView.getMapAsync(this);
            getViewLifecycleOwner().getLifecycle().addObserver(new MapViewLifecycle(mapView));
        }
        // The province lookup runs only while no location has been picked. A later return from the
        // map page therefore keeps the user's pick instead of replacing it with the province
        // centre.
        if (noLocationPicked) {
            // The query is the stored provinceName. A failure is ignored, and the map keeps
            // whatever centre refreshMap had already chosen.
            ServiceHelper.getLatLng(new Observer<ServiceHelper.geoLocation>() {
                @Override
                public void onSubscribe(Disposable d) {
                    latLngLookup = d;
                }

                @Override
                public void onNext(ServiceHelper.geoLocation location) {
                    // The result overwrites any stored coordinates. If the map is not ready yet,
                    // refreshMap only computes the centre, and onMapReady draws it later.
                    DataRegisterHeiat.getInctance().lat = location.result.lat;
                    DataRegisterHeiat.getInctance().lon = location.result.lon;
                    refreshMap();
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            }, DataRegisterHeiat.getInctance().provinceName);
        }
    }

    @Override
    public void onDestroyView() {
        if (latLngLookup != null)
            latLngLookup.dispose();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // The flag alone decides this branch, and no coordinates are checked here.
        if (noLocationPicked)
        Toast.makeText(getContext(), "موقعیت هیئت خود را در نقشه ثبت کنید", Toast.LENGTH_SHORT).show();
        else {
            // Blankness is tested on the trimmed text, but the untrimmed text is stored. For
            // example, "   " shows the toast, while " 12 Main St " is saved with its spaces.
            if (address.getText().toString().trim().length() != 0) {
                DataRegisterHeiat.getInctance().address = address.getText().toString();
                // A blank description is stored as "" rather than as its whitespace.
                if (description.getText().toString().trim().length() != 0)
                    DataRegisterHeiat.getInctance().detail = description.getText().toString();
                else
                    DataRegisterHeiat.getInctance().detail = "";
                // Runs only after address and detail are both set on the singleton, which sendForm
                // receives together with the context.
                FragmentAdd.sendForm(getContext());
            } else
                Toast.makeText(getContext(), "لطفا فیلد نشانی هیئت را پر کنید", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Chooses the centre in the same order as MapPicker.refreshMap. Unlike it, this version does
     * not clear the map or turn on the my-location layer; it removes only the previous marker.
     */
    public void refreshMap() {
        LatLng latLng;
        // For example, an empty lat with FilterHeiat.lat "36.3" and FilterHeiat.lng "59.6" centres
        // the map on those parsed values.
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
        // Before onMapReady this is skipped, so the lookup's result shows only once the map
        // arrives and calls this method again.
        if (mGoogleMap != null) {
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14.0f));
            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            if (marker != null)
                marker.remove();
            marker = mGoogleMap.addMarker(new MarkerOptions().position(latLng).title("هیئت شما"));
            mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // The previous marker is removed, so the map shows only the stored pick.
                    if (marker != null)
                        marker.remove();
                    marker = mGoogleMap.addMarker(markerOptions.position(latLng).title("هیئت شما"));
                    DataRegisterHeiat.getInctance().lat = String.valueOf(latLng.latitude);
                    DataRegisterHeiat.getInctance().lon = String.valueOf(latLng.longitude);
                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                }
            });
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // A callback that arrives after the fragment is detached is ignored, so no map is kept and
        // nothing is drawn.
        if (getContext() != null) {
            MapsInitializer.initialize(getContext());
            mGoogleMap = googleMap;
            refreshMap();
        }
    }
}
