package com.talrafen.aghigh.Model;

/**
 * The about page: a title and its text.
 */
public class AboutUs {

    /**
     * The title heads the page; the detail is its body text.
     */
    public String title;
    public String detail;
}
