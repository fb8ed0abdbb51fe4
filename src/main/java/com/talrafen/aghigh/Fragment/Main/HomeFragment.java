/*
 * Shows heiats in a scrolling grid that loads one page at a time from ServiceHelper.getListHeiat.
 * The shared static ListHeiat.start holds the request offset and moves forward after each page.
 * The loading flag makes sure only one page request runs at a time. Pulling to refresh resets the
 * offset to "0" and replaces the list, while scrolling to the end appends the next page. A second
 * grid, the slider, is filled by showFilterSlider and hidden again whenever a main page arrives.
 */
package com.talrafen.aghigh.Fragment.Main;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.talrafen.aghigh.Adapter.HeiatAdapter;
import com.talrafen.aghigh.Model.Heiat;
import com.talrafen.aghigh.Model.ListHeiat;
import com.talrafen.aghigh.R;
import com.talrafen.aghigh.Service.ServiceHelper;
import com.talrafen.aghigh.Util.Utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

    public   SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    GridLayoutManager mLayoutManager;
    GridLayoutManager mLayoutManagerSlider;
    AppCompatTextView notFound;
    RecyclerView recyclerViewSlider;
    private HeiatAdapter adapter;
    private HeiatAdapter adapterSlider;
    private List<Heiat> heiatList = new ArrayList<>();
    private List<Heiat> heiatListSlider = new ArrayList<>();
    /**
     * Scroll metrics, read from mLayoutManager on each downward scroll and compared to decide when
     * the end of the list is reached.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Gates paging: cleared when a page request starts, set again in onComplete, onError or
     * offline, so a failed request lets reaching the end ask for the same page again.
     */
    private boolean loading = true;
    String errorMassage = "";
    boolean diffrentProgress = true;
    AppCompatTextView tag;
    View view;


    public HomeFragment() {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);

        Typeface typeface = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/IRANSans_3.ttf");

        refreshLayout = view.findViewById(R.id.swiperefresh_home);
        recyclerView = view.findViewById(R.id.list_heiat);
        recyclerViewSlider = view.findViewById(R.id.recycleview_slider);
        notFound = view.findViewById(R.id.not_found);
        tag = view.findViewById(R.id.tag);

        notFound.setTypeface(typeface);
        // A fresh list is built before the adapter is created so the adapter and onNext share the
        // same list instance; replacing heiatList later would detach it from the adapter. The new
        // list starts again from the first page.
        heiatList = new ArrayList<>();
        ListHeiat.start = "0";
        adapter = new HeiatAdapter(heiatList, getContext(), getActivity());
        adapterSlider = new HeiatAdapter(heiatListSlider, getContext(), getActivity());
        // The text of the tag view sets the column count: "small" gives two columns, any other
        // text gives three. The slider grid always gets the same count as the main grid.
        if (tag.getText().toString().equals("small")) {
            mLayoutManager = new GridLayoutManager(getContext(), 2);
            mLayoutManagerSlider = new GridLayoutManager(getContext(), 2);
        } else {
            mLayoutManager = new GridLayoutManager(getContext(), 3);
            mLayoutManagerSlider = new GridLayoutManager(getContext(), 3);
        }
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerViewSlider.setLayoutManager(mLayoutManagerSlider);
        recyclerViewSlider.setItemAnimator(new DefaultItemAnimator());
        recyclerViewSlider.setHasFixedSize(true);
        recyclerViewSlider.setAdapter(adapterSlider);
        // Loads the first page after both adapters are attached. Because start is "0" and the list
        // is empty, appending and replacing give the same result here.
        initListAdapter(false);

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

        refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        diffrentProgress = false;
                        // The offset goes back to "0" before the request, and clearFirst is true,
                        // so onNext empties the list before adding the first page again.
                        ListHeiat.start = "0";
                        initListAdapter(true);
                    }
                }
        );


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Upward scrolls never trigger a page load.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();


                    if (loading) {
                        // Example: 6 children are on screen, the first visible position is 24 and
                        // there are 30 items, so 6 + 24 = 30 ≥ 30 and the next page is requested.
                        // Setting loading to false stops further requests until one of the
                        // callbacks sets it back.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            initListAdapter(false);
                        }
                    }
                }


            }
        });

        return view;
    }


    /**
     * Loads one page at ListHeiat.start. clearFirst true replaces the list and scrolls to the top;
     * false appends. With no connection the refresh spinner stops and loading reopens.
     */
    public void initListAdapter(final boolean clearFirst) {
        // When offline, no request is made, and this branch only resets the spinner and the gate.
        if(Utils.checkInternet(getContext())){
            ServiceHelper.getListHeiat(new Observer<ServiceHelper.allListHeiat>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(ServiceHelper.allListHeiat allHeiat) {
                    // Any page that arrives hides the slider, so results from showFilterSlider
                    // stay visible only until the next page load.
                    recyclerViewSlider.setVisibility(View.GONE);
                    if (clearFirst) {
                        recyclerView.smoothScrollToPosition(0);
                        heiatList.clear();
                    }
                    recyclerView.setVisibility(View.VISIBLE);
                    notFound.setVisibility(View.GONE);
                    heiatList.addAll(allHeiat.result);
                    // Once a page is in, the offset advances by the page size asked for
                    // (ListHeiat.end): "0" becomes "250", then "500". The offset must hold a
                    // decimal integer or Integer.valueOf throws.
                    ListHeiat.start = String.valueOf(Integer.valueOf(ListHeiat.start) + Integer.valueOf(ListHeiat.end));
                    // The adapter holds the same list instance, so one notify after the clear and
                    // addAll redraws both changes.
                    adapter.notifyDataSetChanged();
                    refreshLayout.setRefreshing(false);

                }

                @Override
                public void onError(Throwable e) {
                    // The toast is shown for any failure but the server's no-rows answer (a parse
                    // error "Expected BEGIN_ARRAY ..."); the spinner stops and paging reopens.
                    errorMassage = String.valueOf(e);
                    if (!errorMassage.startsWith("java.lang.IllegalStateException: Expected BEGIN_ARRAY")) {
                        showToast("مشکل در ارتباط با سروری دوباره تلاش کنید");
                    }
                    refreshLayout.setRefreshing(false);
                    loading = true;
                }

                @Override
                public void onComplete() {
                    loading = true;
                }
            });
        }else {
            refreshLayout.setRefreshing(false);
            loading = true;
        }
    }

    /**
     * Callbacks can arrive after the fragment has detached, when getContext returns null. In that
     * case no toast is shown.
     */
    private void showToast (String s){
        if(getContext() != null){
            Toast.makeText(getContext(),s,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces the slider contents with the filter-slider answer and shows the slider. Errors are
     * ignored, and when offline nothing happens.
     */
    public void showFilterSlider(){
        if(Utils.checkInternet(getContext())){
            ServiceHelper.getListFilterSlider(new Observer<ServiceHelper.allListHeiat>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ServiceHelper.allListHeiat allHeiat) {
                    heiatListSlider.clear();
                    recyclerViewSlider.setVisibility(View.VISIBLE);
                    notFound.setVisibility(View.GONE);
                    heiatListSlider.addAll(allHeiat.result);
                    adapterSlider.notifyDataSetChanged();
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }

    }
}
