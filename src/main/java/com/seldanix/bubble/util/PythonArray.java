/*
 * ArrayList that libGDX Json can write and read. write nests the values under an items array, and
 * read turns each JSON element into a plain Java value through PythonDict.toValue.
 */
package com.seldanix.bubble.util;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;

/**
 * JSON array read by libGDX's Json into plain values, as PythonDict reads them.
 */
public class PythonArray extends ArrayList<Object> implements Json.Serializable {

    /**
     * Json writes a Serializable as an object, so the values go under "items".
     */
    @Override
    public void write(Json json) {
        json.writeArrayStart("items");
        for (Object value : this) {
            json.writeValue(value);
        }
        json.writeArrayEnd();
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        // Accepts either the object that write produces, reading its items, or a bare JSON array;
        // an object without items is read member by member.
        JsonValue items = jsonData.isObject() ? jsonData.get("items") : null;
        JsonValue source = items != null ? items : jsonData;
        for (JsonValue child = source.child; child != null; child = child.next) {
            add(PythonDict.toValue(child));
        }
    }
}
