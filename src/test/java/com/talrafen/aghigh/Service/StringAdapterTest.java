/*
 * Checks StringAdapter on its own by registering it with Gson for one type at a time and parsing
 * small JSON literals. Placeholder strings become null and ordinary values pass through. For
 * Integer, a bare 0 survives, but a quoted placeholder does not.
 */
package com.talrafen.aghigh.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talrafen.aghigh.Model.TypeUser;

import org.junit.Test;

/** The rules every server answer passes through: placeholders become null, real values stay. */
public class StringAdapterTest {

    /**
     * Only the given type gets the adapter. Every other type in a parse uses Gson's default
     * handling.
     */
    private static Gson gsonFor(Class<?> type) {
        return new GsonBuilder().registerTypeAdapter(type, new StringAdapter()).create();
    }

    @Test
    public void placeholdersBecomeNullForStrings() {
        Gson gson = gsonFor(String.class);
        assertNull(gson.fromJson("\"0\"", String.class));
        assertNull(gson.fromJson("\"NODATA\"", String.class));
        assertNull(gson.fromJson("\"[]\"", String.class));
        assertNull(gson.fromJson("\"\"", String.class));
        assertEquals("12", gson.fromJson("\"12\"", String.class));
    }

    @Test
    public void numbersKeepZeroAndObjectsAreParsed() {
        // A numeric 0 is kept as 0, unlike the string "0", which becomes null for String. A quoted
        // "1" is read as the number 1.
        assertEquals(Integer.valueOf(0), gsonFor(Integer.class).fromJson("0", Integer.class));
        assertEquals(Integer.valueOf(1), gsonFor(Integer.class).fromJson("\"1\"", Integer.class));
        assertNull(gsonFor(Integer.class).fromJson("\"NODATA\"", Integer.class));

        // Registered for String, the adapter applies to every String field of an answer.
        TypeUser user = gsonFor(String.class).fromJson("{\"type\":\"2\",\"userid\":\"0\"}", TypeUser.class);
        assertEquals("2", user.type);
        assertNull(user.userid);
    }
}
