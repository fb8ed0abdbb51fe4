/*
 * Static, process-wide filter and paging settings for heiat listing: province, zone, time and
 * popularity flags defaulting to "0", a start/end window, coordinates, search text and gps/splash
 * switches. toFirst restores a subset of them to their defaults.
 */
package com.talrafen.aghigh.Model;

public class FilterHeiat {

    public static String province = "تهران";
    public static String zone = "0";
    public static String tonight = "0";
    public static String nearest = "0";
    public static String next_week = "0";
    public static String next_month = "0";
    public static String moed = "0";
    public static String event = "0";
    public static String most_view = "0";
    public static String populer = "0";
    public static String celebrities_pulpit = "0";
    public static String celebrities_madhad = "0";
    public static String start = "0";
    public static String end = "250";
    public static String lat = "0";
    public static String lng = "0";
    public static String search = "";
    public static String slider = "";
    public static boolean gps = true;
    public static boolean splash = true;

    /**
     * Only the fields assigned below are reset, with start going back to "0"; moed, event, end,
     * lat, lng, slider, gps and splash keep their current values.
     */
    public static void toFirst() {
        province = "تهران";
        zone = "0";
        tonight = "0";
        nearest = "0";
        next_week = "0";
        next_month = "0";
        most_view = "0";
        populer = "0";
        celebrities_pulpit = "0";
        celebrities_madhad = "0";
        search = "";
        start = "0";
    }
}
