/*
 * Shows a list of search results that refreshes on every edit of the keyword field. Each edit
 * stores the text in the static SearchItem.keyword and then calls setList, which subscribes to
 * ServiceHelper.getSearchOffer and rebuilds the rows from the answer. When the view is created,
 * the fragment also writes the screen size into Offer's static fields. When the view is destroyed,
 * it disposes the latest request.
 */
package com.talrafen.aghigh.Fragment;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrafen.aghigh.Model.Offer;
import com.talrafen.aghigh.Model.SearchItem;
import com.talrafen.aghigh.Model.SearchModel;
import com.talrafen.aghigh.R;
import com.talrafen.aghigh.Service.ServiceHelper;
import com.talrafen.aghigh.Util.SetFont;
import com.talrafen.listtools.ListTools.Adapter.RecyclerView.RecyclerViewDataItemAdapter;
import com.talrafen.listtools.ListTools.DataItem.DataItemBase;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class SearchOffer extends Fragment {

	View view;
	RecyclerView recyclerView;
	AppCompatImageButton search;
	AppCompatEditText keyword;
	ArrayList<DataItemBase> list = new ArrayList<>();
	RecyclerViewDataItemAdapter adapter;
	/**
	 * Subscription of the most recent search; replaced in onSubscribe and disposed in
	 * onDestroyView, stays null until the first edit.
	 */
	Disposable request;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.search_offer, container, false);
		recyclerView = view.findViewById(R.id.recycler_search);
		search = view.findViewById(R.id.search_btn_main);
		keyword = view.findViewById(R.id.keyword_search_main);
		keyword.setTypeface(SetFont.setFontStandard(getContext()));

		keyword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The keyword goes into the shared static before setList runs, because the request
				// call itself takes no keyword argument.
				SearchItem.keyword = keyword.getText().toString();
				setList();
			}
		});

		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// This button closes the host activity rather than starting a search; getActivity
				// is null once the fragment is detached.
				if (getActivity() != null)
					getActivity().finish();
			}
		});

		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// Size is in pixels, e.g. a 1080x1920 display gives heightScreen 1920 and withSreen 1080.
		Offer.heightScreen = size.y;
		Offer.withSreen = size.x;
	}

	@Override
	public void onDestroyView() {
		if (request != null)
			request.dispose();
		super.onDestroyView();
	}

	private void setList() {
		ServiceHelper.getSearchOffer(new Observer<ServiceHelper.SearchResult>() {

			@Override
			public void onSubscribe(Disposable d) {
				// A newer keyword's request drops the earlier one, so a late answer can't replace
				// its results.
				if (request != null)
					request.dispose();
				request = d;
			}

			@Override
			public void onNext(ServiceHelper.SearchResult value) {
				try {
					// The same list object passed to the adapter is cleared and refilled, and the
					// adapter is created only on the first answer.
					list.clear();
					for (SearchItem searchItem : value.result) {
						list.add(new SearchModel(getContext(), searchItem));
					}
					if (adapter == null)
						adapter = RecyclerViewDataItemAdapter.initializeLinearRecyclerView(recyclerView, list);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					// Any failure while building rows, such as a null result array, leaves an
					// empty list instead of the previous keyword's rows.
					list.clear();
					if (adapter != null)
						adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onError(Throwable e) {
				// A failed request also empties the screen, so no rows from an older keyword
				// remain.
				list.clear();
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}

			@Override
			public void onComplete() {

			}
		});
	}
}
