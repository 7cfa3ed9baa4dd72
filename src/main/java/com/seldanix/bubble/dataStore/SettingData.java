/*
 * Stores the player's music, sound, notification, vibration and bonus-display switches in the
 * "settings" preference file. Every getter falls back to true, so a player who never changed a
 * setting gets each feature switched on, and each setter is flushed to storage at once through
 * BaseDataStore.
 */
package com.seldanix.bubble.dataStore;

/*
 * Setting Data class for Preferences.
 */
public class SettingData extends BaseDataStore {

	private static final String PREFS_NAME = "settings";
	private static final String KEY_MUSIC = "music";
	private static final String KEY_SOUND = "sound";
	private static final String KEY_NOTIFICATIONS = "notifications";
	private static final String KEY_VIBRATE = "vibrate";
    private static final String KEY_SHOW_BONUS = "useBonus";

	public SettingData() {
		super(PREFS_NAME);
	}

	public boolean isMusicOn() {
		return getBoolean(KEY_MUSIC, true);
	}

	public boolean isNotification() {
		return getBoolean(KEY_NOTIFICATIONS, true);
	}

	//获取是否在部分关卡展示游戏界面的Bonus
    public boolean isShowBonus() {
        return getBoolean(KEY_SHOW_BONUS, true);
    }

    public boolean isSoundOn() {
		return getBoolean(KEY_SOUND, true);
	}

	public boolean isVibrate() {
		return getBoolean(KEY_VIBRATE, true);
	}

	//设置是否在部分关卡展示游戏界面的Bonus
    public void setKeyShowBonus(boolean flag) {
        putBoolean(KEY_SHOW_BONUS, flag);
    }

	public void setMusicOn(boolean flag) {
		putBoolean(KEY_MUSIC, flag);
	}

	public void setNotification(boolean flag) {
		putBoolean(KEY_NOTIFICATIONS, flag);
	}

	public void setSoundOn(boolean flag) {
		putBoolean(KEY_SOUND, flag);
	}

	/**
	 * Named setVibrateOn while its getter is isVibrate; both use the same key.
	 */
	public void setVibrateOn(boolean flag) {
		putBoolean(KEY_VIBRATE, flag);
	}
}
