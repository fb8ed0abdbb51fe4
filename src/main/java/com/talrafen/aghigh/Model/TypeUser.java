/*
 * Holds a user's type and userid as strings.
 */
package com.talrafen.aghigh.Model;

public class TypeUser {

    public String type;
    public String userid;
}
