/*
 * Stand-in for the Persian date picker library (ir.hamsaa.persiandatepicker), which no registry
 * here serves: a Gregorian calendar that also reads and sets its date in the Jalali (Persian
 * solar) calendar. Leap years follow the 33-year rule, which matches the official calendar for
 * Jalali years 1178 to 1633 (1799 to 2254).
 */
package ir.hamsaa.persiandatepicker.util;

import java.util.GregorianCalendar;

public class PersianCalendar extends GregorianCalendar {

    private static final int[] LEAP_RESIDUES = {1, 5, 9, 13, 17, 22, 26, 30};

    /** Julian day number of 1 Farvardin of year 1 by the rule; 1 Farvardin 1400 was 21 March 2021. */
    private static final long EPOCH = julianDay(2021, 3, 21) - daysBeforeYear(1400);

    /** Today's date. */
    public PersianCalendar() {
        super();
    }

    /** Sets the date to the given Jalali year, month (1-12) and day; the time of day stays. */
    public void setPersianDate(int year, int month, int day) {
        long julianDay = EPOCH + daysBeforeYear(year) + daysBeforeMonth(month) + day - 1;
        long shift = julianDay - julianDay(get(YEAR), get(MONTH) + 1, get(DAY_OF_MONTH));
        add(DAY_OF_MONTH, (int) shift);
    }

    public int getPersianYear() {
        return persianDate()[0];
    }

    public int getPersianMonth() {
        return persianDate()[1];
    }

    public int getPersianDay() {
        return persianDate()[2];
    }

    /** Number of days in a Jalali month (1-12). */
    public static int monthLength(int year, int month) {
        if (month <= 6) return 31;
        if (month <= 11) return 30;
        return isPersianLeapYear(year) ? 30 : 29;
    }

    private static boolean isPersianLeapYear(int year) {
        int residue = year % 33;
        for (int r : LEAP_RESIDUES) if (r == residue) return true;
        return false;
    }

    /** Days from 1 Farvardin of year 1 to 1 Farvardin of the given (positive) year, by the 33-year rule. */
    private static long daysBeforeYear(int year) {
        long cycles = (year - 1) / 33;
        int rest = (year - 1) % 33;
        long leaps = cycles * LEAP_RESIDUES.length;
        for (int r : LEAP_RESIDUES) if (r <= rest) leaps++;
        return 365L * (year - 1) + leaps;
    }

    private static int daysBeforeMonth(int month) {
        return month <= 7 ? (month - 1) * 31 : 6 * 31 + (month - 7) * 30;
    }

    /** {year, month, day} in the Jalali calendar of this calendar's date. */
    private int[] persianDate() {
        long days = julianDay(get(YEAR), get(MONTH) + 1, get(DAY_OF_MONTH)) - EPOCH;
        int year = (int) (days / 365.2424) + 1;
        while (daysBeforeYear(year) > days) year--;
        while (daysBeforeYear(year + 1) <= days) year++;
        int dayOfYear = (int) (days - daysBeforeYear(year));
        int month = dayOfYear < 186 ? dayOfYear / 31 + 1 : (dayOfYear - 186) / 30 + 7;
        return new int[]{year, month, dayOfYear - daysBeforeMonth(month) + 1};
    }

    /** Julian day number of a Gregorian date (month 1-12). */
    private static long julianDay(int year, int month, int day) {
        int a = (14 - month) / 12;
        long y = year + 4800L - a;
        int m = month + 12 * a - 3;
        return day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
    }
}
