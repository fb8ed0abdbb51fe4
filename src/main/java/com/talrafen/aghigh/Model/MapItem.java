/*
 * Marker item for the Maps clustering utility, holding a Google Maps LatLng position plus a title
 * and snippet that getPosition, getTitle and getSnippet return. The three constructors differ only
 * in what they set: position alone, position with title and snippet, or position with title and a
 * Heiat, which leaves the snippet null.
 */
package com.talrafen.aghigh.Model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class MapItem implements ClusterItem
{
    public Heiat heiat;
    private LatLng mPosition;
    private String mTitle;
    private String mSnippet;


    public MapItem(double lat, double lng)
    {
        mPosition = new LatLng(lat, lng);
    }

    public MapItem(double lat, double lng, String title, String snippet)
    {
        mPosition = new LatLng(lat, lng);
        mTitle = title;
        mSnippet = snippet;
    }

    public MapItem(double lat, double lng, String title, Heiat heiat)
    {
        mPosition = new LatLng(lat, lng);
        mTitle = title;
        this.heiat = heiat;
    }

    @Override
    public LatLng getPosition()
    {
        return mPosition;
    }

    @Override
    public String getTitle()
    {
        return mTitle;
    }

    @Override
    public String getSnippet()
    {
        return mSnippet;
    }
}
