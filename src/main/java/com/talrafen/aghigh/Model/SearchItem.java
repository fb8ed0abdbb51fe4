/*
 * One search result user (id, names, image) plus a static keyword shared by all instances.
 */
package com.talrafen.aghigh.Model;

public class SearchItem {

    public String id;
    public String name;
    public String nickname;
    public String image;
    public static String keyword;
}
