/*
 * Produces random (version 4) UUIDs as 36-character hyphenated strings.
 */
package com.doodlemobile.doodle_bi.util;

import java.util.UUID;

public class UUIDUtil {
    /**
     * A new random id on every call, used as a session id.
     */
    public static String getUuid() {
        return UUID.randomUUID().toString();
    }
}
