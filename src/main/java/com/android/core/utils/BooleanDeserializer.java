/*
 * Gson deserializer that reads numbers as booleans: any nonzero int gives true and zero gives
 * false.
 */
package com.android.core.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

class BooleanDeserializer implements JsonDeserializer {
    @Override
    public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        return readBoolean(jsonElement,type,jsonDeserializationContext);
    }
    public Boolean readBoolean (JsonElement json, Type type, JsonDeserializationContext deserializationContext)
            throws JsonParseException {
        try {
            // If the element cannot be read as an int, as with the JSON literal true, getAsInt
            // throws and getAsBoolean reads the value instead. A value of 2 gives true and 0 gives
            // false.
            return json.getAsInt() != 0;
        } catch (Exception ignored) { return json.getAsBoolean(); }

    }
}
