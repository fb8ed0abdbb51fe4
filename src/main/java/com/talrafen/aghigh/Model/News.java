/*
 * One news entry's id, detail, body, title, date and image, with static paging start "0" and end
 * "50".
 */
package com.talrafen.aghigh.Model;

public class News {

    public String id;
    public String detail;

    public static String start = "0";
    public static String end = "50";
    public String body;
    public String title;
    public String date;
    public String image;
}
