package com.talrafen.aghigh.Model;

/**
 * A slide of the home slider: its id (the list filter) and its image URL.
 */
public class ImageSlider {

    /**
     * The id the home list filters by when this slide is tapped.
     */
    public String id;
    /**
     * Gson fills both fields; a key missing from the answer leaves its field null.
     */
    public String image;
}
