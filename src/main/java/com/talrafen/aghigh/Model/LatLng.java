/*
 * String-typed id with latitude and longitude, separate from the Google Maps LatLng that MapItem
 * uses.
 */
package com.talrafen.aghigh.Model;

public class LatLng {

    public String id;
    public String lat;
    public String lon;
}
