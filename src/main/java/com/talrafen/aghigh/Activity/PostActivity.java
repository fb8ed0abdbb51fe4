/*
 * Fetches the post whose id is in the static postId through ServiceHelper.onePost. It shows that
 * post in a toro Container with the same SocialAdapter the feed uses. The list starts empty and
 * gains the post when the reply arrives, and a failed call leaves the screen empty. postId stays
 * set after the screen closes, until setPostId is called again.
 */
package com.talrafen.aghigh.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;

import com.talrafen.aghigh.Adapter.SocialAdapter;
import com.talrafen.aghigh.Model.Offer;
import com.talrafen.aghigh.R;
import com.talrafen.aghigh.Service.ServiceHelper;

import java.util.ArrayList;
import java.util.List;

import im.ene.toro.widget.Container;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * One post, the one given to setPostId before the screen opens, in the feed's post row.
 */
public class PostActivity extends AppCompatActivity {

    /**
     * Static, so the id must be set through setPostId before the activity starts.
     */
    private static String postId;
    /**
     * The adapter holds this same list, so appending here and notifying is enough to show a row.
     */
    private final List<Offer> posts = new ArrayList<>();

    public static void setPostId(String id) {
        postId = id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        Container container = findViewById(R.id.post_container);
        final SocialAdapter adapter = new SocialAdapter(this, posts);
        container.setLayoutManager(new LinearLayoutManager(this));
        container.setAdapter(adapter);
        ServiceHelper.onePost(new Observer<ServiceHelper.getPost>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ServiceHelper.getPost value) {
                // Each emitted value appends one row, so a second emission would show a second
                // post.
                posts.add(value.result);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        }, postId);
    }
}
