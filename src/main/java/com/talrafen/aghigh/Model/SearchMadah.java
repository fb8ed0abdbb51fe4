/*
 * Search result for a person with type, follow status and follower count, all strings.
 */
package com.talrafen.aghigh.Model;

public class SearchMadah {

    public String id;
    public String name;
    public String nickname;
    public String image;
    public String type;
    public String followStatus;
    public String followCounts;
}
