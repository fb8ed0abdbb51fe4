/*
 * Hosts CommentFragment in comment_container.
 */
package com.talrafen.aghigh.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.talrafen.aghigh.Fragment.CommentFragment;
import com.talrafen.aghigh.R;

/**
 * The comments of the post in CommentModel.itemId.
 */
public class Comment extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy over the first.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.comment_container, new CommentFragment()).commit();
    }
}
