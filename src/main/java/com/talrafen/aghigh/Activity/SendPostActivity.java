/*
 * Shows the post-sending layout. Leaving with Back sets MyPosts.profileId to the current
 * ServiceHelper.UserId and starts SocialProfileActivity before this activity closes.
 */
package com.talrafen.aghigh.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.talrafen.aghigh.Model.MyPosts;
import com.talrafen.aghigh.R;
import com.talrafen.aghigh.Service.ServiceHelper;

public class SendPostActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_post);

    }

    @Override
    public void onBackPressed() {
        MyPosts.profileId= ServiceHelper.UserId;
        startActivity(new Intent(this,SocialProfileActivity.class));
        super.onBackPressed();
    }
}
