/*
 * Profile page data with its media list, plus static paging (start "0", end "7"), idProfile, and
 * profileId, which ImageSocial and SearchModel set before opening Social.
 */
package com.talrafen.aghigh.Model;

import java.util.List;

public class MyPosts {
    public String name;
    public String nickname;
    public String bio;
    public String followStatus;
    public String image;
    public String followers;
    public String postCount;
    public List<Media> media;
    public static String idProfile = "0";
    public static String end = "7";
    public static String start = "0";

    public static String profileId;
}
