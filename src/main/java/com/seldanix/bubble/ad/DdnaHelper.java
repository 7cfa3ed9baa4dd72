/*
 * Abstract analytics sink: the game calls the event methods and a platform subclass sends them.
 * setDifficulty stores the current level's difficulty in protected fields that subclasses read
 * when they build level and item events. It must be called before those events if they are to
 * carry the right level. Until then difficulty is null and both range values are 0.
 */
package com.seldanix.bubble.ad;

/**
 * DDNA analytics events the game records through BubbleGame.getDdnaHelper(); AndroidDdnaHelper
 * sends them. The difficulty of the level being played, set by AnalysisLevel, goes with each
 * level and item event.
 */
public abstract class DdnaHelper {
    /**
     * Level type name, for example "V_FACILI"; null until the first level is analysed.
     */
    protected String difficulty;
    /**
     * Middle of the level's difficulty range, in percent.
     */
    protected int difficultyM;
    /**
     * Half width of the level's difficulty range, in percent.
     */
    protected int difficultyC;

    /**
     * Replaces all three values at once, so events sent after it carry the new level's values and
     * events already sent keep the old ones.
     */
    public void setDifficulty(String difficulty, int difficultyM, int difficultyC) {
        this.difficulty = difficulty;
        this.difficultyM = difficultyM;
        this.difficultyC = difficultyC;
    }

    public abstract void restartCount(int levelStartCount);

    /**
     * The paid variant carries the currency type, its name and currentAmount; itemFreeUsed below
     * has only the item and level fields.
     */
    public abstract void itemUsed(String itemType, String itemName, int itemUsedAmount, int levelID, String coordinate, boolean ifCompletedBefore, int useCoinType, String useCoinName, int currentAmount);

    public abstract void itemFreeUsed(String itemType, String itemName, int itemUsedCount, int levelID, String coordinate, boolean ifCompletedBefore);

    /**
     * itemCollect names where the item came from through sourceType and sourceName;
     * itemFreeCollect has no source and no amount held.
     */
    public abstract void itemCollect(String itemType, String itemName, int itemCollectAmount, int levelID, int sourceType, String sourceName, int currentAmount);

    public abstract void itemFreeCollect(String itemType, String itemName, int itemCollectCount, int levelID);

    public abstract void levelStarted(int coinCount, boolean ifFirstPlay, int levelID, String levelVersion);

    /**
     * levelCompleted and levelFailed share the level identity fields; levelCompleted adds
     * shootScore, maxCombo and leavingShootBall.
     */
    public abstract void levelCompleted(boolean ifFirstPlay, int levelID, int levelStars, int shootScore, int levelScore, int coinCount, String levelVersion, int maxCombo, int leavingShootBall, int timeCost);

    public abstract void levelFailed(boolean ifFirstPlay, int levelID, int levelStars, int levelScore, int coinCount, String levelVersion, int leavingBall, int timeCost);

    public abstract void popupShow(String popupContent);

    public abstract void popupClick(String popupContent, String popupClickButton);

    public abstract void revive(int levelID, int levelStars, boolean ifFirstPlay, int levelScore, String levelVersion, int leavingBall, String reviveMode, int reviveNum);

    public abstract void adShow(String adPoint, String adStatus, String adType, int levelID);

    public abstract void adClosed(String adStatus, String adType, int levelID);

    public abstract void guidingVideoDownload(int guidingVideoCount);

    public abstract void ddnaLevel();

    public abstract void ball_buy(int num);

    public abstract void retry(int levelID, int retryCount);

    public abstract void updateBIName();

    public abstract void requestonLineLevel(int nowLevel, boolean bool, String levelVersion);

    /**
     * Receives the DoodleHelper, so an implementation can reach the platform side while recording.
     */
    public abstract void recordEvent(DoodleHelper doodleHelper);
}
