/*
 * ArrayMap that libGDX Json writes as an object and reads back member by member. toValue is the
 * shared conversion that PythonArray uses for its elements too, recursing into nested objects and
 * arrays.
 */
package com.seldanix.bubble.util;

import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * JSON object read by libGDX's Json into plain values, in the file's key order: objects become
 * PythonDict, arrays PythonArray, whole numbers Long, other numbers Double, then String, Boolean
 * and null.
 */
public class PythonDict extends ArrayMap<String, Object> implements Json.Serializable {

    @Override
    public void write(Json json) {
        // Writes in insertion order, and each value goes through Json's writeValue, so nested
        // PythonDict and PythonArray values write themselves.
        for (int i = 0; i < size; i++) {
            json.writeValue(getKeyAt(i), getValueAt(i));
        }
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        for (JsonValue child = jsonData.child; child != null; child = child.next) {
            // For a repeated name, put replaces the value and keeps its first position.
            put(child.name, toValue(child));
        }
    }

    static Object toValue(JsonValue value) {
        if (value.isObject()) {
            PythonDict dict = new PythonDict();
            // read ignores its Json argument, so null is passed.
            dict.read(null, value);
            return dict;
        }
        if (value.isArray()) {
            PythonArray array = new PythonArray();
            array.read(null, value);
            return array;
        }
        // Long is tested before Double, so 3 becomes a Long while 3.5 becomes a Double.
        if (value.isLong()) {
            return value.asLong();
        }
        if (value.isDouble()) {
            return value.asDouble();
        }
        if (value.isBoolean()) {
            return value.asBoolean();
        }
        if (value.isNull()) {
            return null;
        }
        return value.asString();
    }
}
