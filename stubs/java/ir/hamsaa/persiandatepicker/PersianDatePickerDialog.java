/*
 * Stand-in for the Persian date picker library (ir.hamsaa.persiandatepicker), which no registry
 * here serves: a dialog with year, month and day pickers in the Jalali calendar, within the given
 * years, starting at the init date; its positive button hands the date to the listener.
 */
package ir.hamsaa.persiandatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;

public class PersianDatePickerDialog {

    private static final String[] MONTH_NAMES = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    private final Context context;
    private String positiveButtonString = "تایید";
    private String negativeButtonString = "انصراف";
    private String todayButtonString = "امروز";
    private boolean todayButtonVisible;
    private PersianCalendar initDate = new PersianCalendar();
    private int minYear = 1300;
    private int maxYear = 1450;
    private Typeface typeface;
    private Integer actionTextColor;
    private Listener listener;

    public PersianDatePickerDialog(Context context) {
        this.context = context;
    }

    public PersianDatePickerDialog setPositiveButtonString(String text) {
        positiveButtonString = text;
        return this;
    }

    public PersianDatePickerDialog setNegativeButton(String text) {
        negativeButtonString = text;
        return this;
    }

    public PersianDatePickerDialog setTodayButton(String text) {
        todayButtonString = text;
        return this;
    }

    public PersianDatePickerDialog setTodayButtonVisible(boolean visible) {
        todayButtonVisible = visible;
        return this;
    }

    public PersianDatePickerDialog setInitDate(PersianCalendar date) {
        initDate = date;
        return this;
    }

    public PersianDatePickerDialog setMinYear(int year) {
        minYear = year;
        return this;
    }

    public PersianDatePickerDialog setMaxYear(int year) {
        maxYear = year;
        return this;
    }

    public PersianDatePickerDialog setTypeFace(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public PersianDatePickerDialog setActionTextColor(int color) {
        actionTextColor = color;
        return this;
    }

    public PersianDatePickerDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        final NumberPicker year = new NumberPicker(context);
        final NumberPicker month = new NumberPicker(context);
        final NumberPicker day = new NumberPicker(context);
        year.setMinValue(minYear);
        year.setMaxValue(maxYear);
        month.setMinValue(1);
        month.setMaxValue(12);
        month.setDisplayedValues(MONTH_NAMES);
        day.setMinValue(1);
        NumberPicker.OnValueChangeListener monthLength = (picker, oldValue, newValue) ->
                day.setMaxValue(PersianCalendar.monthLength(year.getValue(), month.getValue()));
        year.setOnValueChangedListener(monthLength);
        month.setOnValueChangedListener(monthLength);
        setPickers(year, month, day, initDate);

        LinearLayout pickers = new LinearLayout(context);
        pickers.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams weight = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        pickers.addView(year, weight);
        pickers.addView(month, weight);
        pickers.addView(day, weight);

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(pickers)
                .setPositiveButton(positiveButtonString, (dialog, which) -> {
                    PersianCalendar picked = new PersianCalendar();
                    picked.setPersianDate(year.getValue(), month.getValue(), day.getValue());
                    if (listener != null) listener.onDateSelected(picked);
                })
                .setNegativeButton(negativeButtonString, (dialog, which) -> dialog.cancel())
                .setOnCancelListener(dialog -> {
                    if (listener != null) listener.onDisimised();
                });
        if (todayButtonVisible) builder.setNeutralButton(todayButtonString, null);
        AlertDialog dialog = builder.create();
        dialog.show();
        if (todayButtonVisible) {
            // moves the pickers to today and leaves the dialog open
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(v -> setPickers(year, month, day, new PersianCalendar()));
        }
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
            Button button = dialog.getButton(which);
            if (button == null) continue;
            if (typeface != null) button.setTypeface(typeface);
            if (actionTextColor != null) button.setTextColor(actionTextColor);
        }
    }

    private static void setPickers(NumberPicker year, NumberPicker month, NumberPicker day, PersianCalendar date) {
        // a wrapping NumberPicker would wrap a year out of range around instead of stopping at the end
        year.setValue(Math.max(year.getMinValue(), Math.min(year.getMaxValue(), date.getPersianYear())));
        month.setValue(date.getPersianMonth());
        day.setMaxValue(PersianCalendar.monthLength(year.getValue(), month.getValue()));
        day.setValue(date.getPersianDay());
    }
}
