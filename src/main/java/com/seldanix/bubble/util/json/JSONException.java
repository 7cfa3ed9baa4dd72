/*
 * Unchecked, so JSONObject's constructor and getInt can throw it without a throws clause.
 */
package com.seldanix.bubble.util.json;

/**
 * Thrown for malformed JSON text and for values of the wrong type.
 */
public class JSONException extends RuntimeException {

    public JSONException(String message) {
        super(message);
    }

    public JSONException(String message, Throwable cause) {
        super(message, cause);
    }
}
