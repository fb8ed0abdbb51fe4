/*
 * Lists a profile's posts fetched from ServiceHelper.getListMyPost with the argument "1", loading
 * more as the user scrolls down. onViewCreated clears earlier state, binds listPost to a
 * ProfileAdapter and a vertical LinearLayoutManager, adds a scroll listener and fetches the first
 * page. getPost copies the tab's offset into MyPosts.start before each request. onNext appends the
 * returned media and advances the offset by 7. The load flag decides whether a scroll to the end
 * may start another request.
 */
package com.talrafen.aghigh.Fragment.SocialProfile;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrafen.aghigh.Adapter.ProfileAdapter;
import com.talrafen.aghigh.Model.Media;
import com.talrafen.aghigh.Model.MyPosts;
import com.talrafen.aghigh.R;
import com.talrafen.aghigh.Service.ServiceHelper;
import com.talrafen.aghigh.Util.ShowDialog;
import com.talrafen.aghigh.Util.Utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

public class FilmSocialFragment extends Fragment {

    LinearLayoutManager llm;
    private ProfileAdapter adapter;
    ArrayList<Media> listPost = new ArrayList<>();
    int visibleItemCount;
    int pastVisiblesItems;
    int totalItemCount;
    /**
     * Set false while a scroll-started request is pending and after a null media list; set true
     * again by a non-null list, an error or a missing connection.
     */
    private boolean load = true;
    // This tab's own paging offset: MyPosts.start is shared by all the tabs, so it is set from
    // this just before each request and this advances only once a page has arrived.
    private int start = 0;
    private boolean firstLoad = true;

    private AppCompatTextView emptyText;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_social, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_social_profile);
        emptyText = view.findViewById(R.id.textEmpty);

        // Reset on each new view so paging restarts at offset 0 with no stale rows in listPost.
        start = 0;
        listPost.clear();
        firstLoad = true;
        load = true;
        adapter = new ProfileAdapter(getActivity(), listPost);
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
                if (dy > 0) {
                    visibleItemCount = llm.getChildCount();
                    totalItemCount = llm.getItemCount();
                    Log.e("aaaaaa1visible==>", visibleItemCount + "      totalItemCount==>" + totalItemCount);
                    pastVisiblesItems = llm.findFirstVisibleItemPosition();
                    Log.e("aaaaaaa1pastVis", pastVisiblesItems + "");

                    // The last row is visible when the visible count plus the first visible
                    // position reaches the item count, e.g. 2 + 5 >= 7.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        Log.e("aaaaaaa1pastVis", "ccccccccccccc");

                        if (load) {


                            // Turned off before requesting so repeated onScrolled calls cannot
                            // queue duplicate pages.
                            load = false;

                            getPost();
                        }
                    }
                }
            }
        });


        getPost();
    }


    public void getPost() {
        if (Utils.checkInternet(getContext())) {
            MyPosts.start = String.valueOf(start);
            ServiceHelper.getListMyPost(new Observer<ServiceHelper.getListMyPost>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(ServiceHelper.getListMyPost value) {

                    // A null list on the first response means there is nothing to list, so the
                    // empty text appears; it is never hidden again here.
                    if (firstLoad && value.result.media == null) {
                        emptyText.setVisibility(View.VISIBLE);
                    }

                    firstLoad = false;
                    // Paging continues for any non-null list, even an empty one, which still moves
                    // start on by 7.
                    load = value.result.media != null;
                    try {
                        // Each item gets the response's profile image and nickname before it is
                        // added. A null list throws inside the try and is ignored, leaving start
                        // and the adapter as they were.
                        for (Media item : value.result.media) {
                            item.profileImage = value.result.image;
                            item.profileName = value.result.nickname;
                            listPost.add(item);
                        }
                        // A fixed step of 7 per response: after two pages start is 14, even if
                        // fewer items came back.
                        start += 7;
                        adapter.notifyDataSetChanged();

                    } catch (Exception ignored) {

                    }


                }


                @Override
                public void onError(Throwable e) {
                    // Re-enables scroll paging without moving start, so the next attempt repeats
                    // the failed offset.
                    load = true;

                }

                @Override
                public void onComplete() {

                }
            }, "1");
        } else {
            ShowDialog.ShowInternet(getContext());
            // Without this reset, scrolling could never request again after one offline attempt.
            load = true;
        }
    }
}
