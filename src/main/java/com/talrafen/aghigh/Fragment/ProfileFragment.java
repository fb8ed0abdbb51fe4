/*
 * Loads the signed-in user's profile from the server, shows it in an editable form with a province
 * spinner and a map, and hands the edits to the host Profile activity. onCreateView only inflates
 * the layout. onViewCreated starts the map, shows sections by user type and requests user info,
 * whose reply is copied into the EditProfile singleton before init and initOstan bind and fill the
 * widgets from it. The singleton is the shared state: listeners and the done button write edits
 * back into it, and refreshMap reads its coordinates once onMapReady supplies the map.
 */
package com.talrafen.aghigh.Fragment;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.talrafen.aghigh.Activity.Profile;
import com.talrafen.aghigh.Model.EditProfile;
import com.talrafen.aghigh.Model.Ostan;
import com.talrafen.aghigh.R;
import com.talrafen.aghigh.Server.GetOstan;
import com.talrafen.aghigh.Service.ServiceHelper;
import com.talrafen.aghigh.Util.SetFont;
import com.talrafen.aghigh.Util.Utils;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import ir.hamsaa.persiandatepicker.Listener;
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.Context.MODE_PRIVATE;

/**
 * Implements OnMapReadyCallback so that getMapAsync(this) delivers the map to onMapReady; the
 * View.OnClickListener method is empty, and every real click handler is an anonymous listener set
 * in init.
 */
public class ProfileFragment extends Fragment implements OnMapReadyCallback, View.OnClickListener {
    View view;
    AppCompatImageButton back;
    AppCompatTextView title, header1, header2, header3, sex, date, date1, dateFoundation;
    AppCompatEditText name, username, email, website, bio, phone, emailSocial, numberSMS, nameHeiat, address_heiat, founders;
    AppCompatRadioButton man, woman;
    /**
     * Static so that the static setImageProfile can reach it without a fragment instance; it is
     * null until init runs and then holds the view bound by the latest init call.
     */
    public static CircularImageView image_profile;
    AppCompatButton btnDone;
    Profile activity;
    /**
     * Both dates are year-month-day strings, seeded from EditProfile in init, replaced by the date
     * pickers and copied back on the done button.
     */
    String birthdate = "", dateFoundationText = "";
    MapView mapView;
    private GoogleMap mGoogleMap;
    View mapPicker;
    /**
     * The marker placed by refreshMap, removed there before a new one is added so that a refresh
     * leaves a single marker of its own.
     */
    private Marker marker;
    /**
     * One MarkerOptions instance reused for every map tap; each tap sets a new position on it
     * before adding a marker.
     */
    MarkerOptions markerOptions = new MarkerOptions();
    private AppCompatSpinner ostan;
    /**
     * idOstan and nameOstan are written by the spinner's selection listener each time a province
     * is picked.
     */
    public static int idOstan;
    public static String nameOstan;
    /**
     * Sections hidden or shown in onViewCreated according to ServiceHelper.Type.
     */
    ViewGroup heiatProfile, madahProfile;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because init, initOstan and the map setup look widgets up through it
        // after this method returns.
        view = inflater.inflate(R.layout.profile_fragment, container, false);


        return view;
    }


    /**
     * Requires EditProfile to be filled first, which is why it runs from the server reply and not
     * from onCreateView.
     */
    private void init() {
        ostan = view.findViewById(R.id.ostan_profile);
        back = view.findViewById(R.id.back_profile);
        title = view.findViewById(R.id.title_profile);
        header1 = view.findViewById(R.id.header1_profile);
        header2 = view.findViewById(R.id.header2_profile);
        header3 = view.findViewById(R.id.header3_profile);
        nameHeiat = view.findViewById(R.id.name_heiat_profile);
        date = view.findViewById(R.id.date_profile);
        date1 = view.findViewById(R.id.date1_profile);
        name = view.findViewById(R.id.name_profile);
        username = view.findViewById(R.id.username_profile);
        phone = view.findViewById(R.id.number_phone_profile);
        bio = view.findViewById(R.id.bio_profile);
        numberSMS = view.findViewById(R.id.number_sms_profile);
        dateFoundation = view.findViewById(R.id.date_tasis_profile);
        address_heiat = view.findViewById(R.id.address_heiat_profile);
        founders = view.findViewById(R.id.moases_profile);
        nameHeiat = view.findViewById(R.id.name_heiat_profile);
        website = view.findViewById(R.id.website_profile);
        email = view.findViewById(R.id.email_profile);
        emailSocial = view.findViewById(R.id.email_social_profile);
        man = view.findViewById(R.id.man_profile);
        woman = view.findViewById(R.id.woman_profile);
        sex = view.findViewById(R.id.sex_profile);
        image_profile = view.findViewById(R.id.image_profile);

        btnDone = view.findViewById(R.id.done_profile);
        mapPicker = view.findViewById(R.id.map_picker_profile);

        // Bold font for the button, title and headers; the standard font for inputs and labels.
        btnDone.setTypeface(SetFont.setFontBold(view.getContext()));
        nameHeiat.setTypeface(SetFont.setFontStandard(view.getContext()));
        founders.setTypeface(SetFont.setFontStandard(view.getContext()));
        dateFoundation.setTypeface(SetFont.setFontStandard(view.getContext()));
        address_heiat.setTypeface(SetFont.setFontStandard(view.getContext()));
        title.setTypeface(SetFont.setFontBold(view.getContext()));
        header1.setTypeface(SetFont.setFontBold(view.getContext()));
        header2.setTypeface(SetFont.setFontBold(view.getContext()));
        header3.setTypeface(SetFont.setFontBold(view.getContext()));
        date.setTypeface(SetFont.setFontStandard(view.getContext()));
        date1.setTypeface(SetFont.setFontStandard(view.getContext()));
        name.setTypeface(SetFont.setFontStandard(view.getContext()));
        username.setTypeface(SetFont.setFontStandard(view.getContext()));
        phone.setTypeface(SetFont.setFontStandard(view.getContext()));
        numberSMS.setTypeface(SetFont.setFontStandard(view.getContext()));
        website.setTypeface(SetFont.setFontStandard(view.getContext()));
        bio.setTypeface(SetFont.setFontStandard(view.getContext()));
        email.setTypeface(SetFont.setFontStandard(view.getContext()));
        emailSocial.setTypeface(SetFont.setFontStandard(view.getContext()));
        man.setTypeface(SetFont.setFontStandard(view.getContext()));
        woman.setTypeface(SetFont.setFontStandard(view.getContext()));
        sex.setTypeface(SetFont.setFontStandard(view.getContext()));


        // Birthdate arrives as year-month-day separated by '-', and is shown reversed as
        // day-month-year. For example "1370-5-12" is shown as "12-5-1370". An empty string skips
        // the display, leaving the field blank. The loaded value is kept unless a date is picked.
        birthdate = EditProfile.getInctance().birthdate;
        if (!EditProfile.getInctance().birthdate.equals("")) {
            String dateFul = EditProfile.getInctance().birthdate;
            String[] apart = dateFul.split("-");
            String day = apart[2];
            String month = apart[1];
            String year = apart[0];
            dateFul = day + "-" + month + "-" + year;
            date1.setText(Utils.localeNumber(dateFul));
        }


        // Text fields take the singleton's values as they are; mobile and province are stored but
        // not shown as text here.
        name.setText(EditProfile.getInctance().name);
        username.setText(EditProfile.getInctance().nickname);
        email.setText(EditProfile.getInctance().email);
        bio.setText(EditProfile.getInctance().bio);
        website.setText(EditProfile.getInctance().website);
        emailSocial.setText(EditProfile.getInctance().orgEmail);

        phone.setText(EditProfile.getInctance().phone);
        numberSMS.setText(EditProfile.getInctance().sms);

        nameHeiat.setText(EditProfile.getInctance().heiatTitle);
        address_heiat.setText(EditProfile.getInctance().heiatAddress);
        founders.setText(EditProfile.getInctance().heiatOwner);
        dateFoundation.setText(EditProfile.getInctance().heiatDate);
        dateFoundationText = EditProfile.getInctance().heiatDate;


        // An empty image address leaves the layout's default image; NO_CACHE skips Picasso's
        // memory cache, so a changed image at the same address is fetched again.
        if (!EditProfile.getInctance().image.equals("")) {
            Picasso.with(view.getContext()).load(EditProfile.getInctance().image).memoryPolicy(MemoryPolicy.NO_CACHE).into(image_profile);
        }
        // "1" checks man, "2" checks woman, an empty value falls back to man, and any other value
        // leaves both unchecked. The RadioGroup listener is registered further down, so these
        // calls do not write sex back; an empty sex stays empty in the singleton until the user
        // taps a button.
        switch (EditProfile.getInctance().sex) {
            case "1":
                man.setChecked(true);

                break;

            case "2":
                woman.setChecked(true);

                break;

            case "":
                man.setChecked(true);

                break;
        }


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back navigation is left to the host activity.
                activity.onBackPressed();

            }
        });


        image_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera flow starts only when WRITE_EXTERNAL_STORAGE is already granted;
                // otherwise this tap only asks for the permission.
                if (checkPermission()) {
                    activity.setImageProfileCamera();
                } else
                    requestPermission();

            }
        });
        mapPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The map picker belongs to the activity; this fragment only forwards the tap.
                activity.showMapPicker();
            }
        });
        // The label and the value text both open the same birthdate picker, which writes its
        // display into date1.
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogDate(date1);


            }
        });
        date1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogDate(date1);


            }
        });
        // The foundation-date row is looked up only to attach its listener and is not kept in a
        // field.
        view.findViewById(R.id.date_tasis).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogDateFounders(dateFoundation);
            }
        });
        ((RadioGroup) (view.findViewById(R.id.sexradio_profile))).setOnCheckedChangeListener
                (new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                        // Sex is written to the singleton as soon as a button is checked, not on
                        // the done button; "1" for man, "2" for woman.
                        if ((R.id.man_profile == radioGroup.getCheckedRadioButtonId())) {
                            EditProfile.getInctance().sex = "1";
                        } else if ((R.id.woman_profile == radioGroup.getCheckedRadioButtonId())) {
                            EditProfile.getInctance().sex = "2";
                        }

                    }
                });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity's checkDoneEdit flag is set before the copy, so repeated taps are
                // ignored until something sets it back to false.
                if (!activity.checkDoneEdit) {
                    activity.checkDoneEdit = true;

                    // Text fields are copied back here, while sex and province were already
                    // written by their listeners and image is not touched.
                    EditProfile.getInctance().name = name.getText().toString();
                    EditProfile.getInctance().nickname =
                            username.getText().toString();
                    EditProfile.getInctance().email = email.getText().toString();
                    // birthdate and dateFoundationText hold the loaded dates until the date
                    // pickers replace them, in year-month-day order.
                    EditProfile.getInctance().birthdate = birthdate;
                    EditProfile.getInctance().bio =
                            bio.getText().toString();
                    EditProfile.getInctance().website =
                            website.getText().toString();
                    EditProfile.getInctance().orgEmail =
                            emailSocial.getText().toString();
                    EditProfile.getInctance().phone =
                            phone.getText().toString();
                    EditProfile.getInctance().sms =
                            numberSMS.getText().toString();
                    EditProfile.getInctance().heiatTitle =
                            nameHeiat.getText().toString();
                    EditProfile.getInctance().heiatAddress =
                            address_heiat.getText().toString();
                    EditProfile.getInctance().heiatOwner =
                            founders.getText().toString();
                    EditProfile.getInctance().heiatDate = dateFoundationText;


                    // The activity sends the filled singleton on to the server.
                    activity.editProfile();
                }


            }
        });


    }


    /**
     * An empty heiatLat selects a fixed default position; otherwise both heiatLat and heiatLon are
     * parsed with Double.valueOf, which throws NumberFormatException on text that is not a number.
     */
    public void refreshMap() {
        LatLng latLng = null;
        if (EditProfile.getInctance().heiatLat.equals("")) {
            latLng = new LatLng(35.671 , 51.346);
        } else {
            Double lat =
                    Double.valueOf(EditProfile.getInctance().heiatLat);
            Double lon =
                    Double.valueOf(EditProfile.getInctance().heiatLon);
            latLng = new LatLng(lat, lon);
        }
        // Without a map this does nothing; onMapReady calls it once the map exists, so coordinates
        // loaded earlier are still shown.
        if (mGoogleMap != null) {
            // Zoom level 14 is applied on every refresh, replacing whatever zoom the user had.
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

            // Removing the old marker before adding the new one keeps repeated refreshes from
            // stacking markers.
            if (marker != null) {
                marker.remove();
            }

            marker = mGoogleMap.addMarker(new MarkerOptions().position(latLng).title("هیئت شما"));
            // A tap replaces the marker field with a new marker at the tapped point and pans there
            // at the current zoom; heiatLat and heiatLon in EditProfile are not changed here.
            mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng point) {
                    marker = mGoogleMap.addMarker(markerOptions.position(point).title("هیئت شما"));
                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(point));
                }
            });
        }
    }

    @Override
    public void onMapReady(GoogleMap mGoogleMap) {
        // Initialises the Maps library with this context before refreshMap builds camera updates
        // through CameraUpdateFactory.
        MapsInitializer.initialize(this.view.getContext());
        this.mGoogleMap = mGoogleMap;


        refreshMap();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the view saved in onCreateView, which is the same view as the parameter; onCreate
        // and onResume are forwarded to the MapView once here, and getMapAsync later calls
        // onMapReady.
        mapView = this.view.findViewById(R.id.mapview_profile);
        if (mapView != null) {
            mapView.onCreate(null);
            mapView.onResume();
            mapView.getMapAsync(this);
        }
        // The cast requires the host activity to be Profile; any other host throws
        // ClassCastException here.
        activity = (Profile) getActivity();
        heiatProfile = view.findViewById(R.id.heiat_profile);
        madahProfile = view.findViewById(R.id.madah_profile);


        // Type "1" or "2" shows the madah section, "3" shows both sections, and any other value
        // leaves both as the layout sets them.
        if (ServiceHelper.Type != null && !ServiceHelper.Type.equals("")) {
            if (ServiceHelper.Type.equals("2") ||
                    ServiceHelper.Type.equals("1")) {
                madahProfile.setVisibility(View.VISIBLE);

            }

        }
        // Unlike the check above, this line requires ServiceHelper.Type to be non-null.
        if (ServiceHelper.Type.equals("3")) {
            heiatProfile.setVisibility(View.VISIBLE);
            madahProfile.setVisibility(View.VISIBLE);
        }

        // The form is filled only after the server replies. init() and initOstan() run inside
        // onNext, so the views stay unbound and unfilled until user info arrives. On error the
        // screen says so and closes; a reply after the screen has gone is dropped.
        ServiceHelper.getUserInfo(new Observer<ServiceHelper.editprofile>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ServiceHelper.editprofile editprofile) {
                // A reply after the fragment has detached would otherwise fill widgets of a screen
                // that is gone.
                if (getActivity() == null)
                    return;

                // Every field of the reply is stored, including mobile, province and the
                // coordinates that only the spinner and the map use.
                EditProfile.getInctance().name =
                        editprofile.result.name;
                EditProfile.getInctance().nickname =
                        editprofile.result.nickname;
                EditProfile.getInctance().sex =
                        editprofile.result.sex;
                EditProfile.getInctance().email =
                        editprofile.result.email;
                EditProfile.getInctance().mobile =
                        editprofile.result.mobile;
                EditProfile.getInctance().birthdate = editprofile.result.birthdate;
                EditProfile.getInctance().province = editprofile.result.province;
                EditProfile.getInctance().image = editprofile.result.image;
                EditProfile.getInctance().bio =
                        editprofile.result.bio;
                EditProfile.getInctance()
                        .website =
                        editprofile.result.website;
                EditProfile.getInctance().orgEmail =
                        editprofile.result.orgEmail;
                EditProfile.getInctance().phone =
                        editprofile.result.phone;
                EditProfile.getInctance().sms =
                        editprofile.result.sms;
                EditProfile.getInctance().heiatTitle =
                        editprofile.result.heiatTitle;
                EditProfile.getInctance().heiatAddress =
                        editprofile.result.heiatAddress;
                EditProfile.getInctance().heiatOwner =
                        editprofile.result.heiatOwner;
                EditProfile.getInctance().heiatDate = editprofile.result.heiatDate;
                EditProfile.getInctance().heiatLat =
                        editprofile.result.heiatLat;
                EditProfile.getInctance().heiatLon =
                        editprofile.result.heiatLon;


                // Order matters: init reads the singleton just filled, and initOstan needs the
                // ostan spinner that init binds.
                init();
                initOstan();

            }

            @Override
            public void onError(Throwable e) {
                // Same detach guard as onNext; getActivity() is needed both for the toast and for
                // closing the screen.
                if (getActivity() == null)
                    return;
                Toast.makeText(getActivity(), "خطا در اتصال به سرور", Toast.LENGTH_SHORT).show();
                // Finishing the host activity closes the whole profile screen, not only this
                // fragment.
                getActivity().finish();
            }

            @Override
            public void onComplete() {

            }
        });


    }


    /**
     * Binds the province spinner to the list from GetOstan and preselects the index stored in the
     * "Ostan" preferences under "myostan", defaulting to 7. On any throwable the setup stops where
     * it failed.
     */
    private void initOstan() {
        try {
            SharedPreferences shared = getActivity().getSharedPreferences("Ostan", MODE_PRIVATE);
            int selection = shared.getInt("myostan", 7);


            // The adapter lists the names from GetOstan; both overrides restyle the TextView that
            // the base adapter returns, so R.layout.spinner and spinner_drop_down must have a
            // TextView as their root.
            ArrayAdapter<String> dataAdapter =
                    new ArrayAdapter<String>(view.getContext(),
                            R.layout.spinner, GetOstan.getInctance().getList()) {
                        @NonNull
                        @Override
                        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                            // The closed spinner shows 12sp gray bold text.
                            View v = super.getView(position, convertView, parent);
                            ((TextView) v).setTextSize(12);
                            ((TextView) v).setTextColor(getResources().getColor(R.color.text_gray));
                            ((TextView) v).setTypeface(SetFont.setFontBold(view.getContext()));
                            return v;
                        }

                        @Override
                        public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                            // Drop-down rows use 12sp bold text in the spinner's black color.
                            View v = super.getDropDownView(position, convertView, parent);
                            ((TextView) v).setTextSize(12);
                            ((TextView) v).setTextColor(getResources().getColor(R.color.text_black_spinner));
                            ((TextView) v).setTypeface(SetFont.setFontBold(view.getContext()));
                            return v;
                        }
                    };
            dataAdapter
                    .setDropDownViewResource(R.layout.spinner_drop_down);
            ostan.setAdapter(dataAdapter);
            // The stored index is applied before the listener is attached, so the chosen index
            // must lie inside the list returned by getList.
            ostan.setSelection(selection);
            ostan.setOnItemSelectedListener(
                    new AdapterView.OnItemSelectedListener() {


                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            // The position indexes getListOstan, so getList and getListOstan must
                            // keep the same order; for example position 7 stores the id of the
                            // eighth entry of getListOstan as the province.
                            EditProfile.getInctance().province = GetOstan.getInctance().getListOstan().get(position).getId();
                            // idOstan is looked up again from that province id, and nameOstan is
                            // taken from the spinner's own item text.
                            idOstan = GetOstan.getInctance().getOstanIdSpinner(EditProfile.getInctance().province);
                            nameOstan = ostan.getSelectedItem().toString();

                            // Logs the chosen province id at error level.
                            Log.e("azzzzzz1", EditProfile.getInctance().province);


                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });


        } catch (Throwable e) {

        }
    }


    /**
     * Works only after init has run, since image_profile is null before that.
     */
    public static void setImageProfile(Bitmap bitmap) {
        image_profile.setImageBitmap(bitmap);

    }


    /**
     * Opens a Persian-calendar picker at a fixed start date with years limited to 1320 through
     * 1402. A pick stores year-month-day in birthdate and shows day-month-year in the given view,
     * with numbers not zero-padded; for example day 3, month 7, year 1365 stores "1365-7-3" and
     * shows "3-7-1365". Dismissing the dialog leaves birthdate unchanged.
     */
    private void showDialogDate(AppCompatTextView editText) {


        PersianCalendar initDate = new PersianCalendar();
        initDate.setPersianDate(1372, 11, 25);

        new PersianDatePickerDialog(view.getContext())
                .setPositiveButtonString("باشه")
                .setNegativeButton("بیخیال")
                .setInitDate(initDate)
                .setMaxYear(1402)
                .setMinYear(1320)
                .setTypeFace(SetFont.setFontStandard(view.getContext()))
                .setActionTextColor(Color.GRAY)
                .setListener(new Listener() {
                    @Override
                    public void onDateSelected(PersianCalendar persianCalendar) {
                        birthdate = String.valueOf(persianCalendar.getPersianYear() + "-" + persianCalendar.getPersianMonth() + "-" + persianCalendar.getPersianDay());

                        editText.setText(String.valueOf(
                                persianCalendar.getPersianDay() + "-" + persianCalendar.getPersianMonth() + "-" + persianCalendar.getPersianYear()));
                        // The second setText replaces the first with the same text passed through
                        // Utils.localeNumber.
                        editText.setText(Utils.localeNumber(editText.getText().toString()));
                    }

                    @Override
                    public void onDisimised() {

                    }
                }).show();
    }

    /**
     * Same picker as showDialogDate, but the pick goes to dateFoundationText, for example
     * "1380-1-9", while the view shows "9-1-1380".
     */
    private void showDialogDateFounders(AppCompatTextView editText) {


        PersianCalendar initDate = new PersianCalendar();
        initDate.setPersianDate(1372, 11, 25);

        new PersianDatePickerDialog(view.getContext())
                .setPositiveButtonString("باشه")
                .setNegativeButton("بیخیال")
                .setInitDate(initDate)
                .setMaxYear(1402)
                .setMinYear(1320)
                .setTypeFace(SetFont.setFontStandard(view.getContext()))
                .setActionTextColor(Color.GRAY)
                .setListener(new Listener() {
                    @Override
                    public void onDateSelected(PersianCalendar persianCalendar) {
                        dateFoundationText = String.valueOf(persianCalendar.getPersianYear() + "-" + persianCalendar.getPersianMonth() + "-" + persianCalendar.getPersianDay());

                        editText.setText(String.valueOf(
                                persianCalendar.getPersianDay() + "-" + persianCalendar.getPersianMonth() + "-" + persianCalendar.getPersianYear()));
                        editText.setText(Utils.localeNumber(editText.getText().toString()));
                    }

                    @Override
                    public void onDisimised() {

                    }
                }).show();
    }

    /**
     * Required by the View.OnClickListener interface; no view registers this fragment as its
     * listener.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Reports whether WRITE_EXTERNAL_STORAGE is already granted; it makes no request of its own.
     */
    private boolean checkPermission() {

        int result = ContextCompat.checkSelfPermission(getContext(), WRITE_EXTERNAL_STORAGE);

        return result == PackageManager.PERMISSION_GRANTED;
    }


    private void requestPermission() {

        // Passing the activity means the result is delivered to the activity's
        // onRequestPermissionsResult with request code 874.
        ActivityCompat.requestPermissions(getActivity(), new String[]{WRITE_EXTERNAL_STORAGE}, 874);

    }
}
