/*
 * Part of the stand-in for the app's backend server (see BackendStandIn): the Jalali (Persian)
 * calendar dates that the app sends and shows ("1403-05-12"), as days since 1970-01-01, so that
 * the heiat list can tell tonight, next week and next month. Leap years follow the 33-year
 * arithmetic rule.
 */
package backend;

import java.time.LocalDate;

final class Jalali {
    /** 1 Farvardin 1403 fell on 20 March 2024. */
    private static final long NOWRUZ_1403 = LocalDate.of(2024, 3, 20).toEpochDay();

    private Jalali() {
    }

    static boolean leap(int year) {
        return Math.floorMod(25 * year + 11, 33) < 8;
    }

    private static int yearLength(int year) {
        return leap(year) ? 366 : 365;
    }

    private static int monthLength(int year, int month) {
        return month <= 6 ? 31 : month <= 11 ? 30 : leap(year) ? 30 : 29;
    }

    static long epochDay(int year, int month, int day) {
        long days = NOWRUZ_1403;
        for (int y = 1403; y < year; y++) days += yearLength(y);
        for (int y = year; y < 1403; y++) days -= yearLength(y);
        return days + (month <= 6 ? (month - 1) * 31 : 186 + (month - 7) * 30) + day - 1;
    }

    /** "1403-5-2" or "1403-05-02" (anything after the day is ignored); null if it is no date. */
    static Long epochDay(String date) {
        if (date == null) return null;
        String[] parts = date.trim().split("[-/ ]");
        if (parts.length < 3) return null;
        try {
            int year = Integer.parseInt(parts[0]), month = Integer.parseInt(parts[1]), day = Integer.parseInt(parts[2]);
            if (year < 1200 || year > 1600 || month < 1 || month > 12 || day < 1 || day > monthLength(year, month)) return null;
            return epochDay(year, month, day);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** "yyyy-MM-dd" in the Jalali calendar. */
    static String format(long epochDay) {
        int year = 1403;
        long start = NOWRUZ_1403;
        while (epochDay < start) {
            year--;
            start -= yearLength(year);
        }
        while (epochDay >= start + yearLength(year)) {
            start += yearLength(year);
            year++;
        }
        int dayOfYear = (int) (epochDay - start);
        int month = dayOfYear < 186 ? dayOfYear / 31 + 1 : (dayOfYear - 186) / 30 + 7;
        int day = dayOfYear < 186 ? dayOfYear % 31 + 1 : (dayOfYear - 186) % 30 + 1;
        return String.format("%04d-%02d-%02d", year, month, day);
    }

    /** Today in the JVM's time zone, the same day the app's date pickers see. */
    static long today() {
        return LocalDate.now().toEpochDay();
    }
}
