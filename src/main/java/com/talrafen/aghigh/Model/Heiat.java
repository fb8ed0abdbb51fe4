/*
 * Holds one heiat. Every value is text, including coordinates, dates and the "1"/"0" flags. All
 * fields are read through getters except zone, which is public. setMadhad and the public zone are
 * the only ways to change a value after creation.
 */
package com.talrafen.aghigh.Model;

/**
 * A heiat (program) as the list endpoints return it. Flags such as khaharan are "1" or "0".
 */
public class Heiat {

    /**
     * Public, so it is read and written directly with no getter.
     */
    public String zone;
    private String title;
    private String time_note;
    private String speaker;
    private String madhad;
    private String address;
    private String date;
    private String time;
    private String type;
    /**
     * Coordinates are text, for example "35.7", and must be parsed into numbers before any map
     * use.
     */
    private String lat;
    private String lng;
    /**
     * Each of these amenity flags is "1" or "0".
     */
    private String khaharan;
    private String parking;
    private String ehsan;
    private String mahd;
    private String charity;
    private String security;

    public String getTitle() {
        return title;
    }

    public String getTime_note() {
        return time_note;
    }

    public String getSpeaker() {
        return speaker;
    }

    public String getMadhad() {
        return madhad;
    }

    /**
     * madhad is the only private field with a setter.
     */
    public void setMadhad(String madhad) {
        this.madhad = madhad;
    }

    public String getAddress() {
        return address;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getKhaharan() {
        return khaharan;
    }

    public String getParking() {
        return parking;
    }

    public String getEhsan() {
        return ehsan;
    }

    public String getMahd() {
        return mahd;
    }

    public String getCharity() {
        return charity;
    }

    public String getSecurity() {
        return security;
    }
}
