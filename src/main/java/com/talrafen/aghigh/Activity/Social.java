package com.talrafen.aghigh.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.talrafen.aghigh.Fragment.SocialFragment;
import com.talrafen.aghigh.R;

/**
 * A user's page (SocialFragment): the intent's "name" and "profileImage" extras name the user
 * whose id is in MyPosts.profileId.
 */
public class Social extends AppCompatActivity {

    public SocialFragment socialFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social);
        socialFragment = new SocialFragment();
        // replace() runs on every onCreate, recreation included, so the container holds this new
        // instance and socialFragment points at the one shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.social_container, socialFragment).commit();
    }

    /** Page 1 is where one sends a post: SendPostActivity, which hosts the send form. */
    public void setCurrentViewPager(int page) {
        // Any other page number does nothing.
        if (page == 1)
            startActivity(new Intent(this, SendPostActivity.class));
    }
}
