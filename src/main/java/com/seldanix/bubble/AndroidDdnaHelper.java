/*
 * Bridges the game's analytics calls to the DDNA SDK on Android, and turns its remote responses
 * into level data stored on the device. Each reporting method builds a named Event from its
 * arguments, often adding the inherited difficulty values. It sends the event through recordEvent
 * and then forwards a shorter record to the fire-base and doodle helpers taken from BubbleGame.
 * Responses arrive three ways: a game-parameters handler on the levelDdna event feeds
 * saveDdnaLevel, one on the levelAjust event feeds dealDdnaLevel, and an engagement answered
 * through LevelDnaListener feeds decodeDnaCallback. These write level JSON and CSV files under the
 * local ddnaLevel folder, and flags in the abPreferences and checkInfo shared preferences.
 * recordEvent, recordEventNew, requestonLineLevel and the levelAjust request all return at once
 * when AFApplication.isStartDdna is false.
 */
package com.seldanix.bubble;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.brasatec.android.sdk.DDNA;
import com.brasatec.android.sdk.Engagement;
import com.brasatec.android.sdk.Event;
import com.brasatec.android.sdk.EventActionHandler;
import com.brasatec.android.sdk.listeners.EngageListener;
import com.doodlemobile.doodle_bi.DoodleBI;
import com.seldanix.bubble.ad.DdnaHelper;
import com.seldanix.bubble.ad.DoodleHelper;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.level.Level;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Android implementation of DdnaHelper; difficulty, difficultyM and difficultyC are not declared
 * here, so they come from DdnaHelper and are read at the moment each event is built.
 */
class AndroidDdnaHelper extends DdnaHelper {
    /**
     * Set only by restartCount and appended to the level_info payloads of levelStarted,
     * levelCompleted and levelFailed; it keeps its last value until restartCount is called again.
     */
    private int levelStartCount;
    /**
     * One listener instance is shared by every engagement request made in requestonLineLevel.
     */
    LevelDnaListener listener = new LevelDnaListener();
    /**
     * Used only to open the abPreferences and checkInfo shared preferences.
     */
    AndroidLauncher context;

    public AndroidDdnaHelper(AndroidLauncher context) {
        this.context = context;
    }

    @Override
    public void restartCount(int levelStartCount) {
        this.levelStartCount = levelStartCount;
    }

    /**
     * The DDNA event goes through recordEvent and is dropped when DDNA is off, but the fire-base
     * and doodle calls below have no such gate and run on every call.
     */
    @Override
    public void itemUsed(String itemType, String itemName, int itemUsedAmount, int levelID, String coordinate, boolean ifCompletedBefore, int useCoinType, String useCoinName, int currentAmount) {
        recordEvent(new Event("itemUsed")
                .putParam("itemType", itemType)
                .putParam("itemName", itemName)
                .putParam("itemUsedAmount", itemUsedAmount)
                .putParam("levelID", levelID)
                .putParam("coordinate", coordinate)
                .putParam("ifCompletedBefore", ifCompletedBefore)
                .putParam("useCoinType", useCoinType)
                .putParam("useCoinName", useCoinName)
                .putParam("currentAmount", currentAmount)
                .putParam("difficulty", difficulty)
                .putParam("difficultyM", difficultyM)
                .putParam("difficultyC", difficultyC)
        );

        BubbleGame.getGame().getFireBaseHelper().log_item_used(itemType, levelID, -1);
        // Payload is levelID and item name joined by an underscore, e.g. level 12 with item "bomb"
        // gives "12_bomb".
        BubbleGame.getGame().getDoodleHelper().levelInfoFlurry("level_info", "itemUsed", levelID + "_" + itemName);

    }

    /**
     * Sends the same level_info label "itemUsed" as the paid case, so the two cases cannot be told
     * apart in that record.
     */
    @Override
    public void itemFreeUsed(String itemType, String itemName, int itemUsedCount, int levelID, String coordinate, boolean ifCompletedBefore) {
        recordEvent(new Event("itemFreeUsed")
                .putParam("itemType", itemType)
                .putParam("itemName", itemName)
                .putParam("itemUsedCount", itemUsedCount)
                .putParam("levelID", levelID)
                .putParam("coordinate", coordinate)
                .putParam("ifCompletedBefore", ifCompletedBefore)
                .putParam("difficulty", difficulty)
                .putParam("difficultyM", difficultyM)
                .putParam("difficultyC", difficultyC));

        BubbleGame.getGame().getFireBaseHelper().log_item_freeUsed(itemType, levelID, -1);
        BubbleGame.getGame().getDoodleHelper().levelInfoFlurry("level_info", "itemUsed", levelID + "_" + itemName);
    }

    @Override
    public void itemCollect(String itemType, String itemName, int itemCollectAmount, int levelID, int sourceType, String sourceName, int currentAmount) {
        recordEvent(new Event("itemCollect")
                .putParam("itemType", itemType)
                .putParam("itemName", itemName)
                .putParam("itemCollectAmount", itemCollectAmount)
                .putParam("levelID", levelID)
                .putParam("sourceType", sourceType)
                .putParam("sourceName", sourceName)
                .putParam("currentAmount", currentAmount)
                .putParam("difficulty", difficulty)
                .putParam("difficultyM", difficultyM)
                .putParam("difficultyC", difficultyC));

        // Payload adds the amount, e.g. "12_bomb_3".
        BubbleGame.getGame().getDoodleHelper().levelInfoFlurry("level_info", "itemCollect", levelID + "_" + itemName + "_" + itemCollectAmount);

    }

    /**
     * Uses the label "itemCollected" in level_info, unlike the "itemCollect" label used in
     * itemCollect.
     */
    @Override
    public void itemFreeCollect(String itemType, String itemName, int itemCollectCount, int levelID) {
        recordEvent(new Event("itemFreeCollect")
                .putParam("itemType", itemType)
                .putParam("itemName", itemName)
                .putParam("itemCollectCount", itemCollectCount)
                .putParam("levelID", levelID)
                .putParam("difficulty", difficulty)
                .putParam("difficultyM", difficultyM)
                .putParam("difficultyC", difficultyC));

        BubbleGame.getGame().getDoodleHelper().levelInfoFlurry("level_info", "itemCollected", levelID + "_" + itemName + "_" + itemCollectCount);
    }

    /**
     * The level_info payload carries the count stored by restartCount, e.g. level 12 after a count
     * of 3 gives "12_3".
     */
    @Override
    public void levelStarted(int coinCount, boolean ifFirstPlay, int levelID, String levelVersion) {
        recordEvent(new Event("levelStarted")
                .putParam("coinCount", coinCount)
                .putParam("ifFirstPlay", ifFirstPlay)
                .putParam("levelID", levelID)
                .putParam("levelVersion", levelVersion)
                .putParam("difficulty", difficulty)
                .putParam("difficultyM", difficultyM)
                .putParam("difficultyC", difficultyC));

        BubbleGame.getGame().getFireBaseHelper().log_level_start(levelID);
        BubbleGame.getGame().getDoodleHelper().levelInfoFlurry("level_info", "levelStarted", levelID + "_" + levelStartCount);
    }

    @Override
    public void levelCompleted(boolean ifFirstPlay, int levelID, int levelStars, int shootScore, int levelScore, int coinCount, String levelVersion, int maxCombo, int leavingShootBall, int timeCost) {
        recordEvent(new Event("levelCompleted")
                .putParam("ifFirstPlay", ifFirstPlay)
                .putParam("levelID", levelID)
                .putParam("levelStars", levelStars)
                .putParam("shootScore", shootScore)
                .putParam("levelScore", levelScore)
                .putParam("coinCount", coinCount)
                .putParam("levelVersion", levelVersion)
                .putParam("maxCombo", maxCombo)
                .putParam("leavingShootBall", leavingShootBall)
                .putParam("timeCost", timeCost)
                .putParam("difficulty", difficulty)
                .putParam("difficultyM", difficultyM)
                .putParam("difficultyC", difficultyC));


        BubbleGame.getGame().getFireBaseHelper().log_level_completed(levelID, levelScore, levelStars, leavingShootBall);
        // Fields are joined in a fixed order: level, start count, stars, score, balls left, time;
        // e.g. "12_3_2_5000_4_60".
        BubbleGame.getGame().getDoodleHelper().levelInfoFlurry("level_info", "levelCompleted", levelID + "_" + levelStartCount + "_" + levelStars + "_" + levelScore + "_" + leavingShootBall + "_" + timeCost);
    }

    @Override
    public void levelFailed(boolean ifFirstPlay, int levelID, int levelStars, int levelScore, int coinCount, String levelVersion, int leavingBall, int timeCost) {
        recordEvent(new Event("levelFailed")
                .putParam("ifFirstPlay", ifFirstPlay)
                .putParam("levelID", levelID)
                .putParam("levelStars", levelStars)
                .putParam("levelScore", levelScore)
                .putParam("coinCount", coinCount)
                .putParam("levelVersion", levelVersion)
                .putParam("leavingBall", leavingBall)
                .putParam("timeCost", timeCost)
                .putParam("difficulty", difficulty)
                .putParam("difficultyM", difficultyM)
                .putParam("difficultyC", difficultyC));

        BubbleGame.getGame().getFireBaseHelper().log_level_failed(levelID, -1, leavingBall);

        // Same order as the completed record, without stars and score, e.g. "12_3_4_60".
        BubbleGame.getGame().getDoodleHelper().levelInfoFlurry("level_info", "levelFailed", levelID + "_" + levelStartCount + "_" + leavingBall + "_" + timeCost);
    }

    @Override
    public void popupShow(String popupContent) {
        recordEvent(new Event("popupShow")
                .putParam("popupContent", popupContent));

    }

    @Override
    public void popupClick(String popupContent, String popupClickButton) {
        recordEvent(new Event("popupClick")
                .putParam("popupContent", popupContent)
                .putParam("popupClickButton", popupClickButton)
        );
    }

    @Override
    public void revive(int levelID, int levelStars, boolean ifFirstPlay, int levelScore, String levelVersion, int leavingBall, String reviveMode, int reviveNum) {
        Gdx.app.log("revive_test", "app");
        recordEvent(new Event("revive")
                .putParam("levelID", levelID)
                .putParam("levelStars", levelStars)
                .putParam("ifFirstPlay", ifFirstPlay)
                .putParam("levelScore", levelScore)
                .putParam("levelVersion", levelVersion)
                .putParam("leavingBall", leavingBall)
                .putParam("reviveMode", reviveMode)
                .putParam("reviveNum", reviveNum)
                .putParam("difficulty", difficulty)
                .putParam("difficultyM", difficultyM)
                .putParam("difficultyC", difficultyC));
        BubbleGame.getGame().getFireBaseHelper().log_revive(levelID, -1, reviveMode);
        BubbleGame.getGame().getDoodleHelper().levelInfoFlurry("level_info", "revive", levelID + "_" + reviveMode);
    }

    /**
     * Only the DDNA event and the fire-base log cover banners; the doodle ads record is skipped
     * for them.
     */
    @Override
    public void adShow(String adPoint, String adStatus, String adType, int levelID) {
        recordEvent(new Event("adShow")
                .putParam("adPoint", adPoint)
                .putParam("adStatus", adStatus)
                .putParam("adType", adType)
                .putParam("levelID", levelID));

        BubbleGame.getGame().getFireBaseHelper().log_ad_show(adType, adPoint);
        // The banner check comes first, so a type containing both "banner" and "video" sends no
        // doodle record.
        if (!adType.contains("banner")) {
            // Matching is by substring, e.g. "video_reward" is counted as "rewarded" and any other
            // non-banner type as "interstitial".
            if (adType.contains("video")) {
                BubbleGame.getGame().getDoodleHelper().ads("ads", "rewarded", "" + BubbleGame.getGame().screenLogic.cha());
            } else {
                BubbleGame.getGame().getDoodleHelper().ads("ads", "interstitial", "" + BubbleGame.getGame().screenLogic.cha());
            }
        }
    }

    @Override
    public void adClosed(String adStatus, String adType, int levelID) {
        recordEvent(new Event("adClosed")
                .putParam("adStatus", adStatus)
                .putParam("adType", adType)
                .putParam("levelID", levelID)
        );
    }

    @Override
    public void guidingVideoDownload(int guidingVideoCount) {
        recordEvent(new Event("guidingVideoDownload")
                .putParam("guidingVideoCount", guidingVideoCount));
    }

    /**
     * Sends levelDdna through recordEventNew, so any game parameters returned for it are saved by
     * saveDdnaLevel.
     */
    @Override
    public void ddnaLevel() {
        SharedPreferences abPreferences = context.getSharedPreferences("abPreferences", Context.MODE_PRIVATE);
        // Falls back to AFApplication.NOW_VERSION_NAME when no version name has been stored under
        // this key.
        String versionName = abPreferences.getString("ABTest_CurVersionName_Key", AFApplication.NOW_VERSION_NAME);
        recordEventNew(new Event("levelDdna")
                .putParam("installVersion", versionName));
    }

    /**
     * Sends no DDNA event, only the fire-base and doodle records, so it runs whatever the DDNA
     * flag is.
     */
    @Override
    public void ball_buy(int num) {
        BubbleGame.getGame().getFireBaseHelper().log_ball_buy(num, -1);
        BubbleGame.getGame().getDoodleHelper().levelInfoFlurry("level_info", "ballBuy", "" + num);
    }

    @Override
    public void retry(int levelID, int retryCount) {
        BubbleGame.getGame().getFireBaseHelper().log_retry(levelID, -1, retryCount);
        BubbleGame.getGame().getDoodleHelper().levelInfoFlurry("level_info", "retry", "" + levelID);
    }

    /**
     * Sends an event with no response handler; any exception from the SDK is printed and
     * swallowed, so analytics failures never reach the game code calling these methods.
     */
    public void recordEvent(Event event) {
        if (!AFApplication.isStartDdna) return;
        try {
            DDNA.instance().recordEvent(event).run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only on API level 23 and above, and only while a "biName" key exists; removing the key
     * afterwards makes the update happen once for each time the key is set.
     */
    @Override
    public void updateBIName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SharedPreferences abPreferences = context.getSharedPreferences("abPreferences", Context.MODE_PRIVATE);
            boolean isHaveName = abPreferences.contains("biName");
            // A missing "encourage" flag counts as true, giving variant "A" and suffix "_A".
            boolean name = abPreferences.getBoolean("encourage", true);
            String appVersion = name ? "_A" : "_B";
            if (isHaveName) {
                BubbleGame.getGame().getFireBaseHelper().uploadUserProperty("encourage", name ? "A" : "B");
                DoodleBI.setAppVersion("75" + appVersion);
                abPreferences.edit().remove("biName").apply();
            }
        }
    }

    /**
     * Like recordEvent, but attaches a game-parameters handler whose data is normalised by
     * convertNetStrToJsonStr and passed to saveDdnaLevel.
     */
    public void recordEventNew(Event event) {
        if (!AFApplication.isStartDdna) return;
        try {
            DDNA.instance()
                    .recordEvent(event)
                    .add(new EventActionHandler.GameParametersHandler(data -> {
                        // A null response means no parameters were returned; nothing is saved
                        // then, and no abTest event is sent.
                        if (data != null) {
                            String levelStr = data.toString();
                            String replace = convertNetStrToJsonStr(levelStr);
                            try {
                                JSONObject jsonObject = new JSONObject(replace);
                                saveDdnaLevel(jsonObject);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.i("save", e.toString());
                            }
                        }
                    }))
                    .run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the "levelTest" decision point; its answer reaches LevelDnaListener and then
     * decodeDnaCallback.
     */
    @Override
    public void requestonLineLevel(int nowLevel, boolean bool, String levelVersion) {
        if (!AFApplication.isStartDdna) return;
        DDNA.instance().requestEngagement(new Engagement("levelTest").putParam("nowLevel", nowLevel).
                        putParam("installVersionCode", AFApplication.OLD_V_CODE).
                        putParam("installVersionCode2", AFApplication.OLD_V_CODE).
                        putParam("nowVersionCode", 87).
                        putParam("nowVersionCode2", 87),
                listener);
    }

    /**
     * Sends levelAjust and, when the returned campaignLevelVersion differs from the stored
     * ddnaVersionName, saves each known level set in the response.
     */
    @Override
    public void recordEvent(DoodleHelper doodleHelper) {
        if (!AFApplication.isStartDdna) return;
        DDNA.instance()
                .recordEvent(new Event("levelAjust"))
                .add(new EventActionHandler.GameParametersHandler(data -> {
                    if (data.has("campaignLevelVersion")) {
                        try {
                            String campaignsVersion = data.getString("campaignLevelVersion");
                            // Returning on a matching version stops the same campaign's levels
                            // from being saved again on each launch.
                            if (campaignsVersion == null) return;
                            String ddnaVersion = doodleHelper.syncGetString("ddnaVersionName", null);
                            if (campaignsVersion.equals(ddnaVersion)) return;
                            // The new version is stored before the level sets are queued, so a
                            // failure in a later save is not retried on the next run.
                            doodleHelper.syncPutString("ddnaVersionName", campaignsVersion);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        // Each call checks its own key, so a response may carry any subset of
                        // these seven sets.
                        dealDdnaLevel(data, "levelSet102", doodleHelper);
                        dealDdnaLevel(data, "levelSet109", doodleHelper);
                        dealDdnaLevel(data, "levelSet137", doodleHelper);
                        dealDdnaLevel(data, "levelSet194", doodleHelper);
                        dealDdnaLevel(data, "levelSet232", doodleHelper);
                        dealDdnaLevel(data, "levelSet235", doodleHelper);
                        dealDdnaLevel(data, "levelSet237", doodleHelper);
                    }
                }))
                .run();
    }

    /**
     * Skips keys the response lacks; otherwise hands the level string to Level.stringSaveLevel on
     * the game's async executor, off the calling thread.
     */
    public void dealDdnaLevel(JSONObject data, String key, DoodleHelper doodleHelper) {
        if (!data.has(key)) return;
        BubbleGame.getGame().getAsyncExecutor().submit(() -> {
            try {
                Level.stringSaveLevel(data.getString(key), doodleHelper);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The executor task must return a value; null is returned because there is no result
            // to report.
            return null;
        });
    }


    /**
     * Receives engagement answers for requestonLineLevel; the private constructor means only the
     * enclosing helper creates it.
     */
    public class LevelDnaListener implements EngageListener<Engagement> {
        private LevelDnaListener() {
        }

        @Override
        public void onCompleted(final Engagement result) {
            // handle the result on the game thread
            Gdx.app.postRunnable(() -> {
                // Failed engagements are ignored here; errors reach onError, which does nothing.
                if (result.isSuccessful()) {
                    Log.i("ddna66_levelDeal", "deal decision point");
                    JSONObject json = result.getJson();
                    Log.i("ddna66_levelContent", json.toString());
                    decodeDnaCallback(json, true);
                }
            });
        }

        @Override
        public void onError(Throwable error) {
        }
    }

    /**
     * Reads newLevelBox entries, stores level numbers, boss lines and check values, and may start
     * video downloads. With engage set it first unwraps the eventParams and parameters of an
     * engagement answer, and ends by sending an abTest event.
     */
    private void decodeDnaCallback(JSONObject data, boolean engage) {
        SharedPreferences abPreferences = context.getSharedPreferences("abPreferences", Context.MODE_PRIVATE);
        SharedPreferences checkInfo = context.getSharedPreferences("checkInfo", Context.MODE_PRIVATE);
        int installVersion = abPreferences.getInt("installVersionCode", 0);
        // "error" stays as the tag and campaign name if the eventParams lookup throws.
        String dnaTag = "error", dnaCampaignName = "error";
        if (engage) {
            try {
                if (data.has("eventParams")) {
                    JSONObject event = data.getJSONObject("eventParams");
                    dnaTag = event.getString("responseVariantName");
                    dnaCampaignName = event.getString("responseEngagementName");
                } else {
                    Log.i("ddna66", "empty");
                    // This return sits before the try/finally below, so an answer without
                    // eventParams sends no abTest event.
                    return;
                }
            } catch (Exception e) {
                Log.i("ddna66_ex", String.valueOf(e.getMessage()));
            }
        }
        try {
            if (engage) {
                String param = data.getJSONObject("parameters").toString();
                String str = convertNetStrToJsonStr(param);
                Log.i("save_dd1", param);
                // The parameters object arrives with nested JSON as quoted strings; after
                // normalising, data refers to the parameters rather than the whole answer.
                data = new JSONObject(str);
            }
            ArrayList<Integer> newLevelBoxs = new ArrayList<>();
            ArrayList<String> toDownVideoLevels = new ArrayList<>();
            StringBuilder levelBossBuilder = new StringBuilder();
            if (data.has("newLevelBox")) {
                JSONArray newLevelBox = data.getJSONArray("newLevelBox");
                for (int i = 0; i < newLevelBox.length(); i++) {
                    String level = newLevelBox.getString(i);
                    // Spaces are removed before splitting, e.g. "12 - b - c - d" becomes
                    // "12-b-c-d" and splits into ["12","b","c","d"].
                    String trim = level.replaceAll(" ", "");
                    String[] split = trim.split("-");
                    Log.i("ddnaCheck", Arrays.toString(split));
                    int levelNum;
                    try {
                        levelNum = Integer.parseInt(split[0]);
                    } catch (Exception ignore) {
                        continue;
                    }
                    newLevelBoxs.add(levelNum);
                    Level.saveDdnaLevelArray(levelNum);
                    // With three or more parts, e.g. ["12","b","c"], the line "\n12,b" is added to
                    // the boss text and "c" is stored in checkInfo under key "12".
                    if (split.length >= 3) {
                        levelBossBuilder.append("\n").append(levelNum).append(",").append(split[1]);
                        checkInfo.edit().putString(levelNum + "", split[2]).apply();
                    }
                    // Only an entry with exactly four parts picks its own video suffix; every
                    // other entry uses "a".
                    String videoSuffix = "a";
                    if (split.length == 4) {
                        videoSuffix = split[3];
                    }
                    toDownVideoLevels.add(videoSuffix);
                }
            }

            // Boss lines are appended to Level.csv in one write, and updateBoss is set so the
            // change can be noticed.
            if (levelBossBuilder.length() > 0) {
                saveLevelBossInfo(levelBossBuilder);
                Log.i("ddna_up", "---------");
                abPreferences.edit().putBoolean("updateBoss", true).apply();
            }

            if (data.has("isNewIntervene")) {
                boolean isNewIntervene = data.getBoolean("isNewIntervene");
                abPreferences.edit().putBoolean("isNewIntervene", isNewIntervene).apply();
            }

            if (AFApplication.isDownloadVideo) {
                DownloadUtil.downLevel("common", newLevelBoxs, toDownVideoLevels, "/data/user/0/com.seldanix.bubble/files/ddnaLevel/");
            }
            // Only the engage path reaches here with engage true; the finally block below still
            // runs after this return.
            if (!engage) return;
        } catch (Exception e) {
            Log.i("ddna66_save_er", String.valueOf(e.getMessage()));
            e.printStackTrace();
        } finally {
            // Runs after a normal finish and after a caught exception, so the abTest event is sent
            // even when saving failed.
            if (engage) {
                DDNA.instance().recordEvent(
                        new Event("abTest")
                                .putParam("installVersion", installVersion + "")
                                .putParam("nowVersion", 87 + "")
                                .putParam("abTest", dnaTag.replaceAll(" ", ""))
                                .putParam("abTestCampaignName", dnaCampaignName));
            }
        }
    }

    /**
     * Saves levelTestBox levels, the level CSV, the level guide and the isNewIntervene flag from a
     * parameters answer, then always sends an abTest event once eventParams was found.
     */
    private void saveDdnaLevel(JSONObject data) {
        SharedPreferences abPreferences = context.getSharedPreferences("abPreferences", Context.MODE_PRIVATE);
        String versionName1 = abPreferences.getString("ABTest_CurVersionName_Key", "");
        String nowVersionName = AFApplication.getVersionName();
        String dnaTag = "error", dnaCampaignName = "error";
        try {
            if (data.has("eventParams")) {
                JSONObject event = data.getJSONObject("eventParams");
                dnaTag = event.getString("responseVariantName");
                dnaCampaignName = event.getString("responseEngagementName");
            } else {
                Log.i("ddna66", "empty");
                // Returning here, before the second try, skips the abTest event in the finally
                // block.
                return;
            }
        } catch (Exception e) {
            Log.i("ddna66_ex", String.valueOf(e.getMessage()));
        }
        try {
            String parameters = data.getJSONObject("parameters").toString();
            Log.i("save_dd1", parameters);
            String str = convertNetStrToJsonStr(parameters);
            JSONObject parametersJson = new JSONObject(str);
            Iterator<String> keys = parametersJson.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                Log.i("save", next);
                // Matching is by substring, so any key containing "levelTestBox" is treated as one
                // level.
                if (!next.contains("levelTestBox")) continue;
                JSONObject levelTestBox = parametersJson.getJSONObject(next);
                JSONArray jsonArray = new JSONArray();
                Log.i("save", levelTestBox.toString());
                int levelNum = levelTestBox.getInt("l");
                String oldBubble = levelTestBox.getString("bubble");
                // split the bubble string into 6-character cells
                int cnt = oldBubble.length() / 6;
                // Characters past the last full cell are dropped, e.g. a 14-character string gives
                // cells 0–5 and 6–11 and loses the final 2.
                for (int i = 0; i < cnt; i++) {
                    jsonArray.put(oldBubble.substring(i * 6, (i + 1) * 6));
                }
                levelTestBox.put("bubble", jsonArray);
                // Writes with append false, so a level sent again replaces its earlier file.
                Gdx.files.local("ddnaLevel/Level" + levelNum + ".json").writeString(levelTestBox.toString(), false);
                Log.i("save", "levelnum:" + levelNum);
                // Records the level number so it is known to have a downloaded version.
                Level.saveDdnaLevelArray(levelNum);
            }
            // levelCsv lines are appended to the same Level.csv that boss lines from
            // decodeDnaCallback go to.
            if (parametersJson.has("levelCsv")) {
                JSONObject levelCsvJson = parametersJson.getJSONObject("levelCsv");
                saveLevelCsv(levelCsvJson);
                Log.i("save", "levelcsv");
            }
            if (parametersJson.has("levelGuide")) {
                JSONObject levelGuideJson = parametersJson.getJSONObject("levelGuide");
                // The guide is overwritten as a whole each time one arrives.
                Gdx.files.local("ddnaLevel/LevelGuide.json").writeString(levelGuideJson.toString(), false, "UTF-8");
                Log.i("save", "levelGuide");
            }
            if (parametersJson.has("isNewIntervene")) {
                boolean isNewIntervene = parametersJson.getBoolean("isNewIntervene");
                abPreferences.edit().putBoolean("isNewIntervene", isNewIntervene).apply();
            }
        } catch (Exception e) {
            Log.i("ddna66_save_er", String.valueOf(e.getMessage()));
            e.printStackTrace();
        } finally {
            DDNA.instance().recordEvent(
                    new Event("abTest")
                            .putParam("installVersion", versionName1)
                            .putParam("nowVersion", nowVersionName)
                            .putParam("abTest", dnaTag.replaceAll(" ", ""))
                            .putParam("abTestCampaignName", dnaCampaignName));
        }
    }

    /**
     * Appends the boss text as given; its lines already begin with a newline, so they start on a
     * new line after existing content.
     */
    private void saveLevelBossInfo(StringBuilder levelBossBuilder) {
        Log.i("ddna_boss", levelBossBuilder.toString());
        Gdx.files.local("ddnaLevel/Level.csv").writeString(levelBossBuilder.toString(), true, "UTF-8");
    }

    /**
     * Joins the ddnaLevelCsv array with newlines and appends it to Level.csv, e.g. ["a","b"]
     * becomes "a\nb".
     */
    private void saveLevelCsv(JSONObject json) throws JSONException {
        JSONArray datas = json.getJSONArray("ddnaLevelCsv");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < datas.length(); i++) {
            String s = datas.get(i).toString();
            builder.append(s);
            if (i != datas.length() - 1) {
                builder.append("\n");
            }
        }
        FileHandle handle = Gdx.files.local("ddnaLevel/Level.csv");
        // The leading newline is added only when the file exists, so the new block starts on a
        // fresh line without leaving an empty first line in a new file.
        if (handle.exists()) {
            handle.writeString("\n" + builder.toString(), true, "UTF-8");
        } else {
            handle.writeString(builder.toString(), true, "UTF-8");
        }
    }

    /**
     * Turns a parameters string, whose nested values are escaped JSON strings, into plain JSON.
     * The escaped tab and newline sequences must go before every backslash is stripped, or a bare
     * "t" and "n" would be left behind. Example: {"a":"{\"b\":1}"} loses its backslashes to give
     * {"a":"{"b":1}"}, then :"{ becomes :{ and }" becomes }, giving {"a":{"b":1}}. Spaces are
     * removed everywhere, including inside string values.
     */
    @NotNull
    private String convertNetStrToJsonStr(String param) {
        return param.replaceAll("\\\\t", "")
                .replaceAll(" ", "")
                .replaceAll("\\\\n", "")
                .replaceAll("\\\\", "")
                .replaceAll(":\"\\{", ":{")
                .replace("}\"", "}")
                .replaceAll("\"\\[", "[")
                .replace("]\"", "]");
    }

    /**
     * Returns the string with all whitespace removed, or an empty string for null input.
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // The \s* branch matches whitespace runs of any length, so tabs, carriage returns and
            // newlines are all removed by it too.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }
}
