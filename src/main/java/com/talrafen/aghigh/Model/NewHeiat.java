/*
 * Plain record of one heiat with schedule, speaker, location and facility fields, all strings; the
 * names match DataRegisterHeiat's, but there is no provinceName, no copy fields and no defaults.
 */
package com.talrafen.aghigh.Model;

public class NewHeiat {

    public String id;
    public String province;
    public String zone;
    public String fromdate;
    public String todate;
    public String fromtime;
    public String totime;
    public String madhad;
    public String speaker;
    public String title;
    public String bus_metro_station;
    public String address;
    public String detail;
    public String lat;
    public String lon;
    public String event;
    public String parking;
    public String mahd;
    public String charity;
    public String khaharan;
    public String sofreehsan;
    public String saferoom;
    public String security;

}
