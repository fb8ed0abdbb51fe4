/*
 * Shared, resettable holder for profile-edit form values, including heiat title, address, owner,
 * date and coordinates, obtained through getInctance and replaced by clear. Every field starts
 * empty except sex, which defaults to "1".
 */
package com.talrafen.aghigh.Model;

public class EditProfile {

    public String name = "";
    public String nickname = "";
    public String sex = "1";
    public String email = "";
    public String mobile = "";
    public String birthdate = "";
    public String province = "";
    public String image = "";
    public String website = "";
    public String orgEmail = "";
    public String phone = "";
    public String bio = "";
    public String sms = "";

    public String heiatTitle = "";
    public String heiatAddress = "";
    public String heiatOwner = "";
    public String heiatDate = "";
    public String heiatLat = "";
    public String heiatLon = "";

    private static EditProfile instance = new EditProfile();

    private EditProfile() {

    }

    public static EditProfile getInctance() {
        return instance;
    }

    public static void clear() {
        // Earlier references still point at the old object and are not reset.
        instance = new EditProfile();
    }
}
