/*
 * Stand-in for the Persian date picker library (ir.hamsaa.persiandatepicker), which no registry
 * here serves: what PersianDatePickerDialog tells its caller.
 */
package ir.hamsaa.persiandatepicker;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;

public interface Listener {
    /** The user confirmed a date. */
    void onDateSelected(PersianCalendar persianCalendar);

    /** The dialog was closed without a date. */
    void onDisimised();
}
