/*
 * Shows a paged social feed of offers in a Container list, starting with one "follower" header
 * item and appending fetched posts below it. onCreateView wires the views, listeners and adapter,
 * then calls loadPost once. After that, loadPost runs again on pull-to-refresh and whenever a
 * downward scroll reaches the last item. Each successful page moves the static Offer.start forward
 * by 15 and appends the posts whose type is not "unknown". The scroll listener and the request
 * callbacks share the load flag, and together with refresh they share offerList and Offer.start.
 */
package com.talrafen.aghigh.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrafen.aghigh.Activity.SearchSocialActivity;
import com.talrafen.aghigh.Activity.SendPostActivity;
import com.talrafen.aghigh.Adapter.SocialAdapter;
import com.talrafen.aghigh.Model.Offer;
import com.talrafen.aghigh.R;
import com.talrafen.aghigh.Service.ServiceHelper;
import com.talrafen.aghigh.Util.SetFont;
import com.talrafen.aghigh.Util.ShowDialog;
import com.talrafen.aghigh.Util.Utils;
import com.talrafen.listtools.ListTools.DataItem.DataItemBase;

import im.ene.toro.widget.Container;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class OfferSocialFragment extends Fragment {
    /**
     * Scroll metrics, refreshed on every downward scroll and used only to decide whether the last
     * item is in view.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    Container recyclerView;

    View view, progressBar;
    /**
     * Static, so it holds the no-media view found by the latest onCreateView; the refresh listener
     * and onNext hide it.
     */
    public static View noMedia;
    ArrayList<DataItemBase> list = new ArrayList<>();
    /**
     * Handed to SocialAdapter when it is created, and every change here is followed by
     * notifyDataSetChanged so the list redraws.
     */
    ArrayList<Offer> offerList = new ArrayList<>();
    AppCompatImageButton back, search;
    AppCompatTextView title;
    private SwipeRefreshLayout swipeLayout;
    private SocialAdapter adapter;
    private Boolean flagLoadFollower = false;
    LinearLayoutManager llm;
    boolean load = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_offer_social, container, false);
        // Without a connection only a dialog is shown; the view is still built, and loadPost
        // checks the connection again.
        if (!Utils.checkInternet(view.getContext())) {
            ShowDialog.ShowInternet(view.getContext());
        }
        noMedia = null;
        recyclerView = view.findViewById(R.id.offer_social_recyclerview);
        noMedia = view.findViewById(R.id.no_media);
        back = view.findViewById(R.id.back_social_offer);
        search = view.findViewById(R.id.search_social_offer);
        title = view.findViewById(R.id.title_social_offer);
        progressBar = view.findViewById(R.id.progress_social);


        title.setTypeface(SetFont.setFontBold(view.getContext()));


        // flagLoadFollower marks this fragment's list as begun: it gets the "follower" header item
        // once, and pages from the first post whatever the shared Offer.start was left at.
        if (!flagLoadFollower) {
            flagLoadFollower = true;
            Offer.start = "0";
            Offer offer = new Offer();
            offer.type = "follower";
            offerList.add(offer);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
        });

        // Hidden at first; the loadPost call at the end of this method shows it again unless the
        // swipe spinner is active.
        progressBar.setVisibility(View.GONE);
        swipeLayout = view.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh rebuilds the feed from scratch: the list is cleared, the header item
                // is put back, and paging restarts at "0" before the first page is requested.
                offerList.clear();
                noMedia.setVisibility(View.GONE);
                Offer offer = new Offer();
                offer.type = "follower";
                offerList.add(offer);

                Offer.start = "0";
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                loadPost();
            }
        });
        swipeLayout.setColorSchemeResources(R.color.colorPrimary);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), SearchSocialActivity.class));
            }
        });

        adapter = new SocialAdapter(getActivity(), offerList);
        llm = new LinearLayoutManager(getContext());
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
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = llm.getChildCount();
                    totalItemCount = llm.getItemCount();
                    pastVisiblesItems = llm.findFirstVisibleItemPosition();
                    // Example: with 5 children shown, the first visible at position 10 and 15
                    // items in all, 5 + 10 >= 15 holds, so the next page is requested.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        // load blocks a second request while one is pending. It is set true again
                        // in onNext or onError, or at once when there is no connection.
                        if (load) {
                            load = false;
                            loadPost();
                        }
                    }
                }
            }
        });

        // Only these three Type values make the send button visible; for any other value its
        // visibility is left as the layout sets it.
        if (ServiceHelper.Type.equals("1") || ServiceHelper.Type.equals("2") || ServiceHelper.Type.equals("3"))
            view.findViewById(R.id.float_send).setVisibility(View.VISIBLE);

        // The click listener is attached whatever the visibility, and it opens the post-sending
        // screen.
        view.findViewById(R.id.float_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(OfferSocialFragment.this.view.getContext(), SendPostActivity.class));

            }
        });
        loadPost();
        return view;
    }


    private void loadPost() {
        // During a pull-to-refresh the swipe spinner already shows progress, so the bar is shown
        // only for the first load and for scroll loads.
        if (!swipeLayout.isRefreshing())
            progressBar.setVisibility(View.VISIBLE);
        if (Utils.checkInternet(getContext()))
            ServiceHelper.getListSocial(new Observer<ServiceHelper.getListsocial>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ServiceHelper.getListsocial getListsocial) {
                    noMedia.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    if (swipeLayout != null)
                        swipeLayout.setRefreshing(false);
                    // Offer.start is parsed as an int, so it must hold a number; starting from "0"
                    // it becomes "15", then "30", one step per page received.
                    Offer.start = String.valueOf(Integer.valueOf(Offer.start) + 15);
                    for (Offer o : getListsocial.result) {
                        // Posts of type "unknown" are dropped, but they still count toward the
                        // 15-item advance above.
                        if (!o.type.equals("unknown"))
                            offerList.add(o);
                    }
                    // Re-enabled only after the new items are in the list, so the scroll listener
                    // cannot ask for the same page twice.
                    load = true;
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError(Throwable e) {
                    // On failure Offer.start and the list stay as they were, so the next scroll to
                    // the bottom asks for the same page again.
                    progressBar.setVisibility(View.GONE);
                    swipeLayout.setRefreshing(false);
                    load = true;
                }

                @Override
                public void onComplete() {

                }
            });
        else {
            // No request is sent; the indicators are cleared and load is reset so a later scroll
            // can try again.
            ShowDialog.ShowInternet(getContext());
            progressBar.setVisibility(View.GONE);
            if (swipeLayout != null)
                swipeLayout.setRefreshing(false);
            load = true;
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stores the display size in static Offer fields, with size.x as width in withSreen and
        // size.y as height in heightScreen.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        android.graphics.Point size = new android.graphics.Point();
        display.getSize(size);
        Offer.heightScreen = size.y;
        Offer.withSreen = size.x;

    }


}
