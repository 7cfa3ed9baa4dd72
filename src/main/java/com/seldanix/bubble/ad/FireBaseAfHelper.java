/*
 * Lazily created singleton that wraps the running game's FireBaseHelper and sends milestone events
 * through af_Firebase_log with a small parameter map. init must run before any log method;
 * otherwise fireBaseHelper is still null and the call throws NullPointerException.
 */
package com.seldanix.bubble.ad;

import com.seldanix.bubble.game.BubbleGame;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the game's AppsFlyer and Firebase milestone events (first clear of a level, ad shows)
 * through the FireBaseHelper of the running game.
 */
public class FireBaseAfHelper {
    private static FireBaseAfHelper instance;

    private FireBaseHelper fireBaseHelper;

    private FireBaseAfHelper() {
    }

    public static FireBaseAfHelper getInsance() {
        if (instance == null) {
            instance = new FireBaseAfHelper();
        }
        return instance;
    }

    /**
     * Takes the FireBaseHelper of the running game; the log calls need it to have run once.
     */
    public void init() {
        fireBaseHelper = BubbleGame.getGame().getFireBaseHelper();
    }

    /**
     * Called once per level, the first time it is cleared.
     */
    public void log_first_pass(int levelId) {
        // The map carries only the level id, under level_id; the ad events send an empty map.
        Map<String, Object> map = new HashMap<>();
        map.put("level_id", levelId);
        fireBaseHelper.af_Firebase_log("first_pass", map);
    }

    public void log_interstitial_ads_show() {
        fireBaseHelper.af_Firebase_log("interstitial_ads_show", new HashMap<>());
    }

    public void log_video_ads_show() {
        fireBaseHelper.af_Firebase_log("video_ads_show", new HashMap<>());
    }
}
