/*
 * Collects the fields of one heiat registration in a single shared instance: callers fetch it with
 * getInctance, fill the public fields, and call clear to start over with defaults. Text fields
 * default to empty, id to "1", and the flag fields from khaharan to saferoom default to "0".
 */
package com.talrafen.aghigh.Model;

public class DataRegisterHeiat {

    public String id = "1";
    public String title = "";
    public String province = "";
    public String provinceName = "";
    public String zone = "";
    public String event = "";
    public String fromdate = "";
    public String todate = "";
    public String fromtime = "";
    public String totime = "";
    public String madhad = "";
    public String speaker = "";
    public String bus_metro_station = "";
    public String address = "";
    public String detail = "";
    public String addressCopy = "";
    public String detailCopy = "";
    public String lat = "";
    public String lon = "";
    public String khaharan = "0";
    public String parking = "0";
    public String sofreehsan = "0";
    public String mahd = "0";
    public String charity = "0";
    public String security = "0";
    public String saferoom = "0";

    private static DataRegisterHeiat instance = new DataRegisterHeiat();

    private DataRegisterHeiat() {

    }

    public static DataRegisterHeiat getInctance() {
        return instance;
    }

    public static void clear(){
        // A new object replaces the old one, so references obtained earlier from getInctance keep
        // the old values; callers must fetch again after clear.
        instance = new DataRegisterHeiat();
    }
}
