package com.talrafen.aghigh.Service;

/**
 * The envelope of every server answer: {"result": ...}. ServiceHelper's nested classes fix T.
 */
public class ServiceResault<T> {

    /**
     * May be null, e.g. when StringAdapter turns a placeholder into null.
     */
    public T result;
}
