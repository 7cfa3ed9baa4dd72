/*
 * Connects the game's DoodleHelper hooks to Android services for one Activity: ads, saved
 * key-value settings, on-screen text, rating, downloads, device facts and vibration. Calls into
 * DoodleAds and SPUtils are mostly wrapped so that a thrown exception is printed and turned into
 * false, 0, an empty string or no action instead of reaching the game. Calls that need the
 * launcher check for AndroidLauncher and fall back to null or 0 when the activity is something
 * else. Download requests go on to DownloadUtil, which reads and writes stored file lengths back
 * through this helper. The one piece of shared state is the static toRun callback, which the ad
 * methods replace on each call.
 */
package com.seldanix.bubble;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.ClipboardManager;
import android.util.Log;

import com.doodlemobile.helper.DoodleAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.seldanix.bubble.ad.DoodleHelper;
import com.seldanix.bubble.ad.FireBaseAfHelper;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class DoodleHelperAndroid extends DoodleHelper {
    private final Activity activity;
    private FirebaseAnalytics firebaseAnalytics = null;

    public DoodleHelperAndroid(Activity activity) {
        this.activity = activity;
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }

    /**
     * Forwards to flurry, which, like levelInfoFlurry and levelFlurry, has an empty body here, so
     * these four calls have no effect in this class.
     */
    @Override
    public void ads(String campaign, String adgroup, String creative) {
        flurry(campaign, adgroup, creative);
    }

    @Override
    public void flurry(String id, String p , String event){
    }

    @Override
    public void levelInfoFlurry(String id, String p , String level){
    }
    @Override
    public void levelFlurry(String event, String pageNum, int level) {
    }


    /**
     * Each DoodleAds query is wrapped so that a failure inside the ad library is printed and
     * reported as not ready (false) instead of reaching the game.
     */
    @Override
    public boolean isVideoAdsReady() {
        try {
            return DoodleAds.isVideoAdsReady();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    @Override
    public void showVideoAds(Runnable run) {
        try {
            // toRun is set before the ad is requested, so it stays replaced even if showVideoAds
            // throws.
            toRun = run;
            DoodleAds.showVideoAds();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean hasInterstitialAdsReady() {
        try {
            return DoodleAds.hasInterstitialAdsReady();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean isBannerLoaded() {
        try {
            return DoodleAds.isBannerLoaded();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void showBanner(boolean visibility) {
        try {
            DoodleAds.showBanner(visibility);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void copy_txt() {
        // Unlike showText, this casts activity to AndroidLauncher with no instanceof check, so any
        // other Activity would throw ClassCastException; the token is both put on the clipboard
        // and shown as a message.
        ClipboardManager cbm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cbm.setText(AFApplication.tokenFBase);
        ((AndroidLauncher) activity).showTextExit(AFApplication.tokenFBase);
    }

    @Override
    public int syncGetInt(String key, int value) {
        // A failure returns 0, not the caller's default: syncGetInt("k", 5) yields 0 if SPUtils
        // throws.
        int v = 0;
        try {
            v = SPUtils.getInt(activity, key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public String syncGetString(String key, String value) {
        // On a failure the result is the empty string rather than the caller's default.
        String v = "";
        try {
            v = SPUtils.getString(activity, key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public void syncPutInt(String key, int value) {
        try {
            SPUtils.putInt(activity, key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void syncPutString(String key, String value) {
        try {
            SPUtils.putString(activity, key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showInterstitial(Runnable run) {
        try {
            // Same callback handoff as showVideoAds, done before the interstitial is requested.
            toRun = run;
            DoodleAds.showInterstitial();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showText() {
        try {
            // The guarded cast makes other activity types skip the message silently.
            if (activity instanceof AndroidLauncher) {
                ((AndroidLauncher) activity).showTextExit("Press BACK again to exit!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void goToRate() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + "com.seldanix.bubble"));
            activity.startActivityForResult(intent, 304174129);
        } catch (Exception e) {
            if (activity instanceof AndroidLauncher) {
                ((AndroidLauncher) activity).showTextExit("Market not work!");
            }
            e.printStackTrace();
        } catch (OutOfMemoryError o) {
            o.printStackTrace();
            throw o;
        }
    }


    @Override
    public void showInterstitial() {
        // The Firebase event is logged before the attempt, so it counts even when showInterstitial
        // throws; this overload leaves toRun unchanged.
        FireBaseAfHelper.getInsance().log_interstitial_ads_show();
        try {
            DoodleAds.showInterstitial();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showText(String str) {
        try {
            if (activity instanceof AndroidLauncher) {
                ((AndroidLauncher) activity).showTextExit(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getNumCores() {
        //Private Class to display only CPU devices in the directory listing
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                //Check if filename is "cpu", followed by a single digit number
                if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }
        try {
            //Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            //Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFilter());
            //Return the number of cores (virtual CPU devices)
            return files.length;
        } catch (Exception e) {
            //Default to return 1 core
            return 1;
        }
    }

    @Override
    public float getTopSafe() {
        float res = 0;
        // Other activities get 0, meaning no top inset.
        if (activity instanceof AndroidLauncher) {
            res = ((AndroidLauncher) activity).getSafeAreaTop();
        }

        return res;
    }

    @Override
    public void downLoadVideo(int videoLevel) {
        // Video downloads start only while AFApplication.isDownloadVideo is true.
        if (AFApplication.isDownloadVideo)
            DownloadUtil.downloadAssets(videoLevel);
    }

    @Override
    public void downLoadFbaseLevel(String dir, ArrayList<Integer> times, ArrayList<String> indexs) {
        // The same flag gates level downloads; dir becomes the version segment of each level URL
        // in DownloadUtil.downLevel, and the files land in the fixed fBaseLevel directory.
        if (AFApplication.isDownloadVideo)
            DownloadUtil.downLevel(dir, times, indexs, "/data/user/0/com.seldanix.bubble/files/fBaseLevel/");
    }

    @Override
    public void downLoadLevelIndex(String abUrl) {
        // Unlike the two download methods above, this call is not gated by isDownloadVideo.
        DownloadUtil.downLoadLevelIndex(abUrl);
    }

    @Override
    public String getABVersion() {
        return AFApplication.getVersionName();
    }

    @Override
    public File getFileDir() {
        File file = null;
        try {
            // Returns null for other activities or when the launcher call throws, so callers must
            // handle null.
            if (activity instanceof AndroidLauncher) {
                file = ((AndroidLauncher) activity).getFileDir();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    @Override
    public String getModel() {
        String returnStr = null;
        try {
            // Same null-on-failure rule as getFileDir.
            if (activity instanceof AndroidLauncher) {
                returnStr = ((AndroidLauncher) activity).getModel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnStr;
    }

    @Override
    public int getNowVCode() {
        // A fixed number, not read from the installed package.
        return 87;
    }

    @Override
    public long getNativeHeapSize() {
        // The three heap readers return native heap byte counts straight from android.os.Debug.
        return Debug.getNativeHeapSize();
    }

    @Override
    public long getNativeHeapFreeSize() {
        return Debug.getNativeHeapFreeSize();
    }

    @Override
    public long getNativeHeapAllocatedSize() {
        return Debug.getNativeHeapAllocatedSize();
    }

    /**
     * Static, so all instances share one callback, and each showVideoAds or
     * showInterstitial(Runnable) call replaces it.
     */
    public static Runnable toRun;

    /**
     * showShake reads only index 1 of each pattern, which is 30, 35 and 70 ms here.
     */
    long pattern1[] = {20, 30, 20, 30};
    long pattern2[] = {15, 35};
    long pattern3[] = {20, 70};

    @Override
    public void showBanner(int pos, boolean flag) {
        // Unlike showBanner(boolean), this has no try/catch, so an exception from DoodleAds
        // reaches the caller.
        DoodleAds.showBanner(pos, flag);
    }

    @Override
    public void shakeEffct(int len, int time) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // len picks a pattern and a base amplitude: 0 gives pattern1 with 1, 1 gives pattern2 with
        // 5, and 2 gives pattern3 with 20; time only matters on devices without amplitude control.
        long[] pattern = null;
        int amplitude = 100;
        // -1 means no vibration; any other unknown value reaches showShake with a null pattern,
        // which then does nothing.
        switch (len) {
            case 0:
                pattern = pattern1;
                amplitude = 1;
                showShake(vibrator, pattern, amplitude, time);
                break;
            case 1:
                pattern = pattern2;
                amplitude = 5;
                showShake(vibrator, pattern, amplitude, time);
                break;
            case 2:
                pattern = pattern3;
                amplitude = 20;
                showShake(vibrator, pattern, amplitude, time);
                break;
            case -1:
                break;
            default:
                showShake(vibrator, pattern, amplitude, time);
                break;
        }
    }

    @SuppressLint("MissingPermission")
    public void showShake(Vibrator vibrator, long[] pattern, int amplitude, int time) {
        // Does nothing on devices without a vibrator, with a null pattern or below API 28.
        if (!vibrator.hasVibrator() || pattern == null)
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            VibrationEffect effect;
            if (vibrator.hasAmplitudeControl()) {
                // The duration is twice pattern[1], capped at 85 ms, and the amplitude is raised
                // by 30: pattern2 gives 70 ms at 35, and pattern3 gives 140 ms, capped to 85, at
                // 50.
                long duration = pattern[1] * 2 > 85 ? 85 : pattern[1] * 2;
                effect = VibrationEffect.createOneShot(duration, amplitude + 30);
                Log.i("wave", "true");
            } else {
                // Here time becomes the amplitude, so it must be 1 to 255 or
                // VibrationEffect.DEFAULT_AMPLITUDE, or createOneShot throws
                // IllegalArgumentException.
                effect = VibrationEffect.createOneShot(pattern[1], time);
                Log.i("wave", "false");
            }
            vibrator.vibrate(effect);
        }
    }

    @SuppressLint("MissingPermission")
    public void startShake(int len) {

        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Needs API 29 or higher, where createPredefined exists, plus amplitude control; len must
        // be a predefined effect id such as VibrationEffect.EFFECT_CLICK.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (vibrator.hasVibrator() && vibrator.hasAmplitudeControl()) {
                vibrator.vibrate(VibrationEffect.createPredefined(len));
                Log.i("wave_type", "" + len);
            }
        }
    }
}
