/*
 * Holds a result string and an error string, both public and unset until assigned.
 */
package com.talrafen.aghigh.Model;

public class Check {

    public String result;
    public String error;
}
