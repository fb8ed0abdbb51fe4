package com.talrafen.aghigh.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * The number picker of the time dialog (hours and minutes).
 */
public class PickerNumberCustum extends NumberPicker {

    /**
     * The two constructors let it be built in code or inflated from layout XML.
     */
    public PickerNumberCustum(Context context) {
        super(context);
    }

    public PickerNumberCustum(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
