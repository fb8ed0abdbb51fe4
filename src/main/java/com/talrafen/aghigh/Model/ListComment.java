/*
 * One comment row: id, author name and image, comment text and time.
 */
package com.talrafen.aghigh.Model;

public class ListComment {

    public String id;
    public String name;
    public String image;
    public String comment;
    public String time;
}
