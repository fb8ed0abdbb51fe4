/*
 * Shows the details of one Heiat taken from a static field that the caller sets before the view is
 * built. onCreateView binds the views, wires the share, location and expand buttons, marks the
 * views as bound and calls init. init fills the labels and facility badges and builds the share
 * text. onViewCreated then starts the map view, whose async callback onMapReady stores the map and
 * calls refreshMap to place the marker or show a no-map image. A spring animation rotates the
 * floating button between 0 and 180 degrees as the app bar collapses.
 */
package com.talrafen.aghigh.Fragment.Main;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.animation.DynamicAnimation;
import android.support.animation.SpringAnimation;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talrafen.aghigh.CustomView.MapViewCustom;
import com.talrafen.aghigh.Model.Heiat;
import com.talrafen.aghigh.R;
import com.talrafen.aghigh.Util.MapViewLifecycle;
import com.talrafen.aghigh.Util.Utils;

public class DetailHeiatFragment extends Fragment implements OnMapReadyCallback {

    /**
     * Static, so every instance reads the same value; init and the map code return early or fall
     * back to 0,0 while it is null.
     */
    public static Heiat heiat;
    MapViewCustom mapView;
    GoogleMap mGoogleMap;
    View view;
    View shareLocation;
    /**
     * Set true only after every view init touches has been found, so an early init call returns
     * instead of hitting null views.
     */
    boolean viewsBound = false;
    FloatingActionButton floatBtn;
    AppCompatImageView whithoutMap;
    public AppBarLayout appBarLayout;
    public CollapsingToolbarLayout collapsingToolbarLayout;
    public boolean checkExpand = true;
    public SpringAnimation anim;
    /**
     * Target rotation in degrees for the spring; the offset listener recomputes it on each scroll
     * step.
     */
    public float postion = 180f;
    /**
     * The value -1 means not measured yet; the first offset callback fills it in, and it is never
     * refreshed after that.
     */
    public int scrollRange = -1;
    RelativeLayout header;
    AppCompatTextView title, type_program, address, time, madah, sokhanran, khahran,
            child, park, ehsan, entezamat, kheyrie;
    AppCompatImageButton share;

    ///////////////share/////////////////////
    String shareDate;
    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.detai_heiat, container, false);
        // Both typefaces are loaded from the app's assets each time the view is created.
        Typeface typeface = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/IRANSans_3.ttf");
        Typeface typefaceBold = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/IRANSans_Bold_3.ttf");
        floatBtn = view.findViewById(R.id.float_btn);
        appBarLayout = view.findViewById(R.id.main_appbar1);
        type_program = view.findViewById(R.id.type_program_m);
        header = view.findViewById(R.id.height_header);
        address = view.findViewById(R.id.adress_heiat_m);
        time = view.findViewById(R.id.time_heiat_m);
        madah = view.findViewById(R.id.madah_m);
        sokhanran = view.findViewById(R.id.sokhanran_m);
        khahran = view.findViewById(R.id.khahran);
        park = view.findViewById(R.id.jaypark);
        ehsan = view.findViewById(R.id.ehsan);
        child = view.findViewById(R.id.child);
        entezamat = view.findViewById(R.id.entezamat);
        kheyrie = view.findViewById(R.id.kheyrie);
        title = view.findViewById(R.id.title_detail);
        /////////////////share button//////////////
        share = view.findViewById(R.id.share_detail);
        shareLocation =  view.findViewById(R.id.share_location);
        whithoutMap = view.findViewById(R.id.without_map);
        shareLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Puts the coordinates in both the geo point and the query, so map apps drop a pin.
               // For example, lat 35.7 and lng 51.4 give "geo:35.7,51.4?q=35.7,51.4".
               String geoUri = "geo:" + heiat.getLat() + "," + heiat.getLng() + "?q=" + heiat.getLat() + "," + heiat.getLng();
                // Any failure to start the intent, such as no app handling geo URIs, is caught and
                // shown as a short toast instead of crashing.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri)));
                }catch (Throwable e){
                    Toast.makeText(getContext(), "برنامه ای برای مسیر یابی یافت نشد", Toast.LENGTH_SHORT).show();
                }
            }
        });
        floatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickDroper();
            }
        });
        // The spring drives the button's rotation toward postion. A damping ratio below 1 lets it
        // overshoot and wobble before settling.
        anim = new SpringAnimation(floatBtn, DynamicAnimation.ROTATION, postion);
        anim.getSpring().setStiffness(1500f).setDampingRatio(0.5f);
        collapsingToolbarLayout = view.findViewById(R.id.main_collapsing);
        // rotate the button in step with how far the app bar is collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }

                // This guard avoids dividing by zero when the app bar has nothing to scroll.
                if (scrollRange > 0) {
                    Double degreesPerPixel = Double.valueOf(180.0 / scrollRange);
                    int offset = scrollRange + verticalOffset;
                    // Rotation grows as the bar collapses. With scrollRange 400, an offset of 0
                    // (expanded) gives 0°, -200 gives 90° and -400 (collapsed) gives 180°.
                    postion = (float) (180 - (offset * (degreesPerPixel)));
                    // Moving the final position and calling start retargets a running spring
                    // rather than restarting it from rest.
                    anim.getSpring().setFinalPosition(postion);
                    anim.start();
                }
                if ((scrollRange + verticalOffset) <= 200) {
                    isShow = true;
                } else if (isShow) {
                    isShow = false;
                }

            }
        });

        type_program.setTypeface(typeface);
        time.setTypeface(typeface);
        address.setTypeface(typeface);
        madah.setTypeface(typeface);
        sokhanran.setTypeface(typeface);
        khahran.setTypeface(typeface);
        park.setTypeface(typeface);
        ehsan.setTypeface(typeface);
        child.setTypeface(typeface);
        kheyrie.setTypeface(typeface);
        entezamat.setTypeface(typeface);
        title.setTypeface(typefaceBold);

        // Must come before init, which returns immediately while this is false.
        viewsBound = true;
        init();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        /////////////////////////////////////map/////////////////////////////////
        mapView = this.view.findViewById(R.id.map);
        // The map view is driven by hand: it starts here, and the view's lifecycle forwards the
        // rest (resume, pause, destroy); passing null to onCreate means no saved map state is
        // restored.
        if (mapView != null) {
            mapView.onCreate(null);
            mapView.onResume();
            // The map arrives later in onMapReady, which stores it in mGoogleMap; until then
            // refreshMap skips its map calls.
            mapView.getMapAsync(this);
            getViewLifecycleOwner().getLifecycle().addObserver(new MapViewLifecycle(mapView));

        }
    }

    /**
     * Can be called again after heiat changes, because each call overwrites every label, badge and
     * the share listener.
     */
    public void init() {
        if (!viewsBound || heiat == null) {
            return;
        }
        String newAddress = heiat.getAddress();
        // Strips a six-character label from the address. The length test needs more than the label
        // itself, and replace removes every occurrence of the label, not only the leading one.
        if (newAddress.length() > 6) {
            if (newAddress.substring(0, 6).equals("نشانی:")) {
                newAddress = heiat.getAddress().replace("نشانی:", "");
            }
        }
        address.setText(newAddress);
        address.setText(Utils.localeNumber(address.getText().toString()));
        // The time label holds the date, then five spaces, then the time; the date code below
        // relies on the date coming first.
        time.setText(String.valueOf(heiat.getDate() + "     " + heiat.getTime()));

        // reverse the order of the date parts at the start of the text (9 chars for a one-digit month, else 10)
        shareDate = String.valueOf(heiat.getDate());
        // The date must be three hyphen-separated parts. For "1398-5-12", the first 9 characters
        // split into 1398, 5 and 12, and the single-digit month selects this branch, giving
        // "12-5-1398".
        String[] persianDate = time.getText().toString().substring(0, 9).split("-");
        String shownDate = time.getText().toString().substring(0, 9).trim();
        if (persianDate[1].length() <= 1) {
            String reversedDate = persianDate[2].trim() + "-" + persianDate[1].trim() + "-" + persianDate[0].trim();
            time.setText(Utils.localeNumber(time.getText().toString().replace(shownDate, reversedDate)));
            // The same swap is applied to the raw date, so the shared text shows the same order as
            // the screen.
            shareDate = Utils.localeNumber(shareDate.replace(shownDate, reversedDate));
        } else {
            // Two-digit months need 10 characters, so "1398-11-20" becomes "20-11-1398".
            String shownDateTwoDigitMonth = time.getText().toString().substring(0, 10).trim();
            String[] persianDateTwo = time.getText().toString().substring(0, 10).split("-");
            String twoNumberMonth = persianDateTwo[2].trim() + "-" + persianDateTwo[1].trim() + "-" + persianDateTwo[0].trim();
            time.setText(Utils.localeNumber(time.getText().toString().replace(shownDateTwoDigitMonth, twoNumberMonth)));
            shareDate = Utils.localeNumber(shareDate.replace(shownDateTwoDigitMonth, twoNumberMonth));
        }
        // The speaker value goes to the madah view and getMadhad to the sokhanran view; blank
        // values show a dash placeholder.
        if (heiat.getSpeaker().trim().length() != 0) {
            madah.setText(heiat.getSpeaker());
        } else {
            madah.setText("------");
        }
        if (heiat.getMadhad().trim().length() != 0) {
            sokhanran.setText(heiat.getMadhad());
        } else {
            sokhanran.setText("------");
        }
        type_program.setText(heiat.getType());
        title.setText(heiat.getTitle());
        // The listener reads heiat when clicked, so it shares whatever the static field holds at
        // that moment.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/html");
                String shareBody;
                String geoUri = "";
                // Only the latitude is tested for null or empty before the link is built; the
                // longitude is used as it is.
                if (heiat.getLat() != null) {
                    if (!heiat.getLat().equals("")) {
                        geoUri = "http://maps.google.com/maps?q=" + heiat.getLat() + "," + heiat.getLng() + "&iwloc=A";
                    }
                }
                // The two bodies are identical except for the location paragraph, which is added
                // only when a link exists.
                if (!geoUri.equals("")) {
                    // The body is HTML paragraphs; a fixed phrase is removed from the type text,
                    // and the "#" before the zone forms a hashtag.
                    shareBody = "<p>\u0647\u06cc\u0627\u062a \u06a9\u062c\u0627 \u0628\u0631\u0648\u06cc\u0645\u061f</p><p>🚩  " + heiat.getType().replace("\u0647\u06cc\u0626\u062a \u06a9\u062c\u0627 \u0628\u0631\u0648\u06cc\u0645\u061f", "")
                            + "</p><p>#"+heiat.zone+"</p><p>🔸نام هیئت: " + title.getText().toString().replace("نام هیئت:", "")
                            + "</p><p>◾️سخنران: " + heiat.getSpeaker()
                            + "</p><p>◾️مداح: " + heiat.getMadhad()
                            + "</p><p>📍 " + heiat.getAddress()
                            + "</p><p>🗓تاریخ: " + shareDate
                            + "</p><p>🕚زمان: " + Utils.localeNumber(heiat.getTime()) + "</p>" + shareDetailHeiat() + "<p>لوکیشن: " + geoUri + "</p>"
                            + "<p></p><p> \u0628\u0631\u0627\u064a \u0627\u0639\u0644\u0627\u0645 \u0628\u0631\u0646\u0627\u0645\u0647 \u0647\u064a\u0627\u062a\u062a\u0627\u0646\u060c \u0635\u0631\u0641\u0627 \u0627\u0632 \u0637\u0631\u064a\u0642 \u0627\u067e\u0644\u064a\u0643\u064a\u0634\u0646 \u0639\u0642\u064a\u0642 \u0627\u0642\u062f\u0627\u0645 \u0643\u0646\u064a\u062f</p> https://cafebazaar.ir/app/com.talrafen.aghigh/?l=fa</p>";

                } else {
                    shareBody = "<p>\u0647\u06cc\u0627\u062a \u06a9\u062c\u0627 \u0628\u0631\u0648\u06cc\u0645\u061f</p><p>🚩  " + heiat.getType().replace("\u0647\u06cc\u0626\u062a \u06a9\u062c\u0627 \u0628\u0631\u0648\u06cc\u0645\u061f", "")
                            + "</p><p>#"+heiat.zone+"</p><p>🔸نام هیئت: " + title.getText().toString().replace("نام هیئت:", "")
                            + "</p><p>◾️سخنران: " + heiat.getSpeaker()
                            + "</p><p>◾️مداح: " + heiat.getMadhad()
                            + "</p><p>📍 " + heiat.getAddress()
                            + "</p><p>🗓تاریخ: " + shareDate
                            + "</p><p>🕚زمان: " + Utils.localeNumber(heiat.getTime()) + "</p>" + shareDetailHeiat()
                            + "<p></p><p> \u0628\u0631\u0627\u064a \u0627\u0639\u0644\u0627\u0645 \u0628\u0631\u0646\u0627\u0645\u0647 \u0647\u064a\u0627\u062a\u062a\u0627\u0646\u060c \u0635\u0631\u0641\u0627 \u0627\u0632 \u0637\u0631\u064a\u0642 \u0627\u067e\u0644\u064a\u0643\u064a\u0634\u0646 \u0639\u0642\u064a\u0642 \u0627\u0642\u062f\u0627\u0645 \u0643\u0646\u064a\u062f</p> https://cafebazaar.ir/app/com.talrafen.aghigh/?l=fa</p>";
                }
                // Html.fromHtml turns the paragraph tags into line breaks, so receiving apps get
                // formatted text instead of raw tags.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(shareBody));
                startActivity(Intent.createChooser(sharingIntent, "Share using"));
            }
        });
        // Flags are strings. Any value other than "0", including an empty string, gets the
        // highlighted background, while shareDetailHeiat marks only "1" as present.
        if (!(heiat.getKhaharan().equals("0"))) {
            khahran.setBackgroundResource(R.drawable.background_detail_heiat1);
        } else {
            khahran.setBackgroundResource(R.drawable.backgrond_detail_heiat);
        }
        if (!(heiat.getParking().equals("0"))) {
            park.setBackgroundResource(R.drawable.background_detail_heiat1);
        } else {
            park.setBackgroundResource(R.drawable.backgrond_detail_heiat);
        }
        if (!(heiat.getEhsan().equals("0"))) {
            ehsan.setBackgroundResource(R.drawable.background_detail_heiat1);
        } else {
            ehsan.setBackgroundResource(R.drawable.backgrond_detail_heiat);
        }
        if (!(heiat.getMahd().equals("0"))) {
            child.setBackgroundResource(R.drawable.background_detail_heiat1);
        } else {
            child.setBackgroundResource(R.drawable.backgrond_detail_heiat);
        }
        if (!(heiat.getCharity().equals("0"))) {
            kheyrie.setBackgroundResource(R.drawable.background_detail_heiat1);
        } else {
            kheyrie.setBackgroundResource(R.drawable.backgrond_detail_heiat);
        }
        if (!(heiat.getSecurity().equals("0"))) {
            entezamat.setBackgroundResource(R.drawable.background_detail_heiat1);
        } else {
            entezamat.setBackgroundResource(R.drawable.backgrond_detail_heiat);
        }

    }

    /**
     * Starts from the map-visible state, then hides the map if either coordinate is empty. The
     * marker stays at 0,0 in that case or when heiat is null.
     */
    public void refreshMap() {
        /////////////////////////////////map//////////////////////////////
        setVisableMap(View.VISIBLE);
        // whithoutMap is null only before onCreateView has bound it, and shareLocation is bound in
        // the same pass.
        if (whithoutMap != null) {
            shareLocation.setVisibility(View.VISIBLE);
            whithoutMap.setVisibility(View.GONE);
        }
        LatLng marker = new LatLng(0, 0);
        if (heiat != null) {
            if (heiat.getLat().equals("") || heiat.getLng().equals("")) {
                setVisableMap(View.GONE);
                if (whithoutMap != null) {
                    whithoutMap.setVisibility(View.VISIBLE);
                    shareLocation.setVisibility(View.GONE);
                }
            } else {
                marker = new LatLng(Double.valueOf(heiat.getLat()), Double.valueOf(heiat.getLng()));
            }

        }
        // Runs only once onMapReady has stored the map. clear removes the earlier marker, so
        // repeated calls leave exactly one marker.
        if (mGoogleMap != null && heiat != null) {
            mGoogleMap.clear();
            CameraUpdate center = CameraUpdateFactory.newLatLngZoom(marker, 14);
            mGoogleMap.moveCamera(center);
            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            mGoogleMap.addMarker(new MarkerOptions().position(marker).title(heiat.getTitle()));
        }
    }

    /**
     * Falls back to the title " " and 0,0 when data is missing. The marker and zoom 12 set here
     * are cleared at once by refreshMap, which re-adds the marker at zoom 14.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        /////////////////////////////map////////////////////////////
        String title = " ";
        Double lat = 0.0;
        Double lng = 0.0;
        if (heiat != null) {
            if (heiat.getTitle() != null) {
                title = heiat.getTitle();
            }
            if (heiat.getLng() != null && heiat.getLat() != null) {
                if (!heiat.getLat().equals("") && !heiat.getLng().equals("")) {
                    lat = Double.valueOf(heiat.getLat());
                    lng = Double.valueOf(heiat.getLng());
                }
            }
        }
        // Initializes the Maps SDK so the CameraUpdateFactory calls below can be used.
        MapsInitializer.initialize(getContext());
        mGoogleMap = googleMap;
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        LatLng marker = new LatLng(lat, lng);
        mGoogleMap.addMarker(new MarkerOptions().position(marker).title(title));
        CameraUpdate zoom = CameraUpdateFactory.newLatLngZoom(marker, 12);
        mGoogleMap.moveCamera(zoom);
        refreshMap();

        mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning false keeps the default marker behaviour of centring the camera and
                // opening the info window.
                return false;
            }
        });

    }
    /**
     * Builds four HTML paragraphs for sisters, parking, food and childcare. Only the exact value
     * "1" gets a check mark and anything else gets a dash. Charity and security are not included.
     */
    public String shareDetailHeiat(){
        String out = "";
        if(heiat.getKhaharan().equals("1")){
            out+="<p>خواهران: ✅</p>";
        }else {
            out+="<p>خواهران: ➖</p>";
        }
        if(heiat.getParking().equals("1")){
            out+="<p>پارکینگ: ✅</p>";
        }else {
            out+="<p>پارکینگ: ➖</p>";
        }
        if(heiat.getEhsan().equals("1")){
            out+="<p>سفره احسان: ✅</p>";
        }else {
            out+="<p>سفره احسان: ➖</p>";
        }
        if(heiat.getMahd().equals("1")){
            out+="<p>محل نگهداری کودکان: ✅</p>";
        }else {
            out+="<p>محل نگهداری کودکان: ➖</p>";
        }
        return out;
    }
    ///////////////////////////map//////////////////////////
    public void setVisableMap(int vis) {
        // Does nothing until onViewCreated has found the map view.
        if (mapView != null)
            mapView.setVisibility(vis);
    }

    /*************ckeck Appbar***********/
    public void clickDroper() {
        // checkExpand starts true, so the first click collapses the bar with animation. The flag
        // flips only on clicks, not when the user drags the bar.
        if (checkExpand) {
            appBarLayout.setExpanded(false, true);
        } else {
            appBarLayout.setExpanded(true, true);
        }
        checkExpand = !checkExpand;
    }
}
