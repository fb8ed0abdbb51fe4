/*
 * One offer post's fields as strings, with static paging start "0" and end "15" and a static
 * screen width and height. ImageSocial uses an Offer in preference to a Media when given both.
 */
package com.talrafen.aghigh.Model;

public class Offer {
    public static String start = "0";
    public static String end = "15";
    public static int withSreen, heightScreen;


    public String id;
    public String type;
    public String detail;
    public String file;
    public String view;
    public String likeCount;
    public String likeStatus;
    public String comment;
    public String commentText;
    public String commentOwnerName;
    public String commentOwnerImage;
    public String profileName;
    public String profileImage;
    public String profileId;
    public String date;
    public String area;
    public String tag;
    public String title;


}
