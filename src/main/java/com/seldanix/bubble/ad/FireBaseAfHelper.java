package com.seldanix.bubble.ad;

import com.seldanix.bubble.game.BubbleGame;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the game's AppsFlyer and Firebase milestone events (first clear of a level, ad shows)
 * through the FireBaseHelper of the running game, with ad show counts kept in the DoodleHelper's
 * storage.
 */
public class FireBaseAfHelper {
    private static final String KEY_INTERSTITIAL_COUNT = "af_interstitial_count";
    private static final String KEY_VIDEO_COUNT = "af_video_count";

    private static FireBaseAfHelper instance;

    private FireBaseHelper fireBaseHelper;
    private DoodleHelper doodleHelper;

    private FireBaseAfHelper() {
    }

    public static FireBaseAfHelper getInsance() {
        if (instance == null) {
            instance = new FireBaseAfHelper();
        }
        return instance;
    }

    /**
     * Takes the helpers of the running game; the log calls need it to have run once.
     */
    public void init() {
        BubbleGame game = BubbleGame.getGame();
        fireBaseHelper = game.getFireBaseHelper();
        doodleHelper = game.getDoodleHelper();
    }

    /**
     * Called once per level, the first time it is cleared.
     */
    public void log_first_pass(int levelId) {
        Map<String, Object> map = new HashMap<>();
        map.put("level_id", levelId);
        fireBaseHelper.af_Firebase_log("first_pass", map);
    }

    public void log_interstitial_ads_show() {
        logAdShow("interstitial_ads_show", KEY_INTERSTITIAL_COUNT);
    }

    public void log_video_ads_show() {
        logAdShow("video_ads_show", KEY_VIDEO_COUNT);
    }

    /**
     * The event carries how many ads of the kind have been shown so far, this one included.
     */
    private void logAdShow(String event, String countKey) {
        int count = doodleHelper.syncGetInt(countKey, 0) + 1;
        doodleHelper.syncPutInt(countKey, count);
        Map<String, Object> map = new HashMap<>();
        map.put("count", count);
        fireBaseHelper.af_Firebase_log(event, map);
    }
}
