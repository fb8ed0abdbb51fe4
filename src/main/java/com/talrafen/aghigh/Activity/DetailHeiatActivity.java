/*
 * Hosts DetailHeiatFragment in detail_container.
 */
package com.talrafen.aghigh.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.talrafen.aghigh.Fragment.Main.DetailHeiatFragment;
import com.talrafen.aghigh.R;

/**
 * The detail of the heiat in DetailHeiatFragment.heiat.
 */
public class DetailHeiatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_heiat);
        // On a fresh start only: after a recreation the fragment manager has already restored the
        // fragment, and replacing it again would build a second copy.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.detail_container, new DetailHeiatFragment()).commit();
    }
}
