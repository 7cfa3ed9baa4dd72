/*
 * Forwards tagged messages to the libGDX application log, beside a public static on/off flag.
 */
package com.seldanix.bubble.util;

import com.badlogic.gdx.Gdx;

/** log打印工具
 */

public class Log {

    public static boolean log = true;

    public static void log(String TAG, String info) {
        Gdx.app.log(TAG, info);
    }
}
