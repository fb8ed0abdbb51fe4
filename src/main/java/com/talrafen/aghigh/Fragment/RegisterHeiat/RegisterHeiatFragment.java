/*
 * Collects the first page of a registration form: a name, start and end dates and times, a
 * province, a zone, a program type, lists of madah and sokhanran entries, a nearby station and six
 * yes/no options. onCreateView looks up the views and wires the spinners, pickers and the two
 * horizontal lists. onResume rebuilds the province spinner and restores the date and time labels
 * from fields that the pickers fill. Spinner listeners write straight into the DataRegisterHeiat
 * singleton as the user chooses. The next button checks the required fields in a fixed order,
 * copies the other values into that singleton and calls FragmentAdd.goPageTwo().
 */
package com.talrafen.aghigh.Fragment.RegisterHeiat;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrafen.aghigh.Adapter.AddMadahAdapter;
import com.talrafen.aghigh.CustomView.PickerNumberCustum;
import com.talrafen.aghigh.Fragment.Home.FragmentAdd;
import com.talrafen.aghigh.Model.DataRegisterHeiat;
import com.talrafen.aghigh.Model.Event;
import com.talrafen.aghigh.Model.Heiat;
import com.talrafen.aghigh.R;
import com.talrafen.aghigh.Server.GetEvent;
import com.talrafen.aghigh.Server.GetOstan;
import com.talrafen.aghigh.Util.SetFont;
import com.talrafen.aghigh.Util.Utils;

import ir.hamsaa.persiandatepicker.Listener;
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

public class RegisterHeiatFragment extends Fragment implements View.OnClickListener {

    private View view;
    /**
     * Hour and minute last confirmed in the time dialog, for the start (mode 0) and end (mode 1)
     * times. They seed the pickers the next time the dialog opens, so reopening shows the previous
     * choice, and a dialog that has never been confirmed opens at 00:00.
     */
    private int startHourTime = 0;
    private int startMinTime = 0;
    private int endHourTime = 0;
    private int endMinTime = 0;

    private AppCompatEditText name;
    private AppCompatEditText near_station;
    private AppCompatEditText madah;
    private AppCompatEditText sokhanran;
    private AppCompatSpinner ostan;
    private AppCompatSpinner zone;
    private AppCompatSpinner typeProgram;
    private RecyclerView recyclerMadah;
    private RecyclerView recyclerSokhanran;
    private AddMadahAdapter addMadahAdapter;
    private AddMadahAdapter addSokhanranAdapter;
    /**
     * Entries accepted by the two add buttons. Each list backs its own AddMadahAdapter and is
     * joined with commas on submit. If a list is empty at submit time, the raw text in the
     * matching edit field is used instead.
     */
    private List<Heiat> listMadah=new ArrayList<>();
    private List<Heiat> listSokhanran=new ArrayList<>();

    private AppCompatCheckBox khahran;
    private AppCompatCheckBox park;
    private AppCompatCheckBox sofreh;
    private AppCompatCheckBox child;
    private AppCompatCheckBox entezamat;
    private AppCompatCheckBox khirye;

    private AppCompatTextView sDate;
    private AppCompatTextView eDate;
    private AppCompatTextView sTime;
    private AppCompatTextView eTime;

    private AppCompatImageButton addMadah;
    private AppCompatImageButton addSokhanran;
    private ScrollView scrollView;

    /**
     * These start as the labels shown in the time and date views, and onResume writes them back to
     * the views. After a pick, startTime and endTime hold "HH:mm", which is sent as is. startDate
     * and endDate hold year-month-day for sending, and startDate1 and endDate1 hold day-month-year
     * for display.
     */
    private String startTime="از ساعت";
    private String endTime="تا ساعت";
    private String startDate="از تاریخ";
    private String endDate="تا تاریخ";
    private String startDate1="از تاریخ";
    private String endDate1="تا تاریخ";

    /**
     * Each flag becomes true only when its picker confirms a value. onClick refuses to continue
     * while any flag is false, because until then the string fields above still hold their
     * placeholder labels.
     */
    private boolean checkStartDate=false;
    private boolean checkEndDate=false;
    private boolean checkStartTime=false;
    private boolean checkEndTime=false;

    public RegisterHeiatFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // init() must run first, because every later setup step uses the views it looks up. The
        // province spinner is set up in onResume instead of here.
        view=inflater.inflate(R.layout.fragment_register_heiat, container, false);
        init();
        initZone();
        initTypeProgram();
        initDateAndTime();
        setupRecycleMadah();
        setupRecycleSokhanran();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        },1);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Looks up every form view, applies the standard or bold fonts, makes this fragment the next
     * button's click listener and attaches length watchers to the three text fields.
     */
    private void init(){
        AppCompatTextView labelMonasebat=view.findViewById(R.id.label_monasebat);
        AppCompatTextView labelMahdudeh=view.findViewById(R.id.label_mahdudeh);
        AppCompatTextView titleDetail=view.findViewById(R.id.title_detail);
        scrollView=view.findViewById(R.id.scroll_register);
        recyclerMadah=view.findViewById(R.id.recycle_add_madah);
        recyclerSokhanran=view.findViewById(R.id.recycle_add_sokhanran);
        name=view.findViewById(R.id.name_heiat_register);
        madah=view.findViewById(R.id.name_madah_register);
        sokhanran=view.findViewById(R.id.name_sokhanran_register);
        near_station=view.findViewById(R.id.near_station);


        ostan=view.findViewById(R.id.ostan_register_heiat);
        typeProgram=view.findViewById(R.id.type_program_register_heiat);
        zone=view.findViewById(R.id.range_show_register_heiat);
        sDate=view.findViewById(R.id.sdate_register_heiat);
        eDate=view.findViewById(R.id.edate_register_heiat);
        sTime=view.findViewById(R.id.stime_register_heiat);
        eTime=view.findViewById(R.id.etime_register_heiat);
        addMadah=view.findViewById(R.id.add_madah);
        addSokhanran=view.findViewById(R.id.add_sokhanran);
        
        
        khahran=view.findViewById(R.id.khahran_register_heiat);
        park=view.findViewById(R.id.park_register_heiat);
        sofreh=view.findViewById(R.id.sofreh_register_heiat);
        child=view.findViewById(R.id.child_register_heiat);
        entezamat=view.findViewById(R.id.entezamat_register_heiat);
        khirye=view.findViewById(R.id.khirye_register_heiat);
        AppCompatButton next=view.findViewById(R.id.next_register);


        Typeface typeface= SetFont.setFontStandard(view.getContext());
        Typeface typefaceB= SetFont.setFontBold(view.getContext());

        titleDetail.setTypeface(typefaceB);
        name.setTypeface(typeface);
        madah.setTypeface(typeface);
        sokhanran.setTypeface(typeface);
        sDate.setTypeface(typefaceB);
        eDate.setTypeface(typefaceB);
        sTime.setTypeface(typefaceB);
        eTime.setTypeface(typefaceB);
        khahran.setTypeface(typeface);
        park.setTypeface(typeface);
        sofreh.setTypeface(typeface);
        entezamat.setTypeface(typeface);
        khirye.setTypeface(typeface);
        child.setTypeface(typeface);
        labelMonasebat.setTypeface(typeface);
        labelMahdudeh.setTypeface(typeface);
        next.setTypeface(typeface);

        next.setOnClickListener(this);

        // Mark the field red while it holds fewer than 5 characters
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or whitespace-only text counts as untouched and gets a white background,
                // so only 1 to 4 non-blank characters show the error drawable. For example, "  ab
                // " trims to length 2 and turns red.
                if (s.toString().trim().length()!=0) {
                    if (s.toString().trim().length() < 5) {
                        name.setBackground(getResources().getDrawable(R.drawable.error_edit_text));

                    } else {
                        name.setBackgroundColor(getResources().getColor(android.R.color.white));
                    }
                }
                else{
                    name.setBackgroundColor(getResources().getColor(android.R.color.white));
                }

            }
        });

        madah.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {


                // Same rule as the name field. Five trimmed characters is also the minimum the add
                // button accepts, so a red field means the entry would be ignored.
                if (s.toString().trim().length()!=0) {
                    if (s.toString().trim().length() < 5) {
                        madah.setBackground(getResources().getDrawable(R.drawable.error_edit_text));

                    } else {
                        madah.setBackgroundColor(getResources().getColor(android.R.color.white));
                    }
                }
                else{
                    madah.setBackgroundColor(getResources().getColor(android.R.color.white));
                }

            }
        });

        sokhanran.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Same length rule as the madah field, matching what the sokhanran add button
                // accepts.
                if (s.toString().trim().length()!=0) {

                    if (s.toString().trim().length() < 5) {
                        sokhanran.setBackground(getResources().getDrawable(R.drawable.error_edit_text));

                    } else {
                        sokhanran.setBackgroundColor(getResources().getColor(android.R.color.white));
                    }
                }
                else{
                    sokhanran.setBackgroundColor(getResources().getColor(android.R.color.white));
                }

            }
        });


    }

    /**
     * Called from onResume, not onCreateView, so the adapter is rebuilt each time the page resumes;
     * the saved default is selected only on a new spinner, else the user's choice stays.
     */
    private void initOstan(){
        SharedPreferences prefs =getActivity().getSharedPreferences("Ostan", 0);
        // On the first resume there is no adapter yet, so the saved position is read, falling back
        // to 7 when nothing is stored. On later resumes the spinner's current position is kept
        // across the rebuild.
        int myostan = ostan.getAdapter() == null ? prefs.getInt("myostan",7) : ostan.getSelectedItemPosition();
        ArrayAdapter<String> ostanAdapter = new ArrayAdapter<String>(getContext(),
                R.layout.spinner, GetOstan.getInctance().getList()){
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View v= super.getView(position, convertView, parent);
                ((TextView) v).setTextSize(13);
                ((TextView) v).setTextColor(getResources().getColor(R.color.text_gray));
                ((TextView) v).setTypeface(SetFont.setFontBold(view.getContext()));

                return v;
            }

            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View v= super.getDropDownView(position, convertView, parent);
                ((TextView) v).setTextSize(13);
                ((TextView) v).setTextColor(getResources().getColor(R.color.text_black_spinner));
                ((TextView) v).setTypeface(SetFont.setFontBold(view.getContext()));
                return v;
            }

        };
        ostanAdapter.setDropDownViewResource(R.layout.spinner_drop_down);
        ostan.setAdapter(ostanAdapter);
        ostan.setSelection(myostan);
        ostan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes getListOstan(), while the shown labels came from getList().
                // Both lists must therefore keep the same order and length, or the stored id and
                // name will not match the label the user picked.
                DataRegisterHeiat.getInctance().province=GetOstan.getInctance().getListOstan().get(position).getId();
                DataRegisterHeiat.getInctance().provinceName=GetOstan.getInctance().getListOstan().get(position).getTitle();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    private void initZone(){
        // Order matters: the listener below sends the 1-based position, not the label text.
        List<String>list=new ArrayList<String>();
        list.add("شمال");
        list.add("جنوب");
        list.add("غرب");
        list.add("شرق");
        list.add("مرکز");
        list.add("حومه");
        ArrayAdapter<String> zoneAdapter = new ArrayAdapter<String>(getContext(),
                R.layout.spinner, list){
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View v= super.getView(position, convertView, parent);
                Typeface typeface=SetFont.setFontBold(view.getContext());
                ((TextView) v).setTextColor(getResources().getColor(R.color.text_gray));
                ((TextView) v).setTextSize(12);
                ((TextView) v).setTypeface(typeface);
                return v;
            }

            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View v= super.getDropDownView(position, convertView, parent);
                Typeface typeface=SetFont.setFontBold(view.getContext());
                ((TextView) v).setTextColor(getResources().getColor(R.color.text_black_spinner));
                ((TextView) v).setTextSize(13);
                ((TextView) v).setTypeface(typeface);
                return v;
            }

        };
        zoneAdapter.setDropDownViewResource(R.layout.spinner_drop_down);
        zone.setAdapter(zoneAdapter);
        zone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Zone is stored as a 1-based position string. Picking the fourth entry (index 3)
                // stores "4", so reordering the list above changes what is sent.
                DataRegisterHeiat.getInctance().zone=String.valueOf(position+1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }
    private void initTypeProgram(){
        // A sentinel Event with id "-1" is put at index 0 so the spinner can represent no program
        // type. The real events from GetEvent follow it, offset by one position.
        final List<Event> categories=new ArrayList<>();
        Event event=new Event();
        event.title="هیچکدام";
        event.id="-1";
        categories.add(event);
        categories.addAll(GetEvent.getInctance().getList());
        ArrayAdapter<Event> typeProgramAdapter = new ArrayAdapter<Event>(getContext(),
                R.layout.spinner, categories){
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // By default ArrayAdapter would show each Event's toString(), so the title text is
                // set explicitly in both view methods.
                View v= super.getView(position, convertView, parent);
                Typeface typeface=SetFont.setFontBold(view.getContext());
                ((TextView) v).setTextColor(getResources().getColor(R.color.text_gray));
                ((TextView) v).setTextSize(12);
                ((TextView) v).setTypeface(typeface);
                ((TextView) v).setText(categories.get(position).title);
                return v;
            }

            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View v= super.getDropDownView(position, convertView, parent);
                Typeface typeface=SetFont.setFontBold(view.getContext());
                ((TextView) v).setTextColor(getResources().getColor(R.color.text_black_spinner));
                ((TextView) v).setTextSize(13);
                ((TextView) v).setTypeface(typeface);
                ((TextView) v).setText(categories.get(position).title);
                return v;
            }

        };
        typeProgramAdapter.setDropDownViewResource(R.layout.spinner_drop_down);
        typeProgram.setAdapter(typeProgramAdapter);
        typeProgram.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing "none" sets the event in DataRegisterHeiat back to its empty default,
                // so a value chosen earlier is not sent.
                if(!categories.get(position).id.equals("-1"))
                    DataRegisterHeiat.getInctance().event=categories.get(position).id;
                else
                    DataRegisterHeiat.getInctance().event="";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private void setupRecycleMadah(){
        // The adapter holds the same listMadah instance that the add button appends to. Notifying
        // the adapter is therefore enough to show a new entry.
        addMadahAdapter=new AddMadahAdapter(listMadah,getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerMadah.setLayoutManager(layoutManager);
        recyclerMadah.setItemAnimator(new FadeInAnimator());
        recyclerMadah.setAdapter(addMadahAdapter);
        addMadah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entries shorter than 5 trimmed characters are ignored without a message. An
                // accepted entry keeps its untrimmed text and is appended at the end.
                // notifyItemInserted(size-1) lets FadeInAnimator animate only the new item, and
                // the field is then cleared and reset to white.
                if (madah.getText().toString().trim().length()>=5){
                    Heiat heiat=new Heiat();
                    heiat.setMadhad(madah.getText().toString());
                    listMadah.add(heiat);
                    addMadahAdapter.notifyItemInserted(listMadah.size()-1);
                    madah.setText("");
                    madah.setBackgroundColor(getResources().getColor(android.R.color.white));
                }
            }
        });
    }

    private void setupRecycleSokhanran(){
        // Reuses AddMadahAdapter and the Heiat model for speakers, storing each name in the madhad
        // property. onClick reads it back with getMadhad().
        addSokhanranAdapter=new AddMadahAdapter(listSokhanran,getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerSokhanran.setLayoutManager(layoutManager);
        recyclerSokhanran.setItemAnimator(new FadeInAnimator());
        recyclerSokhanran.setAdapter(addSokhanranAdapter);
        addSokhanran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the madah add button: at least 5 trimmed characters, untrimmed text
                // kept, field cleared afterwards.
                if (sokhanran.getText().toString().trim().length()>=5){
                    Heiat heiat=new Heiat();
                    heiat.setMadhad(sokhanran.getText().toString());
                    listSokhanran.add(heiat);
                    addSokhanranAdapter.notifyItemInserted(listSokhanran.size()-1);
                    sokhanran.setText("");
                    sokhanran.setBackgroundColor(getResources().getColor(android.R.color.white));
                }
            }
        });
    }

    private void initDateAndTime(){
        // Mode 0 marks the start value and mode 1 the end value. The dialogs use it to choose
        // which fields and flags they update.
        sDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogDate(sDate,0);
            }
        });
        eDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogDate(eDate,1);
            }
        });
        sTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogNumber(sTime,0);
            }
        });
        eTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogNumber(eTime,1);
            }
        });
    }

    private void showDialogNumber(final AppCompatTextView textView, final int endORstart){
        AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(getContext());
        View view=LayoutInflater.from(getContext()).inflate(R.layout.dialog_pick_number,null,false);
        dialogBuilder.setView(view);
        final AlertDialog alertDialog=dialogBuilder.create();
        final AppCompatTextView okPicker=view.findViewById(R.id.ok_picker);
        final PickerNumberCustum hourPicker=view.findViewById(R.id.hourPicker);
        final PickerNumberCustum minPicker=view.findViewById(R.id.minPicker);
        // Builds 60 two-digit labels, "00" to "59", each passed through Utils.localeNumber. The
        // minute picker uses all 60. The hour picker uses the same array with its range set to
        // 0..23.
        String[]fromStr=new String[60];
        for (int i=0;i<60;i++){
            if (i>9)
                fromStr[i]=Utils.localeNumber( String.valueOf(i));
            else
                fromStr[i]=Utils.localeNumber( String.valueOf("0"+i));
        }
        hourPicker.setDisplayedValues(fromStr);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        minPicker.setDisplayedValues(fromStr);
        minPicker.setMinValue(0);
        minPicker.setMaxValue(fromStr.length-1);
        // Seeds both pickers from the last confirmed values for this mode, so an unconfirmed
        // dialog opens at 00:00.
        if (endORstart==0){
            hourPicker.setValue(startHourTime);
            minPicker.setValue(startMinTime);
        }else {
            hourPicker.setValue(endHourTime);
            minPicker.setValue(endMinTime);
        }

        okPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pads each part to two digits, so hour 7 and minute 5 give "07:05". The view
                // shows a localized copy, while startTime and endTime keep plain digits for
                // sending.
                String fromHour="",fromMin="";
                if (hourPicker.getValue()>9)
                    fromHour= String.valueOf(hourPicker.getValue());
                else
                    fromHour="0"+hourPicker.getValue();
                if (minPicker.getValue()>9)
                    fromMin= String.valueOf(minPicker.getValue());
                else
                    fromMin="0"+minPicker.getValue();
                textView.setText(String.valueOf( fromHour+":"+fromMin));
                textView.setText(Utils.localeNumber(textView.getText().toString()));
                if (endORstart==0){
                    // Integer.valueOf("07") parses to 7, so the padded strings convert back into
                    // the ints that seed the next dialog.
                    startHourTime=Integer.valueOf(fromHour);
                    startMinTime=Integer.valueOf(fromMin);
                    startTime=String.valueOf( (fromHour+":"+fromMin));
                    // Clears the error background that onClick may have set on this view, and sets
                    // the flag that lets submission pass this check.
                    sTime.setBackgroundColor(getResources().getColor(android.R.color.white));
                    checkStartTime=true;

                }else {
                    endHourTime=Integer.valueOf(fromHour);
                    endMinTime=Integer.valueOf(fromMin);
                    endTime=String.valueOf( (fromHour+":"+fromMin));
                    eTime.setBackgroundColor(getResources().getColor(android.R.color.white));
                    checkEndTime=true;
                }
                alertDialog.cancel();
            }
        });

        alertDialog.show();
    }

    private void showDialogDate(final AppCompatTextView textView, final int endORstart){
        // A new PersianCalendar starts the picker at the current date each time, not at the
        // previously chosen date.
        PersianCalendar initDate = new PersianCalendar();
        PersianDatePickerDialog picker=new PersianDatePickerDialog(getContext())
                .setPositiveButtonString("باشه")
                .setNegativeButton("بیخیال")
                .setTodayButton("امروز")
                .setTodayButtonVisible(true)
                .setInitDate(initDate)
                .setMaxYear(1405)
                .setMinYear(1395)
                .setTypeFace(SetFont.setFontStandard(getContext()))
                .setActionTextColor(Color.GRAY)
                .setListener(new Listener() {
                    @Override
                    public void onDateSelected(PersianCalendar persianCalendar) {

                        // Only onDateSelected changes state. Closing the dialog any other way
                        // leaves the date strings and flags as they were.
                        if (endORstart==0){
                            checkStartDate=true;
                            sDate.setBackgroundColor(getResources().getColor(android.R.color.white));
                            // Pads month and day to two digits. Year 1399, month 3, day 9 gives
                            // startDate "1399-03-09" and startDate1 "09-03-1399".
                            String month=""+persianCalendar.getPersianMonth();
                            String day=""+persianCalendar.getPersianDay();
                            if (day.length()==1)day="0"+day;
                            if(month.length()==1)month="0"+month;
                            startDate=String.valueOf(persianCalendar.getPersianYear()+"-"+month+"-"+day);
                            startDate1=String.valueOf(day+"-"+month+"-"+persianCalendar.getPersianYear());
                            Log.e("eeeeeeeee",startDate);
                        }else {
                            eDate.setBackgroundColor(getResources().getColor(android.R.color.white));
                            checkEndDate=true;
                            String month=""+persianCalendar.getPersianMonth();
                            String day=""+persianCalendar.getPersianDay();
                            if (day.length()==1)day="0"+day;
                            if(month.length()==1)month="0"+month;
                            endDate=String.valueOf(persianCalendar.getPersianYear()+"-"+month+"-"+day);
                            endDate1=String.valueOf(day+"-"+month+"-"+persianCalendar.getPersianYear());
                            Log.e("eeeeeeeee1",endDate);
                        }
                        // The label is built from unpadded parts, for example "9-3-1399". onResume
                        // later replaces it with the padded day-first form, "09-03-1399".
                        textView.setText(String.valueOf( (persianCalendar.getPersianDay()+"-"+persianCalendar.getPersianMonth()+"-"+persianCalendar.getPersianYear())));
                        textView.setText(Utils.localeNumber(textView.getText().toString()));
                    }

                    @Override
                    public void onDisimised() {

                    }
                });

        picker.show();
    }

    @Override
    public void onClick(View v) {
        // Checks run in the order name, start date, end date, start time, end time, and stop at
        // the first failure. Each failure shows a toast, scrolls to the top and marks that field
        // with the error background. Values are copied only after every check passes.
        if (name.getText().toString().trim().length()<5){
            Toast.makeText(getContext(),"لطفا فیلد اسم هیات را کامل کنید",Toast.LENGTH_SHORT).show();
            scrollView.scrollTo(0,0);
            name.setBackground(getResources().getDrawable(R.drawable.error_edit_text));
            return;
        }
        else if (!checkStartDate){
            scrollView.scrollTo(0,0);
            sDate.setBackground(getResources().getDrawable(R.drawable.error_edit_text));
            Toast.makeText(getContext(),"لطفا فیلد تاریخ را کامل کنید",Toast.LENGTH_SHORT).show();
            return;
        }
        else if (!checkEndDate){
            scrollView.scrollTo(0,0);
            eDate.setBackground(getResources().getDrawable(R.drawable.error_edit_text));
            Toast.makeText(getContext(),"لطفا فیلد تاریخ را کامل کنید",Toast.LENGTH_SHORT).show();
            return;
        }
        else if (!checkStartTime){
            Toast.makeText(getContext(),"لطفا فیلد زمان هیات را کامل کنید",Toast.LENGTH_SHORT).show();
            scrollView.scrollTo(0,0);
            sTime.setBackground(getResources().getDrawable(R.drawable.error_edit_text));
            return;
        }
        else if (!checkEndTime){
            Toast.makeText(getContext(),"لطفا فیلد زمان هیات را کامل کنید",Toast.LENGTH_SHORT).show();
            scrollView.scrollTo(0,0);
            eTime.setBackground(getResources().getDrawable(R.drawable.error_edit_text));
            return;
        }
        // Province, zone and event are not set here, because the spinner listeners already wrote
        // them into the singleton when the user chose them.
        DataRegisterHeiat.getInctance().title=name.getText().toString();
        DataRegisterHeiat.getInctance().fromdate=startDate;
        DataRegisterHeiat.getInctance().todate=endDate;
        DataRegisterHeiat.getInctance().fromtime=startTime;
        DataRegisterHeiat.getInctance().totime=endTime;
        DataRegisterHeiat.getInctance().bus_metro_station=near_station.getText().toString();
        // Joins list entries with commas and puts no comma after the last one, so "a", "b", "c"
        // becomes "a,b,c". When a list is empty, the trimmed text still in the field is used with
        // no length check, or "" if the field is blank.
        StringBuilder madahString=new StringBuilder();
        StringBuilder sokhanranString=new StringBuilder();
        if (listMadah.size()!=0) {

            for (int i=0;i<listMadah.size();i++){
                if(listMadah.size()-1!=i){
                    madahString.append(listMadah.get(i).getMadhad()).append(",");
                }else {
                    madahString.append(listMadah.get(i).getMadhad());
                }
            }
        }else {
            if(madah.getText().toString().trim().length()!=0)
                madahString.append(madah.getText().toString().trim());
            else
                madahString.append("");
        }
        if (listSokhanran.size()!=0) {

            for (int i=0;i<listSokhanran.size();i++){
                if(listSokhanran.size()-1!=i){
                    sokhanranString.append(listSokhanran.get(i).getMadhad()).append(",");
                }else {
                    sokhanranString.append(listSokhanran.get(i).getMadhad());
                }
            }
        }else {
            if(sokhanran.getText().toString().trim().length()!=0)
                sokhanranString.append(sokhanran.getText().toString().trim());
            else
                sokhanranString.append("");
        }
        DataRegisterHeiat.getInctance().madhad=madahString.toString();
        DataRegisterHeiat.getInctance().speaker=sokhanranString.toString();
        // Each option is sent as "1" when checked and "0" otherwise.
        DataRegisterHeiat.getInctance().khaharan=khahran.isChecked()?"1":"0";
        DataRegisterHeiat.getInctance().parking=park.isChecked()?"1":"0";
        DataRegisterHeiat.getInctance().sofreehsan=sofreh.isChecked()?"1":"0";
        DataRegisterHeiat.getInctance().mahd=child.isChecked()?"1":"0";
        DataRegisterHeiat.getInctance().security=entezamat.isChecked()?"1":"0";
        DataRegisterHeiat.getInctance().charity=khirye.isChecked()?"1":"0";
        // noLocationPicked is set on RegisterHeiatFragment2 before switching pages, and the data is
        // passed only through the DataRegisterHeiat singleton.
        RegisterHeiatFragment2.noLocationPicked=true;
       FragmentAdd.goPageTwo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The province adapter is rebuilt on every resume. The labels are then rewritten from the
        // stored strings, so returning from page two shows either the placeholders or the last
        // picked values. The dates use their day-first display forms.
        initOstan();
        sTime.setText(Utils.localeNumber(startTime));
        eTime.setText(Utils.localeNumber(endTime));
        sDate.setText(Utils.localeNumber(startDate1));
        eDate.setText(Utils.localeNumber(endDate1));
    }

}
