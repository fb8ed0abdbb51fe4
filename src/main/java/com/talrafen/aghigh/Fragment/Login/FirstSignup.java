/*
 * First signup step: it collects a name, a province from a spinner and a mobile number, stores
 * them in the shared RegisterStep, and then calls ServiceHelper.getUser. A province must be chosen
 * and the number must pass checkValidMobile before any request is sent; the name is stored when
 * filled but never blocks. The continue button is disabled while the request runs, and every
 * outcome turns it back on. On success the activity's pager moves to item 0 and its timer starts,
 * and the reply's user id and type go into RegisterStep.
 */
package com.talrafen.aghigh.Fragment.Login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.talrafen.aghigh.Activity.LoginActivity;
import com.talrafen.aghigh.Model.RegisterStep;
import com.talrafen.aghigh.R;
import com.talrafen.aghigh.Server.GetOstan;
import com.talrafen.aghigh.Service.ServiceHelper;
import com.talrafen.aghigh.Util.SetFont;
import com.talrafen.aghigh.Util.ShowDialog;
import com.talrafen.aghigh.Util.Utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FirstSignup extends Fragment implements View.OnClickListener {

    AppCompatButton continue1;
    AppCompatEditText mobileNumber, name;
    AppCompatTextView errorText;
    LoginActivity activity;
    AppCompatSpinner ostan;
    /**
     * Name of the chosen province, or "" while the prompt at position 0 is selected. onClick
     * refuses to continue on "".
     */
    public String myOstan = "";
    /**
     * SharedPreferences file name that setOstan writes the chosen province to.
     */
    public static final String OSTAN = "Ostan";
    /**
     * This step's copy of GetOstan's titles, made by initOstan with the prompt at index 0; the shared
     * list stays as it is.
     */
    ArrayList<String> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.first_register, container, false);
        continue1 = view.findViewById(R.id.continue1);
        name = view.findViewById(R.id.name_register);
        mobileNumber = view.findViewById(R.id.mobile_number);
        mobileNumber.setImeOptions(EditorInfo.IME_ACTION_DONE);
        errorText = view.findViewById(R.id.error_number);
        ostan = view.findViewById(R.id.ostan_user);
        errorText.setTypeface(SetFont.setFontLight(getContext()));

        initOstan();
        // activity is set after initOstan. setOstan, which uses it, only runs for a non-zero
        // spinner position, which the initial setSelection(0) does not give.
        activity = (LoginActivity) getActivity();
        continue1.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        // An empty name is skipped without a message, and RegisterStep's name is not written.
        if (checkEmpty(name))
            RegisterStep.getInctance().name = name.getText().toString();

        if (myOstan.equals("")) {
            Toast.makeText(getContext(), "لطفا استان خود را انتخاب کنید", Toast.LENGTH_LONG).show();
        } else {
            // The checks run in this order: province, then presence of the number, then its
            // format. Each failure shows one message and stops there.
            if (checkEmpty(mobileNumber)) {
                if (checkValidMobile(mobileNumber.getText().toString())) {
                    // Disabled until the request ends, so repeated taps send only one request.
                    continue1.setClickable(false);
                    continue1.setEnabled(false);

                    // Stored exactly as typed, leading zero included; only the check strips it.
                    RegisterStep.getInctance().mobile = mobileNumber.getText().toString();
                    if (Utils.checkInternet(getContext()))
                        ServiceHelper.getUser(new Observer<ServiceHelper.typeUser>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(ServiceHelper.typeUser user) {
                                activity.registerViewPager.setCurrentItem(0);
                                activity.startTimer();
                                RegisterStep.getInctance().userid = user.result.userid;
                                RegisterStep.getInctance().type = user.result.type;
                                continue1.setClickable(true);
                                continue1.setEnabled(true);

                            }

                            @Override
                            public void onError(Throwable e) {
                                Toast.makeText(getContext(), "دوباره تلاش کنید", Toast.LENGTH_SHORT).show();
                                continue1.setClickable(true);
                                continue1.setEnabled(true);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                    else {
                        continue1.setClickable(true);
                        continue1.setEnabled(true);
                        ShowDialog.ShowInternet(getContext());
                    }
                } else {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText("* فرمت شماره همراه نادرست است");
                }
            } else {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText("* فیلد شماره همراه اجباری است");
            }
        }
    }

    /**
     * Drops one leading "0", then requires exactly ten digits. For example, "09123456789" becomes
     * "9123456789" and passes, "9123456789" passes as it is, and "0912345678" leaves nine digits
     * and fails. It runs only after checkEmpty, so substring(0, 1) always has a character.
     * checkEmpty trims but this check does not, so a number with leading spaces fails the format.
     */
    private boolean checkValidMobile(String number) {
        String part = number.substring(0, 1);
        if (part.equals("0"))
            number = number.substring(1);
        Pattern pattern = Pattern.compile("[0-9]{10}$");
        Matcher matcher = pattern.matcher(number);
        return matcher.matches();
    }

    /**
     * True when the text holds at least one character other than whitespace.
     */
    private boolean checkEmpty(AppCompatEditText text) {
        return text.getText().toString().trim().length() > 0;
    }

    // region ostan

    public void initOstan() {
        // The prompt goes in front, so onItemSelected treats spinner position p as index p - 1 of
        // GetOstan's getListOstan.
        list = new ArrayList<>(GetOstan.getInctance().getList());
        list.add(0, "انتخاب استان");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getContext(), R.layout.spinner, list) {

            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // Both overrides style each row the same way, with size-13 text, the spinner
                // colour and the bold font, for the closed spinner and for its drop-down list.
                View view = super.getView(position, convertView, parent);
                ((android.widget.TextView) view).setTextSize(13);
                ((android.widget.TextView) view).setTextColor(getResources().getColor(R.color.text_black_spinner));
                ((android.widget.TextView) view).setTypeface(SetFont.setFontBold(getContext()));

                return view;
            }

            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                ((android.widget.TextView) view).setTextSize(13);
                ((android.widget.TextView) view).setTextColor(getResources().getColor(R.color.text_black_spinner));
                ((android.widget.TextView) view).setTypeface(SetFont.setFontBold(getContext()));

                return view;
            }

        };
        adapter.setDropDownViewResource(R.layout.spinner_drop_down);
        ostan.setAdapter(adapter);
        ostan.setSelection(0);
        ostan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the prompt and clears myOstan. Any other position reads the
                // province id at position - 1, saves its spinner id and name through setOstan, and
                // keeps the name in myOstan; position 3, for example, reads getListOstan().get(2).
                ostan.setSelection(position);

                if (position != 0) {
                    RegisterStep.getInctance().province = GetOstan.getInctance().getListOstan().get(position - 1).getId();
                    setOstan(GetOstan.getInctance().getOstanIdSpinner(RegisterStep.getInctance().province) + "", ostan.getSelectedItem().toString());
                    myOstan = ostan.getSelectedItem().toString();

                } else
                    myOstan = "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Stores the id as an int under "myostan" and the name under "myostanName". The id string must
     * parse as an integer, or Integer.valueOf throws NumberFormatException.
     */
    private void setOstan(String id, String ostan) {
        SharedPreferences.Editor editor = activity
                .getSharedPreferences(OSTAN, Context.MODE_PRIVATE)
                .edit();
        editor.putInt("myostan", Integer.valueOf(id));
        editor.putString("myostanName", ostan);
        editor.apply();
    }

    // endregion ostan

}
