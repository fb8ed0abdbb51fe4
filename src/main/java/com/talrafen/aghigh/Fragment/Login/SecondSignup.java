/*
 * Shows the second sign-up step. When the view is created, it binds the address field, the email
 * field, the continue button and a spinner, and gives the text fields and the button the standard
 * typeface. The fragment registers itself as the button's click listener. On click, it copies the
 * address and email text into the shared RegisterStep instance, skipping any field that holds no
 * text after trimming.
 */
package com.talrafen.aghigh.Fragment.Login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrafen.aghigh.Activity.LoginActivity;
import com.talrafen.aghigh.Model.RegisterStep;
import com.talrafen.aghigh.R;
import com.talrafen.aghigh.Util.SetFont;

public class SecondSignup extends Fragment implements View.OnClickListener {
    AppCompatEditText address , emailAdress;
    AppCompatButton continue2;
    AppCompatSpinner ostan ;
    LoginActivity activity ;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.second_register,container ,false);

        address = view.findViewById(R.id.address_register);
        emailAdress = view.findViewById(R.id.email_address_register);
        continue2 = view.findViewById(R.id.continue2);
        ostan = view.findViewById(R.id.ostan_user);

        address.setTypeface(SetFont.setFontStandard(getContext()));
        emailAdress.setTypeface(SetFont.setFontStandard(getContext()));

        continue2.setTypeface(SetFont.setFontStandard(getContext()));
        continue2.setOnClickListener(this);

        // The cast throws ClassCastException if the host activity is not a LoginActivity.
        activity = (LoginActivity) getActivity();
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only non-blank fields are written, so a blank field leaves whatever RegisterStep already
        // held for it.
        if(checkEmpty(address)){
            RegisterStep.getInctance().address = address.getText().toString();
        }
        if(checkEmpty(emailAdress)){
            RegisterStep.getInctance().email = emailAdress.getText().toString();
        }
    }
    /**
     * Returns true when the field has at least one non-whitespace character, so "  " gives false
     * and " a " gives true.
     */
    private boolean checkEmpty(AppCompatEditText text) {
        if (text.getText().toString().trim().length() > 0) {
            return true;
        }

        return false;
    }
}
