/*
 * Hosts the libGDX bubble game as an Android activity and connects it to platform services.
 * onCreate builds the render configuration, passes the Firebase, DDNA and ads helpers into
 * BubbleGame, and starts the ads helper only once Google Mobile Ads has reported its adapters. As
 * the ads helper's listener, the class supplies the banner, interstitial and rewarded-video
 * configurations and turns ad callbacks into game state: video outcomes set the game's video state
 * and run the pending DoodleHelperAndroid.toRun on the render thread, and ad closes are reported
 * to the DDNA helper. Lifecycle methods forward to the ads helper and cancel or schedule
 * notifications through Receiver. Immersive full-screen flags are reapplied on every focus change.
 */
package com.seldanix.bubble;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.brasatec.android.sdk.DDNA;
import com.doodlemobile.helper.AdFormatType;
import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.BannerConfig;
import com.doodlemobile.helper.BannerSize;
import com.doodlemobile.helper.DAdsConfig;
import com.doodlemobile.helper.DoodleAds;
import com.doodlemobile.helper.DoodleAdsListener;
import com.doodlemobile.helper.DoodleAdsMaxAmazonListener;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.seldanix.bubble.ad.FireBaseAfHelper;
import com.seldanix.bubble.assets.Datas;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.screen.BaseScreen;
import com.seldanix.bubble.screen.GameScreen;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.models.POBApplicationInfo;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.drakeet.support.toast.ToastCompat;

public class AndroidLauncher extends AndroidApplication implements DoodleAdsListener {
	/**
	 * Top system-window inset in pixels. It stays 0 unless the API 35+ listener set up in
	 * requestTopSafe has received insets.
	 */
	private int safeAreaTop;
	/**
	 * Assigned in onCreate. The lifecycle and ad callbacks dereference it, so they depend on
	 * onCreate having run first.
	 */
	BubbleGame game = null;

	private void firstDownLoad(){

		if (AFApplication.isDownloadVideo) {

			// Reads the saved "customNum" from the "custom" preferences. With nothing saved it
			// falls back to 1, so downloadAssets(1) is called; this runs on every onStart while
			// the flag is set.
			DownloadUtil.downloadAssets(getApplicationContext().getSharedPreferences("custom",Context.MODE_PRIVATE).getInt("customNum",1));

		}

	}

	private void initFacebookSDK() {
		//android sdk 15
		if (Build.VERSION.SDK_INT >= 15) {

			// A failure in Facebook setup is printed and swallowed so that the rest of onCreate
			// still runs.
			try {
				FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
				FacebookSdk.sdkInitialize(getApplicationContext());
				AppEventsLogger.activateApp(this);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	private void requestTopSafe() {
		safeAreaTop = 0;

		if (Build.VERSION.SDK_INT >= 35) {
			Window window = getWindow();
			View decorView = window.getDecorView();
			decorView.setOnApplyWindowInsetsListener((v, insets) -> {
				safeAreaTop = insets.getSystemWindowInsetTop(); // 顶部安全区的高度
				return insets;
			});
		}
	}

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFacebookSDK();
		AndroidApplicationConfiguration config = new  AndroidApplicationConfiguration();

		// Multisample count by device: 2 for this model and 4 for all others. The MediaPad check
		// below runs afterwards, so it overrides both with 0, which means no multisampling.
		if ("MT25i".equals(getModel())){
			config.numSamples = 2;
		} else
		{
			config.numSamples = 4;
		}
		if ("MediaPad 10 FHD".equals(getModel())){
			config.numSamples = 0;
		}
		config.useGL30 = false;
		FireBaseHelperAndroid fireBaseHelper = new FireBaseHelperAndroid(this);
		AndroidDdnaHelper ddnaHelper = new AndroidDdnaHelper(this);
		DoodleHelperAndroid doodleHelper = new DoodleHelperAndroid(this);
		// The game has to exist before initialize, which hands it to libGDX as the application
		// listener.
		game = new BubbleGame(doodleHelper,ddnaHelper, fireBaseHelper);
		initialize(game, config);
		if ("DT1901A".equals(getModel())){
			// Only this model gets setTopLiuHai(42); all other devices keep the game's default.
			game.setTopLiuHai(42);
		}

		if (AFApplication.search){
			game.openSerarch = true;
		}
		try {
			// 初始化Admob
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				POBApplicationInfo appInfo = new POBApplicationInfo();
				try {
					appInfo.setStoreURL(new URL("https://play.google.com/store/apps/details?id=com.seldanix.bubble"));
				} catch (MalformedURLException e) {
				}
				OpenWrapSDK.setApplicationInfo(appInfo);
				// DoodleAds.onCreate runs inside the initialization callback, so ad loading starts
				// only after every adapter's status has been logged.
				MobileAds.initialize(this, initializationStatus -> {
					Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
					for (String adapterClass : statusMap.keySet()) {
						AdapterStatus status = statusMap.get(adapterClass);
						Log.d("DoodleAds", String.format(
								"admob Adapter name: %s, Description: %s, Latency: %d",
								adapterClass, status.getDescription(), status.getLatency()));
					}
					// Start loading ads here...

					Set<String> testDevices = new HashSet<>();
					testDevices.add("com.google.android.gms.ads.MobileAds");
					DoodleAds.onCreate(this, this,  testDevices);
				});
			}
		} catch (Error e) {
			e.printStackTrace();
			DoodleAds.onCreate(this, this);
		}

		((AFApplication)getApplication()).startEngagement();

		// availMem is in bytes, and dividing by 1,000,000 gives roughly megabytes. For example,
		// 3,500,000,000 bytes stores 3500.
		Datas.availableMem = (int) (getAvailableMemory().availMem / 1000000f);

		if ("LG-H410".equals(getModel())) {

			DoodleAds.setVideoShowStrategy(DoodleAds.VideoShowStrategy.FirstFirst);
			DoodleAds.setVideoShowStrategy(DoodleAds.VideoShowStrategy.RoundRobin);
			// On this model, each loaded banner is put in the bottom container of an inflated
			// full-screen overlay, which is then added over the game view.
			DoodleAds.setBannerViewLoadedListener((type, view) -> {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View doodleAdsView = inflater.inflate(com.doodlemobile.helper.admob22.R.layout.doodleads_admob, null);
				ViewGroup adContainerView = (RelativeLayout) doodleAdsView.findViewById(com.doodlemobile.helper.admob22.R.id.adContainerBottom);
				//新建一个RelativeLayout.LayoutParams
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

				adContainerView.addView(view ,params);
				this.addContentView(doodleAdsView, new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			});

		}


		// Clears anything Receiver scheduled while the app was stopped; onResume does the same.
		Receiver.cancelAll(this);
		try {
			toggleHideyBar();
		}catch (Exception e){
			e.printStackTrace();
		}

		// Registers the inset listener after the hide flags, which are set by toggleHideyBar, have
		// been applied.
		requestTopSafe();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public Class getCustomEventAdapterClass(AdFormatType adFormatType) {
		return null;
	}

	@Override
	public Bundle getCustomEventExtrasBundle(AdFormatType adFormatType) {
		return null;
	}

	@Override
	public String getApsAppKey() {
		return null;
	}

	@Override
	public void onShowAmazonVideo(float v, float v1) {

	}

	@Override
	public void onShowAmazonInterstitial(float v, float v1) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The DDNA SDK is stopped only if the application recorded that it was started.
		if (AFApplication.isStartDdna) {
			try {
				DDNA.instance().stopSdk();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		DoodleAds.onDestroy();
		// Ends the whole process after the ad SDK shuts down, so static state such as
		// DoodleHelperAndroid.toRun is not carried over into a later launch.
		System.exit(0);
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			// Ad SDK errors are printed rather than allowed to interrupt the activity's lifecycle.
			DoodleAds.onPause();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			DoodleAds.onResume();
		}catch (Exception e){
			e.printStackTrace();
		}
		try {
			Receiver.cancelAll(this);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		firstDownLoad();
	}

	@Override
	public void onStop() {
		super.onStop();

		try {
			// Schedules notifications only when the player's settings enable them. The cancelAll
			// calls in onCreate and onResume undo this on return.
			if (game.getSettingData().isNotification()) {
				Receiver.add(this);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void showTextExit(final String mess) {
		try {
			// The toast is posted to the UI thread, so this method can be called from other
			// threads.
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					try {
						ToastCompat.makeText(getApplicationContext(), mess, Toast.LENGTH_SHORT).show();
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onLoadMaxAmazonBanner(DoodleAdsMaxAmazonListener doodleAdsMaxAmazonListener) {

	}

	public File getFileDir()
	{
		return this.getFilesDir();
	}

	public String getModel()
	{
		// Returns null only if reading Build.MODEL throws. Callers compare with
		// "constant".equals(...), so a null never breaks them.
		try {
			return Build.MODEL;
		}catch (Exception e){
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public BannerConfig[] getAdmobBannerConfigs() {
		// Banner size defaults to full-width adaptive and is narrowed for small screens below.
		BannerSize bannerSize = BannerSize.ADAPTIVE_BANNER_FULL;
		try {
			WindowManager wm = getSystemService(Context.WINDOW_SERVICE) != null
					? (WindowManager) getSystemService(Context.WINDOW_SERVICE)
					: null;
			DisplayMetrics dm = new DisplayMetrics();

			if (wm != null) {
				// If there is no WindowManager, dm keeps zero dimensions, so the size check below
				// picks BANNER.
				wm.getDefaultDisplay().getMetrics(dm);
			}
			int width = dm.widthPixels;
			int height = dm.heightPixels;
			// A side of 480 or less, or an area of 388,800 pixels or less, selects BANNER. For
			// example, 720x540 gives exactly 388,800 and gets BANNER, while 1080x2400 keeps the
			// adaptive size.
			if (width <= 480 || height <= 480 || width * height <= 388800) {
				bannerSize = BannerSize.BANNER;
			}

			if ("LG-H410".equals(getModel())) {
				// On this model the banner is set to a fixed 320x40, replacing whichever size was
				// chosen above.
				bannerSize = new BannerSize(320, 40);
			}

		}catch (Exception e){
			e.printStackTrace();
		}

		return new BannerConfig[]{
				new BannerConfig(AdsType.Admob, "YOUR_ADMOB_BANNER_UNIT_ID", true, bannerSize,30)
				};
	}

	@Override
	public void onAdaptiveBannerHeight(int i) {

	}

	@Override
	public DAdsConfig[] getInterstitialConfigs() {
		return new DAdsConfig[]{
				new DAdsConfig(AdsType.Admob, "YOUR_ADMOB_INTERSTITIAL_UNIT_ID")
		};
	}

	@Override
	public void onFacebookLoggingImpression(AdsType adsType, float v, String s, String s1, String s2, String s3) {

	}

	@Override
	public void onInterstitialAdLoaded() {

	}

	@Override
	public void onInterstitialAdLoadError(AdsType adsType, int i) {
		
	}

	@Override
	public void onInterstitialAdEcpm(AdsType adsType, float v, String s, String s1, String s2, String s3) {
		
	}

	public ActivityManager.MemoryInfo getAvailableMemory() {
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		return memoryInfo;
	}

	@Override
	public void onInterstitialAdShowed(AdsType adsType) {

	}

	@Override
	public void onInterstitialAdClosed() {
		try {
			// Unlike the video callbacks, a closed interstitial drops the pending toRun without
			// running it.
			if (DoodleHelperAndroid.toRun != null){
				DoodleHelperAndroid.toRun = null;
			}
			String placement;
			// "insert2" is reported when BaseScreen.isAdResume is set, and "insert" otherwise.
			if (BaseScreen.isAdResume)
			{
				placement = "insert2";
			} else placement = "insert";
			// The level number from screenLogic.customNum is reported only while a GameScreen is
			// showing; other screens report -1.
			if (BubbleGame.getGame().getScreen() instanceof GameScreen) {
				game.getDdnaHelper().adClosed("complete", placement, BubbleGame.getGame().screenLogic.customNum);
			} else {
				game.getDdnaHelper().adClosed("complete", placement, -1);
			}
			// Stamps the close time in BaseScreen.resumeAdBeginTime.
			BaseScreen.resumeAdBeginTime = System.currentTimeMillis();
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// The back key returns focus to the libGDX view before normal dispatch continues.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {//返回

			graphics.getView().requestFocus();
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public DAdsConfig[] getVideoAdsConfigs() {
		return new DAdsConfig[]{
				new DAdsConfig(AdsType.Admob, "YOUR_ADMOB_REWARDED_UNIT_ID")
		};
	}

	@Override
	public void onVideoAdsReady(AdsType adsType) {
		Log.d("DoodleAds"," onVideoAdsReady:"+adsType);
	}

	@Override
	public void onVideoAdLoadError(final AdsType adsType, final int i) {
		Application app = Gdx.app;
		// Gdx.app may be null when this fires; in that case the failure is not logged to the game.
		if (app != null) {
			app.postRunnable(new Runnable() {
				@Override
				public void run() {
					// Runs on the render thread and logs, for example, "videoAdFailed_Admob" with
					// "error_3".
					BubbleGame.getGame().getDoodleHelper().ads("ads", "videoAdFailed_" + adsType.toString(), "error_" + i);
				}
			});
		}
	}

	@Override
	public void onVideoAdsClosed(final AdsType adsType) {
		try {
			// Video state 2 marks a closed video; onVideoAdsShowedFailed sets 1 and
			// onVideoAdsSkipped sets 0.
			game.setVideoState(2);
			FireBaseAfHelper.getInsance().log_video_ads_show();
			BubbleGame.getGame().getAdHelper().setBeginTimeStart();
			if (DoodleHelperAndroid.toRun != null) {
				// Posts the pending reward action to the render thread and clears it, so it runs
				// only once.
				Gdx.app.postRunnable(DoodleHelperAndroid.toRun);
				DoodleHelperAndroid.toRun = null;
			}
			Log.d("DoodleAds", " onVideoAdsClosed:" + adsType);
			if (BubbleGame.getGame().getScreen() instanceof GameScreen) {
				game.getDdnaHelper().adClosed("complete", "video", BubbleGame.getGame().screenLogic.customNum);
			} else {
				game.getDdnaHelper().adClosed("complete", "video", -1);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onVideoAdsShowedFailed(AdsType adsType) {
		try {
			// Failed shows still run toRun, so any waiting game flow continues.
			game.setVideoState(1);
			if (DoodleHelperAndroid.toRun != null) {
				Gdx.app.postRunnable(DoodleHelperAndroid.toRun);
				DoodleHelperAndroid.toRun = null;
			}
			Log.d("DoodleAds", " onVideoAdsShowFail:" + adsType);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onVideoAdsShowed(AdsType adsType) {

	}

	@Override
	public void onVideoAdsSkipped(AdsType adsType) {
		try {
			game.setVideoState(0);
			if (DoodleHelperAndroid.toRun != null) {
				Gdx.app.postRunnable(DoodleHelperAndroid.toRun);
				DoodleHelperAndroid.toRun = null;
			}
			Log.d("DoodleAds", " onVideoAdsClosed:" + adsType);
			if (BubbleGame.getGame().getScreen() instanceof GameScreen) {
				// Skipped videos are reported as "partial", while onVideoAdsClosed reports
				// "complete".
				game.getDdnaHelper().adClosed("partial", "video", BubbleGame.getGame().screenLogic.customNum);
			} else {
				game.getDdnaHelper().adClosed("partial", "video", -1);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onVideoAdsEcpm(AdsType adsType, float v, String s, String s1, String s2, String s3) {
		
	}

	@Override
	public void onVideoShowStart(AdsType adsType) {
		
	}

	@Override
	public void onFacebookInterstitialDisplayed() {

	}

	@Override
	public void onFacebookInterstitialDismissed() {

	}

	@Override
	public void onFacebookVideoCompleted() {

	}

	@Override
	public void onFacebookVideoLoggingImpression(AdsType adsType, float v, String s, String s1, String s2, String s3) {

	}

	@Override
	public void onFacebookVideoClosed() {

	}

	/**
	 * Returns 0 before any insets arrive and always 0 below API 35.
	 */
	public int getSafeAreaTop() {
		return safeAreaTop;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Reapplies the hide flags, because the system can restore the bars when focus changes.
		super.onWindowFocusChanged(hasFocus);

		//hide status bar
		toggleHideyBar();
	}

	@SuppressLint("NewApi")
	public void toggleHideyBar() {

		// Detect device's available features
		int sdk_int = Build.VERSION.SDK_INT;

		// The UI options currently enabled are represented by a bitfield.
		// getSystemUiVisibility() gives us that bitfield.
		int uiOptions = getWindow().getDecorView().getSystemUiVisibility();

		// True when the sticky-immersive bit is already set. Both branches only log; the flags
		// below are always added, never cleared.
		boolean isImmersiveModeEnabled =
				((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);
		if (isImmersiveModeEnabled) {
			Log.i("sth", "Turning immersive mode mode off.");
		} else {
			Log.i("sth", "Turning immersive mode mode on.");
		}

		// Hide the navigation bar, and from Jellybean (API 16) also the status bar.
		int newUiOptions = uiOptions | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		if (sdk_int >= Build.VERSION_CODES.JELLY_BEAN) {
			// Rebuilt from uiOptions and not OR-ed onto the previous value, which already holds
			// HIDE_NAVIGATION.
			newUiOptions = uiOptions | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
		}

		// Sticky immersive flag is added from API 18 on.
		if (sdk_int >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// Sticky mode makes bars shown by a swipe hide again by themselves.
			newUiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		}

		getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
	}

}
