/*
 * Single shared holder for the registration steps' fields, such as mobile, name, city, code,
 * userid and type, fetched with getInctance and replaced by clear. Province defaults to the same
 * literal FilterHeiat uses, and the rest start empty.
 */
package com.talrafen.aghigh.Model;

public class RegisterStep {

    public String mobile = "";
    public String name = "";
    public String family = "";
    public String city = "";
    public String province = "تهران";
    public String address = "";
    public String email = "";
    public String code = "";

    public String userid = "";
    public String type = "";

    private static RegisterStep instance = new RegisterStep();

    private RegisterStep() {

    }

    public static RegisterStep getInctance() {
        return instance;
    }

    public static void clear(){
        instance = new RegisterStep();
    }
}
