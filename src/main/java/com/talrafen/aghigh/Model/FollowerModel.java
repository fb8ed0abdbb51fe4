/*
 * Plain record of one follower entry: id, names, type, image, follow status and follow count, all
 * strings.
 */
package com.talrafen.aghigh.Model;

public class FollowerModel {

    public String id;
    public String name;
    public String username;
    public String type;
    public String image;
    public String followStatus;
    public String followCount;
}
