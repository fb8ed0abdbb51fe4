/*
 * Static paging window (start "0", end "1000"), item id and comment text, shared process-wide
 * rather than per instance.
 */
package com.talrafen.aghigh.Model;

public class CommentModel {
    public static String itemId;
    public static String start = "0";
    public static String end = "1000";
    public static String comment = "";
}
