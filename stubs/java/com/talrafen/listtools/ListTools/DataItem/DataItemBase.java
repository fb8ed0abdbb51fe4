/*
 * Stand-in for the maker's list library (com.talrafen.listtools), which can't be had here:
 * one row of a RecyclerViewDataItemAdapter. The item names its layout and binds it in
 * initializeView; the adapter tells it when its row is shown, hidden and recycled.
 */
package com.talrafen.listtools.ListTools.DataItem;

import android.view.View;

public abstract class DataItemBase<T> extends DataItemView {

    private final int layoutResId;

    public DataItemBase(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    /** Called by the adapter: binds this item to a row inflated from its layout. */
    public void bindView(View view) {
        this.view = view;
        initializeView(view);
    }

    public abstract void initializeView(View view);

    /** The row is attached to the list. */
    public void onShowItem() {
    }

    /** The row is detached from the list. */
    public void onHideItem() {
    }

    /** The row is recycled for another item: this item lets go of it. */
    public void releaseView() {
        view = null;
    }
}
