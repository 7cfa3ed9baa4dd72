/*
 * Interface for analytics and remote config with three logging routes that differ in which service
 * receives the event. Each route takes an event name and a parameter map. The typed log methods
 * carry the level id and related numbers for the common events.
 */
package com.seldanix.bubble.ad;

import java.util.Map;

/**
 * Firebase and AppsFlyer logging and remote config, called through BubbleGame.getFireBaseHelper()
 * and FireBaseAfHelper; FireBaseHelperAndroid sends them.
 */
public interface FireBaseHelper {

    void resetStartCount(int count);

    void uploadUserProperty(String key, String value);

    /**
     * AppsFlyer only.
     */
    void af_only_log(String log, Map<String, Object> map);

    /**
     * AppsFlyer and Firebase.
     */
    void af_Firebase_log(String log, Map<String, Object> map);

    /**
     * Firebase only.
     */
    void fBase_only_log(String log, Map<String, Object> map);

    /**
     * The level methods take levelID first and then a value and ball or star counts, in an order
     * that varies, so match each signature when calling.
     */
    void log_level_start(int levelID);

    void log_level_failed(int levelID, int value, int leftBall);

    void log_level_completed(int levelID, int value, int starCount, int leftBallCount);

    void log_revive(int levelID, int value, String type);

    void log_retry(int levelID, int value, int leftBallCount);

    void log_item_used(String item, int leftBall, int value);

    void log_item_freeUsed(String freeitem, int leftBall, int value);

    void log_ad_show(String arg, String page);

    /**
     * Fetches the remote config; the level boxes it holds are handed to Level when it arrives.
     */
    void getFireBaseLevel();

    void log_ball_buy(int levelID, int value);
}
