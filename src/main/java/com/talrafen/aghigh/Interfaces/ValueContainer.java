package com.talrafen.aghigh.Interfaces;

/**
 * General purpose Interface, that represents an object which contains
 * value of type {@param T}
 *
 * Methods must be implemented in order to set and get the containing value
 *
 * @param <T> Type of the value which the object contains
 */

public interface ValueContainer<T>
{
    /**
     * @return The currently valued contained
     */
    public T getValue();

    /**
     * replaces the old value of this object with the input value
     * @param value new value to be stored
     */
    public void setValue(T value);

}
