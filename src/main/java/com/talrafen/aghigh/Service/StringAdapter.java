/*
 * Deserializes a JSON element into the requested type. The primitive values "NODATA", "[]" and ""
 * become null for any type, and "0" becomes null only when a String is expected. Everything else,
 * including objects and arrays, goes to a new Gson.
 */
package com.talrafen.aghigh.Service;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

public class StringAdapter implements JsonDeserializer<Object> {
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            String value;

            try {
                value = json.getAsString();

            } catch (IllegalStateException | UnsupportedOperationException e) {
                value = null;
            }

            if (value != null) {
                if (value.equals("0")) {
                    if (typeOfT == String.class) {
                        return null;
                    }
                }
                if (value.equals("NODATA") || value.equals("[]") || value.equals("")) {
                    return null;
                }
            }

            // This Gson has no adapters registered, so nested fields skip these null rules; final
            // fields are excluded too.
            return new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL,
                    Modifier.TRANSIENT, Modifier.STATIC).create().fromJson(json, typeOfT);
    }
}
