/*
 * Shows heiats as clustered markers on a map. onViewCreated starts the MapView and asks for the
 * map, then calls getMapData. getMapData waits 500 ms and then checks the location permission and
 * whether FilterHeiat already holds a location ("0" means none). If there is no location yet, it
 * asks the Home activity to search and checks again every 5 s. Once a location is known,
 * initAllHeiat fetches the list and refreshMap turns it into cluster items, either when the answer
 * arrives or later in onMapReady. Opening a heiat's details sets isGoDetailHeiat, so the next
 * onResume skips one reload.
 */
package com.talrafen.aghigh.Fragment.Main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterManager;
import com.talrafen.aghigh.Activity.DetailHeiatActivity;
import com.talrafen.aghigh.Activity.Home;
import com.talrafen.aghigh.CustomView.CustumCluster;
import com.talrafen.aghigh.Model.FilterHeiat;
import com.talrafen.aghigh.Model.Heiat;
import com.talrafen.aghigh.Model.MapItem;
import com.talrafen.aghigh.R;
import com.talrafen.aghigh.Service.ServiceHelper;
import com.talrafen.aghigh.Util.GpsUtil;
import com.talrafen.aghigh.Util.MapViewLifecycle;
import com.talrafen.aghigh.Util.ShowDialog;
import com.talrafen.aghigh.Util.Utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MapHeiatFragment extends Fragment implements OnMapReadyCallback, View.OnClickListener {

    GoogleMap mGoogleMap;
    private ClusterManager<MapItem> mClusterManager;

    ProgressBar progressBar;

    LatLng center;

    MapView mapView;
    ViewGroup mainLayout;
    /**
     * Limits the error snackbar to one per 2-second window. onError clears the flag and a delayed
     * task sets it again.
     */
    boolean isOneSnackbar = true;

    public List<Heiat> heiats = new ArrayList<>();

    /**
     * Set just before the detail activity starts, and cleared by the next onResume instead of
     * reloading.
     */
    private boolean isGoDetailHeiat = false;
    /**
     * Index of the last heiat given a marker in the latest refreshMap call. It is reset to 0 at
     * the start of each call.
     */
    int lastMarkedIndex = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.map_hiat_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A reload happens on every resume except the first one after returning from a heiat's
        // details.
        if(!isGoDetailHeiat){
            if(getContext() != null){
                getMapData();
            }
        }else {
            isGoDetailHeiat = false;
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mapView = view.findViewById(R.id.map_heiat);
        progressBar = view.findViewById(R.id.progress_map);
        mainLayout = view.findViewById(R.id.main_layout);

        if (mapView != null) {
            // The MapView starts here from a null saved state; the view's lifecycle forwards the
            // rest (resume, pause, destroy).
            mapView.onCreate(null);
            mapView.onResume();
            mapView.getMapAsync(this);
            getViewLifecycleOwner().getLifecycle().addObserver(new MapViewLifecycle(mapView));
        }

        getMapData();
    }

    private void getMapData(){
        // The 500 ms delay runs before the permission and location checks.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!checkPermission()) {
                    requestPermission();
                }
                else
                {
                    // If GPS is on, the location search starts in the host activity (which must be
                    // Home) and getMapData runs again after 5 s. This repeats until
                    // FilterHeiat.lat is no longer "0". If GPS is off, a dialog is shown and no
                    // retry is scheduled.
                    if(FilterHeiat.lat.equals("0")){
                        if(GpsUtil.INSTANCE.isOn(getContext())){
                            if(getActivity() != null){
                                ((Home)getActivity()).startSearchLocation();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getMapData();
                                    }
                                },5000);

                            }

                        }else {
                            if(getContext() != null){
                                ShowDialog.DialogGps(getContext());
                            }
                        }
                    }else {
                        initAllHeiat();
                    }

                }
            }
        },500);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Default centre, used unless both FilterHeiat.lat and FilterHeiat.lng hold a location.
        Double lat = 35.67177449500946;
        Double lng = 51.34683609008789;
        if (!FilterHeiat.lat.equals("0")&&!FilterHeiat.lng.equals("0")){
            lat = Double.valueOf(FilterHeiat.lat);
            lng = Double.valueOf(FilterHeiat.lng);
        }
        if(getContext() != null) {
            MapsInitializer.initialize(getContext());
            mGoogleMap = googleMap;
            mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            center = new LatLng(lat, lng);
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 15));
            // The my-location layer is turned on only when the permission has already been
            // granted.
            if (checkPermission()) {
                mGoogleMap.setMyLocationEnabled(true);
            }
            // The cluster manager receives camera-idle, marker-click and info-window-click events,
            // so it reclusters after each camera move and passes clicks to the item listeners set
            // in refreshMap.
            mClusterManager = new ClusterManager<>(getContext(), mGoogleMap);
            mClusterManager.setRenderer(new CustumCluster(getContext(), mGoogleMap, mClusterManager));
            mGoogleMap.setOnCameraIdleListener(mClusterManager);
            mGoogleMap.setOnMarkerClickListener(mClusterManager);
            mGoogleMap.setOnInfoWindowClickListener(mClusterManager);
            // Heiats that arrived before the map was ready are shown now.
            if (heiats != null && !heiats.isEmpty()) {
                refreshMap();
            }

        }
    }

    /**
     * Shows a marker for each item that has coordinates, then zooms out to level 10 around the
     * centre. Before onMapReady has set the map and cluster manager it only hides the progress bar;
     * onMapReady shows the heiats then.
     */
    public void refreshMap() {

        lastMarkedIndex = 0;

        // mGoogleMap and center are both set in onMapReady, so both are non-null from then on.
        if (mGoogleMap != null && heiats != null) {
            if (center != null) {
                if (!FilterHeiat.lat.equals("0")){
                    center = new LatLng(Double.valueOf(FilterHeiat.lat),Double.valueOf(FilterHeiat.lng));
                    mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 15));
                }
                // The map shows this answer's heiats only, not those of an earlier load as well.
                mClusterManager.clearItems();
                for (int i = 0; i < heiats.size(); i++) {
                    // Skipped when lat or lng is empty.
                    if((!heiats.get(i).getLat().equals("")) && (!heiats.get(i).getLng().equals(""))){
                        // A coordinate that is not a number throws here. The error reaches the try
                        // in initAllHeiat's onNext and shows the toast.
                        double lat = Double.valueOf(heiats.get(i).getLat());
                        double lng = Double.valueOf(heiats.get(i).getLng());

                        MapItem offsetItem = new MapItem(lat, lng,heiats.get(i).getTitle(), heiats.get(i));
                        mClusterManager.addItem(offsetItem);
                        lastMarkedIndex = i;

                        // The same two listeners are set again for each item, and the last ones
                        // set take effect. Returning false means the click is not consumed by this
                        // listener.
                        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<MapItem>() {
                            @Override
                            public boolean onClusterItemClick(MapItem item) {
                                return false;
                            }
                        });

                        mClusterManager
                                .setOnClusterItemInfoWindowClickListener(new ClusterManager.OnClusterItemInfoWindowClickListener<MapItem>() {
                                    @Override
                                    public void onClusterItemInfoWindowClick(MapItem item) {
                                        // The flag is set before the activity starts, so onResume
                                        // on return keeps the current map. The chosen heiat is
                                        // passed through the static DetailHeiatFragment.heiat.
                                        isGoDetailHeiat = true;
                                        DetailHeiatFragment.heiat = item.heiat;
                                        startActivity(new Intent(getContext(), DetailHeiatActivity.class));
                                    }
                                });


                    }

                }
            }
        }
        progressBar.setVisibility(View.GONE);
        if (mGoogleMap != null) {
            // Whatever zoom was used above, the camera ends at zoom 10 around the centre.
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 10));
        }



    }

    public void initAllHeiat() {
        // The list is emptied and the progress bar shown before the request is made. onNext then
        // replaces the list with the one from the answer instead of filling this one.
        heiats.clear();
        progressBar.setVisibility(View.VISIBLE);
        FilterHeiat.toFirst();
        // This unbraced if covers the whole if/else-if below, so when detached neither the request
        // nor the dialog happens.
        if(getContext() != null)
        if(Utils.checkInternet(getContext())){
            ServiceHelper.getListHeiatMap(new Observer<ServiceHelper.allListHeiat>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(final ServiceHelper.allListHeiat allHeiat) {

                    heiats = allHeiat.result;
                    try {
                        refreshMap();
                    }catch (Throwable e){
                        Toast.makeText(getContext(),"مشکل در گوگل مپ دوباره تلاش کنید",Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }

                    // Any exception from making or showing the snackbar is swallowed, and the
                    // progress bar is already hidden by then.
                    try {
                        Snackbar snackbar = Snackbar.make(mainLayout, " هیئتی در نزدیکی شما پیدا نشد", Snackbar.LENGTH_LONG);
                        if (isOneSnackbar)
                            snackbar.show();
                        isOneSnackbar = false;
                    }catch (Throwable t){

                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isOneSnackbar = true;
                        }
                    }, 2000);
                }

                @Override
                public void onComplete() {

                }
            });

        }else if(getContext() != null){
            ShowDialog.ShowInternet(getContext());
        }

    }




    @Override
    public void onClick(View v) {

    }




    protected boolean checkPermission() {
        if(getContext() != null){
            // Returns false while the fragment is detached, so getMapData then takes the request
            // branch.
            return ContextCompat.checkSelfPermission(getContext(),Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }else {
            return false;
        }
    }

    protected void requestPermission() {
        if(getActivity() != null) {
            // Both branches make the same request with code 100, and only on API 23 or later.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 100);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 100);

                }
            }
        }
    }
}
