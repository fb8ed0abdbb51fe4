/*
 * Pairs an event id with its title, both as strings.
 */
package com.talrafen.aghigh.Model;

public class Event {

    public String id;
    public String title;
}
