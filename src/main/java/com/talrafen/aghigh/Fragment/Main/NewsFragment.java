/*
 * Loads news items from ServiceHelper.getnews into a RecyclerView, and shows an empty-state text
 * instead when the result is empty or the request fails. onCreateView builds the adapter over the
 * list field, attaches it, and only then starts the request, so the callback always has an adapter
 * to notify. The adapter and the fragment share that list object, so results are copied into it in
 * place rather than swapped for a new list. The disposable captured in onSubscribe is kept so that
 * onDestroyView can end the request together with the view.
 */
package com.talrafen.aghigh.Fragment.Main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.talrafen.aghigh.Activity.NewsActivity;
import com.talrafen.aghigh.Adapter.NewsAdapter;
import com.talrafen.aghigh.Model.News;
import com.talrafen.aghigh.R;
import com.talrafen.aghigh.Service.ServiceHelper;
import com.talrafen.aghigh.Util.SetFont;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends Fragment implements View.OnClickListener{
    NewsActivity activity;
    private NewsAdapter adapter;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    /**
     * Handed to the adapter in onCreateView; the adapter draws from this same object, so changes
     * must be made to its contents.
     */
    List<News> list = new ArrayList<>();
    View view;
    AppCompatTextView emptyNews;
    /**
     * Set in onSubscribe and disposed in onDestroyView; it stays null if the view is destroyed
     * before the request subscribes.
     */
    private Disposable newsRequest;

    String checkTwiceClick = "";
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_news, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        // The cast requires the host activity to be a NewsActivity; any other host throws
        // ClassCastException here.
        activity = (NewsActivity) getActivity();
        adapter = new NewsAdapter(activity, list);
        emptyNews = view.findViewById(R.id.empty_news);
        emptyNews.setTypeface(SetFont.setFontStandard(getContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Runs after setAdapter, so an early onNext can already call notifyDataSetChanged on an
        // attached adapter.
        initNews();
        return view;
    }

    private void initListAdapter() {
        for (int i = 0; i < 10; i++) {
            News news = new News();
            news.title = "salam" + i;
            list.add(news);
        }
        adapter.notifyDataSetChanged();
    }
    private void initNews() {
        ServiceHelper.getnews(new Observer<ServiceHelper.GetNews>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                newsRequest = disposable;
            }

            @Override
            public void onNext(ServiceHelper.GetNews getNews) {
                // A non-empty result replaces what is in the list, which outlives a view made
                // again, so the items are not listed twice.
                if (getNews.result.size() != 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyNews.setVisibility(View.GONE);
                    list.clear();
                    list.addAll(getNews.result);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty result leaves any earlier items in the list, but hides the list
                    // behind the empty-state text.
                    recyclerView.setVisibility(View.GONE);
                    emptyNews.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failure is shown the same way as an empty result; the error itself is not
                // shown.
                recyclerView.setVisibility(View.GONE);
                emptyNews.setVisibility(View.VISIBLE);
            }

            @Override
            public void onComplete() {

            }
        });
    }
    @Override
    public void onDestroyView() {
        // The view's request ends with it; a view made again asks anew.
        if (newsRequest != null) newsRequest.dispose();
        super.onDestroyView();
    }

    private synchronized void setList(List<News> list) {
        this.list = list;
    }
    @Override
    public void onClick(View v) {
    }
}
