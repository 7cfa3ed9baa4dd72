/*
 * Parses JSON text with libGDX's JsonReader into a LinkedHashMap, converting each value
 * recursively in readValue. toString writes the map back out through valueToString and quote.
 * Reader errors and wrong-type lookups both surface as JSONException. Nested objects are stored as
 * JSONObject and arrays as ArrayList, so toString writes them back as objects and arrays.
 */
package com.seldanix.bubble.util.json;

import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.SerializationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON object kept in key order. Parsed objects hold JSONObject, List, Long, Double, String,
 * Boolean; put takes those, numbers, libGDX ArrayMaps (as PythonDict) and collections, which
 * toString writes as JSON.
 */
public class JSONObject {
    /**
     * Insertion-ordered, so keys and toString give keys in the order they were parsed or put.
     */
    private final LinkedHashMap<String, Object> map = new LinkedHashMap<>();

    public JSONObject() {
    }

    /**
     * @throws JSONException when source is not a JSON object
     */
    public JSONObject(String source) {
        JsonValue root;
        try {
            root = new JsonReader().parse(source);
        } catch (SerializationException e) {
            throw new JSONException("malformed JSON: " + e.getMessage(), e);
        }
        // Top-level arrays and plain values are rejected, as is a null result from the reader.
        if (root == null || !root.isObject()) {
            throw new JSONException("JSON text is not an object");
        }
        readObject(this, root);
    }

    private static void readObject(JSONObject target, JsonValue value) {
        for (JsonValue child = value.child; child != null; child = child.next) {
            // A name seen twice keeps the later value in the first position.
            target.map.put(child.name, readValue(child));
        }
    }

    private static Object readValue(JsonValue value) {
        if (value.isObject()) {
            JSONObject object = new JSONObject();
            readObject(object, value);
            return object;
        }
        if (value.isArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonValue child = value.child; child != null; child = child.next) {
                list.add(readValue(child));
            }
            return list;
        }
        // Long is tested before Double, so 7 reads as a Long and 7.5 as a Double; the remaining
        // non-null values are read as strings.
        if (value.isLong()) return value.asLong();
        if (value.isDouble()) return value.asDouble();
        if (value.isBoolean()) return value.asBoolean();
        if (value.isNull()) return null;
        return value.asString();
    }

    /**
     * A live view: removing through the iterator removes the key from the object.
     */
    public Iterator<String> keys() {
        return map.keySet().iterator();
    }

    public void put(String key, Object value) {
        // Overwrites an existing key in place; a null is stored and later written as null.
        map.put(key, value);
    }

    /**
     * Numbers are cut to int.
     *
     * @throws JSONException when the key is missing or its value is not a number
     */
    public int getInt(String key) {
        // containsKey is used rather than a null check, so a key present with a null value is
        // reported as not a number instead of not found.
        if (!map.containsKey(key)) {
            throw new JSONException("JSONObject[" + quote(key) + "] not found.");
        }
        Object value = map.get(key);
        if (value instanceof Number) {
            // Fractions go through intValue, e.g. 3.9 gives 3.
            return ((Number) value).intValue();
        }
        throw new JSONException("JSONObject[" + quote(key) + "] is not a number.");
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        boolean first = true;
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (!first) sb.append(',');
            first = false;
            // Keys are quoted like strings, and values recurse through valueToString.
            sb.append(quote(entry.getKey())).append(':').append(valueToString(entry.getValue()));
        }
        return sb.append('}').toString();
    }

    /**
     * The JSON text of value: strings quoted, ArrayMaps as objects, collections as arrays, other
     * objects by their quoted toString.
     */
    public static String valueToString(Object value) {
        if (value == null) {
            return "null";
        }
        // Numbers and booleans are written bare, and a nested JSONObject writes itself through
        // toString.
        if (value instanceof Number || value instanceof Boolean || value instanceof JSONObject) {
            return value.toString();
        }
        // ArrayMap keys may be of any type; String.valueOf turns each into a key, e.g. 5 becomes
        // "5".
        if (value instanceof ArrayMap) {
            ArrayMap<?, ?> arrayMap = (ArrayMap<?, ?>) value;
            StringBuilder sb = new StringBuilder("{");
            for (int i = 0; i < arrayMap.size; i++) {
                if (i > 0) sb.append(',');
                sb.append(quote(String.valueOf(arrayMap.getKeyAt(i)))).append(':').append(valueToString(arrayMap.getValueAt(i)));
            }
            return sb.append('}').toString();
        }
        // Parsed arrays are ArrayLists and so Collections, which lets them round-trip as arrays.
        if (value instanceof Collection) {
            StringBuilder sb = new StringBuilder("[");
            boolean first = true;
            for (Object item : (Collection<?>) value) {
                if (!first) sb.append(',');
                first = false;
                sb.append(valueToString(item));
            }
            return sb.append(']').toString();
        }
        // Anything else, a String included, is written as its quoted toString.
        return quote(value.toString());
    }

    private static String quote(String s) {
        // Each double quote or backslash gets a backslash in front, so a"b is written as "a\"b";
        // other characters are copied unchanged.
        StringBuilder sb = new StringBuilder(s.length() + 2).append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') sb.append('\\');
            sb.append(c);
        }
        return sb.append('"').toString();
    }
}
