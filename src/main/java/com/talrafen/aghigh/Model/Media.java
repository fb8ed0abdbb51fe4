/*
 * One media post's fields, all strings, plus static paging values start "0" and end "50" and a
 * static screen width and height shared by every instance. ImageSocial reads file, likeCount,
 * likeStatus, profileImage, profileName and profileId from it.
 */
package com.talrafen.aghigh.Model;

public class Media {
    public static String start = "0";
    public static String end = "50";

    public String id;
    public String image;
    public String title;
    public String file;
    public String tag;
    public String area;
    public String likeStatus;
    public String likeCount;
    public String type;
    public String date;
    public String comment;
    public String view;
    public String detail;
    public String commentText;
    public String commentOwnerName;
    public String commentOwnerImage;
    public String profileName;
    public String profileImage;
    public String profileId;
    public static int withSreen, heightScreen;
}
