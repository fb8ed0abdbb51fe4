/*
 * Builds the profile header from the intent extras, then five post tabs through
 * TabAdapter.TabLayoutAdapter. Each tab has a custom view from adapter.getTabView. Without extras,
 * the header keeps its layout contents. getPost reloads the page by recreating the activity, which
 * runs onCreate again with the same intent.
 */
package com.talrafen.aghigh.Activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.talrafen.aghigh.Adapter.TabAdapter;
import com.talrafen.aghigh.Fragment.SocialProfile.AudioSocialFragment;
import com.talrafen.aghigh.Fragment.SocialProfile.FilmSocialFragment;
import com.talrafen.aghigh.Fragment.SocialProfile.GridSocialFragment;
import com.talrafen.aghigh.Fragment.SocialProfile.ImageSocialFragment;
import com.talrafen.aghigh.Fragment.SocialProfile.MatnSocialFragment;
import com.talrafen.aghigh.R;
import com.talrafen.aghigh.Util.SetFont;

/**
 * The posts of the user in MyPosts.profileId, in tabs: all of them as a grid, then images,
 * videos, voices and texts. The intent's "name" and "profileImage" extras head the page.
 */
public class SocialProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_profile);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            AppCompatTextView name = findViewById(R.id.social_profile_name);
            name.setTypeface(SetFont.setFontBold(this));
            // A missing "name" extra shows an empty name instead of null.
            name.setText(extras.getString("name", ""));
            String image = extras.getString("profileImage", "");
            // With no image extra, the layout's image stays and Glide is not called.
            if (!image.equals(""))
                Glide.with(this).load(image).into((CircularImageView) findViewById(R.id.social_profile_image));
        }

        ViewPager viewPager = findViewById(R.id.social_profile_viewpager);
        TabAdapter.TabLayoutAdapter adapter = new TabAdapter.TabLayoutAdapter(getSupportFragmentManager(), this);
        adapter.addFragment(new GridSocialFragment(), "همه");
        adapter.addFragment(new ImageSocialFragment(), "تصویر");
        adapter.addFragment(new FilmSocialFragment(), "ویدیو");
        adapter.addFragment(new AudioSocialFragment(), "صوت");
        adapter.addFragment(new MatnSocialFragment(), "متن");
        viewPager.setAdapter(adapter);
        TabLayout tabs = findViewById(R.id.social_profile_tabs);
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views can only be
        // set after it.
        tabs.setupWithViewPager(viewPager);
        // The index i matches the adapter position added above, for example i = 1 gives the image
        // tab's view.
        for (int i = 0; i < tabs.getTabCount(); i++)
            tabs.getTabAt(i).setCustomView(adapter.getTabView(i));
    }

    /** Loads the posts again, after one of them was deleted. */
    public void getPost() {
        // recreate() reruns onCreate with the same intent, so the header and tabs are built again.
        recreate();
    }
}
