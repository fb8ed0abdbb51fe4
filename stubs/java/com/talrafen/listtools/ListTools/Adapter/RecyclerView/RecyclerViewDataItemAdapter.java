/*
 * Stand-in for the maker's list library (com.talrafen.listtools), which can't be had here:
 * a RecyclerView adapter over DataItemBase items. Each item's layout is its view type; the adapter
 * inflates it, has the item bind it, and calls onShowItem / onHideItem as the row is attached /
 * detached and releaseView as it is recycled. It shows the caller's list itself, so the caller's
 * changes show after notifyDataSetChanged.
 */
package com.talrafen.listtools.ListTools.Adapter.RecyclerView;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrafen.listtools.ListTools.DataItem.DataItemBase;

import java.util.List;

public class RecyclerViewDataItemAdapter<T extends DataItemBase> extends RecyclerView.Adapter<RecyclerViewDataItemAdapter.ItemHolder> {

    private final List<T> items;

    public RecyclerViewDataItemAdapter(List<T> items) {
        this.items = items;
    }

    public static <T extends DataItemBase> RecyclerViewDataItemAdapter<T> initializeLinearRecyclerView(RecyclerView recyclerView, List<T> items) {
        return attach(recyclerView, new LinearLayoutManager(recyclerView.getContext()), items);
    }

    public static <T extends DataItemBase> RecyclerViewDataItemAdapter<T> initializeHorrizentalRecyclerView(RecyclerView recyclerView, List<T> items) {
        return attach(recyclerView, new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false), items);
    }

    public static <T extends DataItemBase> RecyclerViewDataItemAdapter<T> initializeGridRecyclerView(RecyclerView recyclerView, int spanCount, List<T> items) {
        return attach(recyclerView, new GridLayoutManager(recyclerView.getContext(), spanCount), items);
    }

    private static <T extends DataItemBase> RecyclerViewDataItemAdapter<T> attach(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, List<T> items) {
        RecyclerViewDataItemAdapter<T> adapter = new RecyclerViewDataItemAdapter<>(items);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getLayoutResId();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        holder.item = items.get(position);
        holder.item.bindView(holder.itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ItemHolder holder) {
        if (holder.item != null) holder.item.onShowItem();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ItemHolder holder) {
        if (holder.item != null) holder.item.onHideItem();
    }

    @Override
    public void onViewRecycled(@NonNull ItemHolder holder) {
        if (holder.item != null) holder.item.releaseView();
        holder.item = null;
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        DataItemBase item;

        ItemHolder(View itemView) {
            super(itemView);
        }
    }
}
