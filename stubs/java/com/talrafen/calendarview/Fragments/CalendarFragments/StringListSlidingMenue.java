/*
 * Stand-in for the maker's dialog library (com.talrafen.calendarview), which can't be had here:
 * a menu that slides up from the bottom, lists the titles it is given and reports the position
 * the user picks.
 */
package com.talrafen.calendarview.Fragments.CalendarFragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class StringListSlidingMenue extends BottomSheetDialogFragment {

    public interface ItemSelectedListener {
        void onItemSelected(int position);
    }

    private List<String> titleList = new ArrayList<>();
    private ItemSelectedListener selectListener;

    public void setTitleList(List<String> titleList) {
        this.titleList = titleList;
    }

    public void setSelectListener(ItemSelectedListener selectListener) {
        this.selectListener = selectListener;
    }

    public void show(FragmentManager manager) {
        show(manager, "StringListSlidingMenue");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        TypedValue background = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, background, true);
        for (int i = 0; i < titleList.size(); i++) {
            final int position = i;
            TextView row = new TextView(context);
            row.setText(titleList.get(i));
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.setBackgroundResource(background.resourceId);
            row.setOnClickListener(v -> {
                if (selectListener != null) selectListener.onItemSelected(position);
                dismiss();
            });
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return list;
    }
}
