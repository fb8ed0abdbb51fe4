/*
 * Shows a social profile screen: a header with name, picture, follower and post counts and bio, a
 * follow or post-sending button, and a list of posts loaded a page at a time. onCreateView binds
 * the views, starts checkFollow, fills the header from the Social activity's intent extras or from
 * the EditProfile singleton, then requests the first page. getPost appends kept media to listPost,
 * which the adapter shares, and refreshes the counts. A scroll listener advances the shared static
 * offset MyPosts.start and calls getPost, with the load flag allowing only one page request at a
 * time. follow toggles the follow state and adjusts the shown follower count from the server's
 * answer.
 */
package com.talrafen.aghigh.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.talrafen.aghigh.Activity.Profile;
import com.talrafen.aghigh.Activity.Social;
import com.talrafen.aghigh.Adapter.MySocialAdapter;
import com.talrafen.aghigh.Model.EditProfile;
import com.talrafen.aghigh.Model.Media;
import com.talrafen.aghigh.Model.MyPosts;
import com.talrafen.aghigh.R;
import com.talrafen.aghigh.Service.ServiceHelper;
import com.talrafen.aghigh.Util.SetFont;
import com.talrafen.aghigh.Util.ShowDialog;
import com.talrafen.aghigh.Util.Utils;
import com.talrafen.listtools.ListTools.DataItem.DataItemBase;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

public class SocialFragment extends Fragment {


    AppCompatTextView emptyPost;
    RecyclerView recyclerView;
    AppCompatImageButton sendPost;
    AppCompatTextView labelFollower;
    AppCompatTextView labelFollowing;
    AppCompatTextView labelPost;
    AppCompatTextView follower;
    AppCompatTextView following;
    AppCompatTextView postCount;
    AppCompatTextView nameUser;
    AppCompatTextView bioUser;
    Social activity;
    CircularImageView imageSocial;
    AppCompatButton followButtun;


    ArrayList<DataItemBase> list = new ArrayList<>();
    /**
     * Handed to MySocialAdapter in onCreateView, so every item getPost adds here shows up after
     * notifyDataSetChanged.
     */
    ArrayList<Media> listPost = new ArrayList<>();
    MySocialAdapter adapter;
    View view;
    LinearLayoutManager llm;
    String name;
    String profileImage;
    /**
     * Filled from the layout manager on each downward scroll to decide whether the end of the list
     * has been reached.
     */
    int visibleItemCount, totalItemCount,pastVisiblesItems;
    /**
     * True while no page request is pending; the scroll listener sets it false before requesting,
     * and getPost's onNext or onError set it back to true.
     */
    private boolean load = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main_instagram, container, false);
        activity = (Social) getActivity();
        emptyPost = view.findViewById(R.id.nopost_profileocial);
        recyclerView = view.findViewById(R.id.recycler_social);
        sendPost = view.findViewById(R.id.send_post_social);
        labelFollower = view.findViewById(R.id.follower_text);
        labelFollowing = view.findViewById(R.id.followeing_text);
        labelPost = view.findViewById(R.id.post_text);
        follower = view.findViewById(R.id.follower);
        following = view.findViewById(R.id.following);
        postCount = view.findViewById(R.id.post_count);
        nameUser = view.findViewById(R.id.name_user);
        bioUser = view.findViewById(R.id.bio_user);
        imageSocial = view.findViewById(R.id.image_social);
        followButtun = view.findViewById(R.id.btn_follow);
        // Stays hidden until checkFollow gets an answer, so a failed check leaves the button
        // invisible even though onError re-enables it.
        followButtun.setVisibility(View.GONE);

        followButtun.setTypeface(SetFont.setFontStandard(getContext()));
        labelFollower.setTypeface(SetFont.setFontStandard(getContext()));
        labelFollowing.setTypeface(SetFont.setFontStandard(getContext()));
        labelPost.setTypeface(SetFont.setFontStandard(getContext()));
        following.setTypeface(SetFont.setFontBold(getContext()));
        follower.setTypeface(SetFont.setFontBold(getContext()));
        postCount.setTypeface(SetFont.setFontBold(getContext()));
        nameUser.setTypeface(SetFont.setFontBold(getContext()));
        bioUser.setTypeface(SetFont.setFontBold(getContext()));
        // Rewrites the follower count already in the layout into locale digits before any server
        // value arrives.
        follower.setText(Utils.localeNumber(follower.getText().toString()));
       checkFollow();

       followButtun.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
            // Compares the text with the label checkFollow sets when the shown profile is the
            // user's own; any other text means the button toggles following.
            if(!followButtun.getText().equals("ارسال پست")){
                follow();
            }else {
                startActivity(new Intent(getContext(),Profile.class));
            }

           }
       });

        // Extras carry the name and picture of the profile being viewed; without them the screen
        // shows the signed-in user's own nickname and image from EditProfile.
        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            name= extras.getString("name","بدون اسم");
            // With no image passed the default is empty, which skips the Glide load below; when
            // there are no extras at all, name and profileImage stay null, and getPost then leaves
            // each media's own values.
            profileImage= extras.getString("profileImage","");
            nameUser.setText(name);
            if(!profileImage .equals("")) {
                // thumbnail(0.01f) shows a copy at 1% of full size while the full image loads.
                Glide.with(getContext())
                        .load(profileImage).thumbnail(0.01f)
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .dontAnimate()
                                .centerCrop()
                                .dontTransform())
                        .into(imageSocial);
            }
        }else {
            nameUser.setText(EditProfile.getInctance().nickname);
            Glide.with(getContext())
                    .load(EditProfile.getInctance().image).thumbnail(0.01f)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .dontAnimate()
                            .centerCrop()
                            .dontTransform())
                    .into(imageSocial);
        }
        // The separate send-post button is kept only when the viewed profile id matches the
        // current user id.
        if(!MyPosts.profileId.equals(ServiceHelper.UserId))
            sendPost.setVisibility(View.GONE);

        adapter = new MySocialAdapter((Social) getActivity(), listPost);
        llm = new LinearLayoutManager(getContext());
        recyclerView.setItemAnimator(new FadeInAnimator());
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger a new page; upward or zero-distance scrolls
                // are ignored.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = llm.getChildCount();
                    totalItemCount = llm.getItemCount();
                    pastVisiblesItems = llm.findFirstVisibleItemPosition();

                    // For example, 5 rows visible starting at position 10 with 15 items in all
                    // gives 15 >= 15, so the last item is on screen and the next page is fetched.
                    if((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        if(load){
                            // The offset is kept as a string and grows by a page (MyPosts.end, 7),
                            // for example "0" becomes "7".
                            MyPosts.start = String.valueOf(Integer.valueOf(MyPosts.start)+7);
                            load = false;
                            getPost(false);
                        }
                    }
                }
            }
        });
        // The first fetch starts at the first post, whatever offset another page left.
        MyPosts.start = "0";
        // Passing false keeps whatever is already in listPost; pages accumulate rather than
        // replace each other.
        getPost(false);


        sendPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Switches the hosting activity's pager to page index 1.
               activity.setCurrentViewPager(1);
            }
        });
        return view;
    }

    /**
     * Requests one page of posts and appends the kept ones to listPost; clear empties the list
     * first, but every caller here passes false.
     */
    public void getPost(boolean clear) {

        if (Utils.checkInternet(getContext())) {

            if (clear) {
                listPost.clear();
            }


            ServiceHelper.getListMyPost(new Observer<ServiceHelper.getListMyPost>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ServiceHelper.getListMyPost post) {
                    // Reset before parsing, so a page whose parsing throws still lets the next
                    // scroll ask for more.
                    load=true;
                    try {
                        MyPosts myPosts = post.result;
                        follower.setText(myPosts.followers);
                        follower.setText(Utils.localeNumber(follower.getText().toString()));
                        postCount.setText(Utils.localeNumber(String.valueOf(myPosts.postCount)));
                        for (Media media : myPosts.media) {
                            // Media whose type is "unknown" are dropped; kept ones take the passed
                            // profile picture and name when those were supplied.
                            if (!media.type.equals("unknown")) {
                                if(profileImage!=null)
                                media.profileImage=profileImage;
                                if(name!=null)
                                media.profileName=name;

                                listPost.add(media);
                                // Set inside the loop, so the bio changes only when the page holds
                                // at least one kept media item.
                                bioUser.setText(myPosts.bio);

                            }

                        }
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }

                    // The empty-state text reflects the whole accumulated list, not just the
                    // latest page.
                    if (listPost.size() == 0) {
                        emptyPost.setVisibility(View.VISIBLE);
                    } else {
                        emptyPost.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Re-enables paging after a failed request; MyPosts.start was already advanced
                    // by the scroll listener.
                    load = true;
                }

                @Override
                public void onComplete() {

                }
                // No type: every post of the page, of any kind ("0" asks for images only).
            }, null);





        } else {
            // Without a connection a dialog is shown and no request is made.
            ShowDialog.ShowInternet(getContext());
        }

    }



    /**
     * Disables the button while the follow state is being fetched; a result of "0" shows the
     * follow label and "1" the unfollow label, while null or other values leave the text
     * unchanged.
     */
    public void checkFollow(){
        followButtun.setEnabled(false);
        followButtun.setClickable(false);
        ServiceHelper.checkFollow(new Observer<ServiceHelper.StringResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ServiceHelper.StringResult stringResult) {
                followButtun.setVisibility(View.VISIBLE);
                followButtun.setClickable(true);
                followButtun.setEnabled(true);

                if (stringResult.result != null) {
                    if (stringResult.result.equals("0")) {
                        followButtun.setText("دنبال کردن");
                    } else if (stringResult.result.equals("1")) {
                        followButtun.setText("دنبال نکردن");

                    }
                }
                // Checked after the follow labels, so for the user's own profile this label and
                // click action replace both the label and the listener set in onCreateView.
                if(MyPosts.profileId.equals(ServiceHelper.UserId)) {
                    followButtun.setText("ارسال پست");
                    followButtun.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.setCurrentViewPager(1);
                            // Hides the separate send-post button once the header button has been
                            // used to reach the posting page.
                            sendPost.setVisibility(View.GONE);
                        }
                    });
                }

            }

            @Override
            public void onError(Throwable e) {
                // Only enabling is restored; visibility is left as set in onCreateView.
                followButtun.setEnabled(true);
                followButtun.setClickable(true);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Asks the server to toggle following: result "1" means now following, so the count goes up by
     * one; "2" means unfollowed, so it goes down by one; any other result changes nothing.
     */
    public void follow() {
        if (Utils.checkInternet(getContext())) {
            ServiceHelper.setFollow(new Observer<ServiceHelper.StringResult>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ServiceHelper.StringResult stringResult) {
                    if (stringResult.result.equals("1")) {
                        increaseFollower();
                        followButtun.setText("دنبال نکردن");
                    } else if (stringResult.result.equals("2")) {
                        decreaseFollower();
                        followButtun.setText("دنبال کردن");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(getContext(), "ناموفق , دوباره تلاش کنید", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete() {

                }
            });


        } else {
            ShowDialog.ShowInternet(getContext());
        }

    }


   private void increaseFollower(){
       // Parses the shown count and adds one, for example "12" becomes "13", then writes it back
       // in locale digits.
       String s = String.valueOf(Integer.valueOf(follower.getText().toString()) + 1);
       follower.setText(Utils.localeNumber(s));

   }

    private void decreaseFollower(){
        // Same as increaseFollower but subtracts one, for example "12" becomes "11".
        String s=String.valueOf(Integer.valueOf(follower.getText().toString())-1);
        follower.setText(Utils.localeNumber(s));
    }

    /**
     * Lowers the shown post count by one, for example "8" becomes "7"; unlike the other counters,
     * the new value is written without localeNumber.
     */
    public void setPostCount(){
        int intValue = Integer.valueOf(postCount.getText().toString());
        postCount.setText( String.valueOf(intValue-1));
    }
}
