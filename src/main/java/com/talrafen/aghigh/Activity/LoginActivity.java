package com.talrafen.aghigh.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.talrafen.aghigh.Adapter.ViewPagerAdapter;
import com.talrafen.aghigh.CustomView.ViewpagerCustom;
import com.talrafen.aghigh.Fragment.Login.FirstSignup;
import com.talrafen.aghigh.Fragment.Login.FourthSignup;
import com.talrafen.aghigh.R;

/**
 * Sign-up: the pages run right to left, FirstSignup (mobile number) at position 1 first, then
 * FourthSignup (the SMS code) at position 0.
 */
public class LoginActivity extends AppCompatActivity {

    public ViewpagerCustom registerViewPager;
    private FourthSignup fourthSignup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        registerViewPager = findViewById(R.id.login_viewpager);
        // Kept in a field so startTimer() reaches the same instance the pager shows.
        fourthSignup = new FourthSignup();
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(fourthSignup, "code");
        adapter.addFragment(new FirstSignup(), "mobile");
        registerViewPager.setAdapter(adapter);
        // The mobile page opens first; swipes are off, so only code turns the pager to the code
        // page.
        registerViewPager.setCurrentItem(1);
    }

    /** Starts the SMS code's countdown once the code has been sent. */
    public void startTimer() {
        fourthSignup.startTime();
    }
}
