package com.talrafen.aghigh.Model;

/**
 * A province: its id and its Persian title.
 */
public class Ostan {

    private String id;
    private String title;

    /**
     * GetOstan calls equals() on this id, so it must not be null.
     */
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
