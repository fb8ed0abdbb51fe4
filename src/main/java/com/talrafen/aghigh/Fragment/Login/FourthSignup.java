/*
 * Last signup step: the user types the SMS code, which ServiceHelper.SendSms sends, while a
 * 90-second countdown decides when a new code may be requested. When the countdown finishes it
 * shows the resend link and sets checkReSend. The resend handler needs that flag and clears it, so
 * only one resend runs at a time. A reply of "1" finishes the activity, opens Home, and saves the
 * user id and type from RegisterStep to preferences before RegisterStep is cleared.
 */
package com.talrafen.aghigh.Fragment.Login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.talrafen.aghigh.Activity.Home;
import com.talrafen.aghigh.Model.RegisterStep;
import com.talrafen.aghigh.R;
import com.talrafen.aghigh.Service.ServiceHelper;
import com.talrafen.aghigh.Util.SetFont;
import com.talrafen.aghigh.Util.Utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class FourthSignup extends Fragment implements View.OnClickListener {

    AppCompatButton continue4;
    AppCompatTextView timer, reSend;
    AppCompatEditText code;
    CountDownTimer countDown;
    private SharedPreferences sharedpreferences;

    public final static String OTP_REGEX = "[0-9]{1,6}";
    /**
     * True only after a countdown ends or a resend fails; while it is false, a resend tap sends
     * nothing.
     */
    boolean checkReSend = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fourth_register, container, false);
        timer = view.findViewById(R.id.timer);
        code = view.findViewById(R.id.activate_code);
        continue4 = view.findViewById(R.id.continue4);
        reSend = view.findViewById(R.id.resend_sms);

        timer.setTypeface(SetFont.setFontStandard(getContext()));
        continue4.setTypeface(SetFont.setFontStandard(getContext()));
        reSend.setTypeface(SetFont.setFontStandard(getContext()));

        sharedpreferences = getActivity().getSharedPreferences(getString(R.string.SharePerformenceIdUser), Context.MODE_PRIVATE);
        reSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link hides on every tap, even when checkReSend is false and nothing is sent.
                reSend.setVisibility(View.INVISIBLE);
                if (checkReSend) {
                    checkReSend = false;
                    // On success the timer is shown and a new countdown starts. On error the link
                    // comes back and checkReSend is set again so the user can retry.
                    ServiceHelper.reSendSms(new Observer<ServiceHelper.StringResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ServiceHelper.StringResult result) {
                            timer.setVisibility(View.VISIBLE);
                            startTime();
                        }

                        @Override
                        public void onError(Throwable e) {
                            reSend.setVisibility(View.VISIBLE);
                            Toast.makeText(getContext(), "دوباره تلاش کنید", Toast.LENGTH_SHORT).show();
                            checkReSend = true;
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
            }
        });
        continue4.setOnClickListener(this);
        return view;
    }

    /**
     * Does nothing while the timer view is still null, which is before onCreateView has found it.
     * It ticks once a second for 90 seconds.
     */
    public void startTime() {

        if (timer != null) {
            countDown = new CountDownTimer(90000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows seconds % 60 first, padded to two digits, then "0" plus whole minutes.
                    // With 65 seconds left this gives "05 : 01", and with 89 it gives "29 : 01".
                    // The minute part is at most 1 because the count starts at 90 seconds.
                    long seconds = millisUntilFinished / 1000;

                    int secondDigit = 0;
                    if (String.valueOf(seconds % 60).length() < 2)
                        secondDigit = 1;

                    if (secondDigit == 1) {
                        timer.setText(Utils.localeNumber("0" + seconds % 60 + " : 0" + seconds / 60));
                    } else
                        timer.setText(Utils.localeNumber(seconds % 60 + " : 0" + seconds / 60));
                }

                @Override
                public void onFinish() {
                    timer.setVisibility(View.INVISIBLE);
                    reSend.setVisibility(View.VISIBLE);
                    // The countdown's end is the only place in this class that first allows a
                    // resend.
                    checkReSend = true;
                }
            }.start();
        }
    }

    @Override
    public void onClick(View view) {
        // Made unclickable at once, and made clickable again on every path except success, where
        // the activity finishes.
        continue4.setClickable(false);
        // Only a trimmed length of 4 to 6 is sent: "12345" passes, while "123" and "1234567" are
        // refused without a request. The untrimmed text is what goes into RegisterStep.
        if (code.getText().toString().trim().length() >= 4 && code.getText().toString().trim().length() < 7) {
            RegisterStep.getInctance().code = code.getText().toString();
            ServiceHelper.SendSms(new Observer<ServiceHelper.StringResult>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ServiceHelper.StringResult result) {
                    // A null reply or a null result is handled the same as a wrong code.
                    if (result != null && result.result != null) {
                        // Only "1" means the code was accepted; any other result is a wrong code.
                        if (result.result.equals("1")) {
                            getActivity().finish();
                            startActivity(new Intent(getContext(), Home.class));
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            // The put calls read the user id and type from RegisterStep before
                            // RegisterStep.clear() runs. These are the keys that FragmentMore's
                            // exit entry overwrites.
                            editor.putString("userid", RegisterStep.getInctance().userid);
                            editor.putString("type", RegisterStep.getInctance().type);
                            RegisterStep.clear();
                            editor.apply();
                        } else {
                            continue4.setClickable(true);
                            Toast.makeText(getContext(), "کد اشتباه است", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        continue4.setClickable(true);
                        Toast.makeText(getContext(), "کد اشتباه است", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    continue4.setClickable(true);
                    Toast.makeText(getContext(), "خطا در اتصال به سرور", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete() {

                }
            });

        } else {
            continue4.setClickable(true);
            Toast.makeText(getContext(), "کد نادرست است", Toast.LENGTH_SHORT).show();
        }
    }
}
