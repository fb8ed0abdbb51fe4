package com.talrafen.aghigh.Activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The base of the app's pager screens (Profile, ProfileSocial).
 */
public class ParrentActivity extends AppCompatActivity {
}
