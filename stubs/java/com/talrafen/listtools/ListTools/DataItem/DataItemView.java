/*
 * Stand-in for the maker's list library (com.talrafen.listtools), which can't be had here:
 * the non-generic part of a list item, the row view it is bound to. findView lives here, not in
 * the generic DataItemBase, because a raw subclass (ImageSocial) assigns its result without a cast.
 */
package com.talrafen.listtools.ListTools.DataItem;

import android.view.View;

public abstract class DataItemView {

    View view;

    /** Finds a view in the row this item is bound to. */
    public <V extends View> V findView(int id) {
        return view.findViewById(id);
    }
}
