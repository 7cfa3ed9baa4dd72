/*
 * Gates ads by elapsed wall-clock time and by whether the current pause came from the game's own
 * ad. beginTime is shared by checkShowInterstitial, checkShowInterstitialNew and resume, so any
 * shown ad restarts the 60 s wait for all of them. A resume ad clears showVideoPause before it
 * shows, so the pause that ad causes brings no second ad. pause, then update on the next frame,
 * sets showVideoPause again. launchTime starts at construction and moves forward when
 * initLaunchTime is called.
 */
package com.seldanix.bubble.ad;

import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.screen.BaseScreen;

/**
 * Decides when the game may show an interstitial, the banner, or the interstitial on coming back
 * from the background. Times are System.currentTimeMillis() values.
 */
public class AdHelper {
    /**
     * Least time between two full-screen ads.
     */
    private static final long INTERSTITIAL_INTERVAL = 60 * 1000L;
    /**
     * Under the new strategy no interstitial shows this soon after the first loading.
     */
    private static final long LAUNCH_INTERVAL = 120 * 1000L;
    /**
     * Least time from the screen's begin time before coming back shows an interstitial.
     */
    private static final long RESUME_INTERVAL = 30 * 1000L;

    private final BubbleGame game;
    /**
     * Starts at construction; initLaunchTime moves it to the end of the first loading, which
     * restarts the LAUNCH_INTERVAL wait from there.
     */
    private long launchTime;
    /**
     * When the last full-screen ad was shown or closed.
     */
    private long beginTime;
    /**
     * False while a pause comes from an ad the game itself opened, so coming back from it shows no
     * further ad. It is set again on the first frame after that pause.
     */
    private boolean showVideoPause = true;
    /**
     * Set by pause and consumed by the next update, so resume ads are allowed again one frame
     * after the pause.
     */
    private boolean paused;

    public AdHelper(BubbleGame game) {
        this.game = game;
        launchTime = System.currentTimeMillis();
        // beginTime starts equal to launchTime, so checkShowInterstitial answers false for the
        // first 60 s after construction.
        beginTime = launchTime;
    }

    /**
     * Called when the first loading ends.
     */
    public void initLaunchTime() {
        launchTime = System.currentTimeMillis();
    }

    /**
     * Called when a video ad closes.
     */
    public void setBeginTimeStart() {
        beginTime = System.currentTimeMillis();
    }

    public void setShowVideoPause(boolean showVideoPause) {
        this.showVideoPause = showVideoPause;
    }

    /**
     * True when the last full-screen ad is at least INTERSTITIAL_INTERVAL old. A true answer counts
     * as a shown ad, since callers show one at once when it is ready.
     */
    public boolean checkShowInterstitial() {
        long now = System.currentTimeMillis();
        // Example: beginTime 10 000 and now 65 000 give 55 000, under 60 000, so the answer is
        // false and beginTime stays; at now 70 000 it passes.
        if (now - beginTime < INTERSTITIAL_INTERVAL) {
            return false;
        }
        // Stamping here makes a second call within the same minute false, even if the caller
        // showed no ad.
        beginTime = now;
        return true;
    }

    /**
     * As checkShowInterstitial, and never within LAUNCH_INTERVAL of the first loading.
     */
    public boolean checkShowInterstitialNew() {
        // The launch check comes first so that beginTime is not moved while the launch wait lasts,
        // as checkShowInterstitial would move it.
        if (System.currentTimeMillis() - launchTime < LAUNCH_INTERVAL) {
            return false;
        }
        return checkShowInterstitial();
    }

    /**
     * The game screen shows the banner only once the first level has been cleared.
     */
    public boolean checkShowBanner() {
        return game.getCustomData().isFirstComplete();
    }

    /**
     * Coming back from the background: when the screen's begin time is at least RESUME_INTERVAL
     * old and an interstitial is ready, marks the ad as a resume ad ("insert2"), starts the screen's
     * wait overlay and shows the interstitial.
     */
    public void resume(long screenBeginTime) {
        // False right after resume showed an ad, so the return from that ad's own pause shows no
        // second one.
        if (!showVideoPause) {
            return;
        }
        long now = System.currentTimeMillis();
        // The wait is measured from the caller's screenBeginTime, not from beginTime; 25 s after
        // it nothing shows. Readiness is asked of the platform side.
        if (now - screenBeginTime < RESUME_INTERVAL || !game.getDoodleHelper().hasInterstitialAdsReady()) {
            return;
        }
        BaseScreen.isAdResume = true;
        // Counts as a shown full-screen ad, so checkShowInterstitial waits a full interval after
        // it.
        beginTime = now;
        game.showResumeAdAnimation();
        // Cleared before showing, since the interstitial itself pauses the game and the return
        // from it calls resume again.
        showVideoPause = false;
        game.getDoodleHelper().showInterstitial();
    }

    public void pause() {
        paused = true;
    }

    /**
     * Called every frame; the first frame after a pause allows resume ads again.
     */
    public void update() {
        if (paused) {
            paused = false;
            showVideoPause = true;
        }
    }
}
