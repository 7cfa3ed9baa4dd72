/*
 * Checks the value types libGDX's Json builds when asked for a PythonDict or PythonArray: whole
 * numbers come back as Long, fractions as Double, and booleans, strings and nulls as they are.
 * Nested objects come back as PythonDict and nested arrays as PythonArray.
 */
package com.seldanix.bubble.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Json;

import org.junit.Test;

import java.util.Arrays;

/**
 * Level, remote config and DDNA JSON read through libGDX's Json into PythonDict and PythonArray,
 * with the value types Level casts to.
 */
public class PythonJsonTest {

    @Test
    public void jsonReadsIntoPlainNestedValues() {
        PythonDict dict = new Json().fromJson(PythonDict.class,
                "{\"l\":12,\"r\":0.5,\"flag\":true,\"type\":\"B\",\"none\":null,"
                        + "\"bubble\":[\"020003\",7],\"box\":{\"vCode\":3,\"ids\":[1,2]}}");
        // The joined keys follow the order of the text, not a sorted or hashed order.
        assertEquals("l,r,flag,type,none,bubble,box", dict.keys().toArray().toString(","));
        assertEquals(12L, dict.get("l"));
        assertEquals(0.5, dict.get("r"));
        assertEquals(Boolean.TRUE, dict.get("flag"));
        assertEquals("B", dict.get("type"));
        // A JSON null is kept as a key with a null value, so containsKey is what tells it apart
        // from a missing key.
        assertTrue(dict.containsKey("none"));
        assertNull(dict.get("none"));
        // A PythonArray compares equal to Arrays.asList, so it is a java.util.List, and the 7
        // inside it became 7L like every other whole number.
        assertEquals(Arrays.asList("020003", 7L), dict.get("bubble"));
        assertTrue(dict.get("bubble") instanceof PythonArray);
        PythonDict box = (PythonDict) dict.get("box");
        assertEquals(3L, box.get("vCode"));
        assertEquals(Arrays.asList(1L, 2L), box.get("ids"));

        // A part file is an array at the top.
        PythonArray part = new Json().fromJson(PythonArray.class, "[\"12-1-ab-x/Level12.json\",{\"a\":[2]},[3]]");
        assertEquals("12-1-ab-x/Level12.json", part.get(0));
        assertEquals(Arrays.asList(2L), ((PythonDict) part.get(1)).get("a"));
        assertEquals(Arrays.asList(3L), part.get(2));
    }
}
