/*
 * Interface fields are implicitly public static final, so these String keys and skin values are
 * compile-time constants.
 */
package com.seldanix.bubble.assets;

public interface DdnaDatas {

    String version = "version";

    String ddnaVersionName = "ddnaVersionName";

    String background = "background";
    String BACK_GROUND_SKIN1 = "1";
    String BACK_GROUND_SKIN2 = "2";

    String local = "local";
}
