/*
 * Keeps one lazily created holder of the event list. setList stores the caller's list itself, and
 * getList returns that same object, so later changes to it show through.
 */
package com.talrafen.aghigh.Server;

import com.talrafen.aghigh.Model.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * The event types, loaded once from the server at start.
 */
public class GetEvent {

    private static GetEvent instance;
    private List<Event> list = new ArrayList<>();

    public static GetEvent getInctance() {
        if (instance == null)
            instance = new GetEvent();
        return instance;
    }

    public void setList(List<Event> events) {
        list = events;
    }

    public List<Event> getList() {
        return list;
    }
}
