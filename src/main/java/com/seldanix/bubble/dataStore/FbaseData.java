/*
 * Caches per-box and per-level strings and numbers in its own preference file, keyed by a fixed
 * prefix joined to a box id or level id, with string getters defaulting to "empty". Two values are
 * lists inside a single string: the boss level list under LEVEL_BOSS is comma-prefixed and
 * searched with a regex, while the ids of a box are dash-separated and parsed number by number.
 */
package com.seldanix.bubble.dataStore;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FbaseData extends BaseDataStore {

    public static final String PREFS_NAME = "fireBaseData";
    private static final String B_LEVEL = "levelB_";//存储需要过度关卡数
    private String LEVEL_BOX = "LEVEL_BOX_";//关卡对应宝箱
    private String BOX_AB = "TestAB_";//AB测试数据
    private String BOX_PART = "BOX_PART_";//宝箱第一部分刷子（性质）
    private String HASH_LEVEL = "HASH_LEVEL_";//关卡文本内容hash码
    private String HASH_PART = "HASH_PART_";//宝箱关键刷子第二部分刷子的hash码
    private String LEVEL_BOSS = "LEVEL_BOSS";//存储boss的关卡结果
    private String BOX_VERSION = "BOX_VERSION_";//宝箱刷子版本
    private String BOX_IDS = "BOX_IDS_";//宝箱包含的关卡Ids

    public FbaseData() {
        super(PREFS_NAME);
    }

    public void clearBLevel() {
        putString(B_LEVEL, "");
    }

    public String getBLevel() {
        return getString(B_LEVEL, "");
    }

    public String getBOX_AB(String boxID) {
        return getString(BOX_AB + boxID, "empty");
    }

    public String getBOX_PART(String boxID) {
        return getString(BOX_PART + boxID, "empty");
    }

    public int getBoxVersion(String boxID) {
        return getInt(BOX_VERSION + boxID, 0);
    }

    public String getHASH_LEVEL(int levelid) {
        return getString(HASH_LEVEL + levelid, "empty");
    }

    public String getHASH_PART(String boxID) {
        return getString(HASH_PART + boxID, "empty");
    }

    //获取fb的boss宝箱对应关卡结果
    public boolean getLEVEL_BOSS(int levelId) {
        String String = getString(LEVEL_BOSS, "");
        // Matches the id preceded by one or more commas and followed by a comma or the end, so 5
        // is found in ",3,5,15" but not in ",15" or ",51".
        Pattern compile = Pattern.compile(",+" + levelId + "(,|$)");
        Matcher matcher = compile.matcher(String);
        return matcher.find();
    }

    public String getLEVEL_BOX(int levelid) {
        return getString(LEVEL_BOX + levelid, "empty");
    }

    public boolean isBoxHaveLevelId(String boxID, int levelId) {
        // Ids are dash-separated, e.g. "3-8-12"; an unset box yields "0", so it reports level 0 as
        // present, and non-numeric pieces are skipped.
        String[] boss = getString(BOX_IDS + boxID, "0").split("-");
        if (boss == null || boss.length < 1) return false;
        for (int i = 0; i < boss.length; i++) {
            try {
                int curID = Integer.parseInt(boss[i]);
                if (curID == levelId) return true;
            } catch (Exception e) {
                continue;
            }
        }
        return false;
    }

    //存储需要过渡动画的关卡数
    public void setBLevel(int num, boolean isGuoDu) {
        // Appends rather than replaces: starting empty, calls with 5 then 9 store ",5,9", and a
        // repeated number is appended again.
        putString(B_LEVEL, getBLevel() + "," + num);
    }

    public void setBOX_AB(String boxID, String value) {
        putString(BOX_AB + boxID, value);
    }

    public void setBOX_IDS(String boxID, String value) {
        putString(BOX_IDS + boxID, value);
    }

    public void setBOX_PART(String boxID, String value) {
        putString(BOX_PART + boxID, value);
    }

    public void setBOX_VERSION(String boxID, int value) {
        putInt(BOX_VERSION + boxID, value);
    }

    public void setHASH_LEVEL(int levelid, String value) {
        putString(HASH_LEVEL + levelid, value);
    }

    public void setHASH_PART(String boxID, String value) {
        putString(HASH_PART + boxID, value);
    }

    //设置fb的boss宝箱里面的关卡值
    public void setLEVEL_BOSS(int levelId, boolean isBoss) {
        String String = getString(LEVEL_BOSS, "");
        // The first entry on an empty list is stored as ",id"; an empty list with isBoss false
        // falls through and writes nothing, since the pattern cannot match.
        if (String.length() == 0 && isBoss) {
            putString(LEVEL_BOSS, "," + levelId);
            return;
        }
        Pattern compile = Pattern.compile(",+" + levelId + "(,|$)");
        Matcher matcher = compile.matcher(String);
        boolean find = matcher.find();

        if (!find && isBoss) {
            putString(LEVEL_BOSS, String + "," + levelId);
        }
        if (find && !isBoss) {
            // Replaces the matched ",id," or trailing ",id" with one comma: removing 5 from
            // ",3,5,7" gives ",3,7", removing 7 gives ",3,5,"; the ",+" in the pattern lets
            // lookups still match the doubled comma left when an id is later appended after that
            // trailing comma.
            putString(LEVEL_BOSS, matcher.replaceFirst(","));
        }
        return;

    }

    public void setLEVEL_BOX(int levelid, String value) {
        putString(LEVEL_BOX + levelid, value);
    }


}
