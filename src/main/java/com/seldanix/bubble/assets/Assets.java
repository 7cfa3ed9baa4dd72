/*
 * Loads, tracks and unloads the game's textures, atlases, fonts, UI layouts, Spine skeletons and
 * sounds through one libGDX AssetManager, held by a lazily created singleton. The constructor
 * registers custom loaders for UI layouts, plist atlases and skeletons. On weaker non-desktop
 * devices it also swaps in down-scaling texture and atlas loaders and linear, non-mipmapped
 * filtering. The load methods only queue work, except loadLoadingAsset, which blocks until the
 * queue drains, so callers must drive the manager before fetching anything. disposeCustomAsset,
 * disposeGameAsset and disposeLoadingAsset unload most of what the matching load method queued.
 */
package com.seldanix.bubble.assets;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonData;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.music.SoundData;
import com.seldanix.bubble.spine.MiniTextureAtlasLoader;
import com.seldanix.bubble.spine.MiniTextureLoader;
import com.seldanix.bubble.spine.SkeletonDataLoader;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.ui.plist.PlistAtlas;
import com.qs.ui.plist.PlistAtlasLoader;

/**
 * 资源管理类
 */
public class Assets {

	/**
	 * The single manager behind every load, unload and get here; it is final, so after dispose
	 * this object cannot be revived and a new Assets must be built.
	 */
	private final AssetManager assetManager;
	/**
	 * Created by getInstance on first use and reset to null by dispose, which makes the next
	 * getInstance build a fresh manager.
	 */
	private static Assets instance;

	/**
	 * Reads Gdx.graphics and Gdx.app, so it can only run once the libGDX application is up.
	 * Loaders are registered before anything is queued so that every asset of these types goes
	 * through them.
	 */
	private Assets() {
		assetManager = new AssetManager();
		assetManager.setLoader(ManagerUIEditor.class, new ManagerUILoader(assetManager.getFileHandleResolver()));
		assetManager.setLoader(PlistAtlas.class,new PlistAtlasLoader(assetManager.getFileHandleResolver()));
		assetManager.setLoader(SkeletonData.class, new SkeletonDataLoader(assetManager.getFileHandleResolver()));
		// Window size is sampled once here; later resizes do not change which loaders were chosen.
		int w=Gdx.graphics.getWidth();
		int h=Gdx.graphics.getHeight();
		// Any exception during device detection is only printed. Construction then continues with
		// whatever loaders and flags were set before the failure.
		try {
			// Desktop skips the low-end branch entirely. Elsewhere any one condition is enough:
			// platform version up to 17, either side up to 480, no GL20 context, or an area up to
			// 480*810 = 388800 pixels. For example, 540x720 is exactly 388800 and qualifies, while
			// 600x800 is 480000 and does not.
			if(!Gdx.app.getType().equals(Application.ApplicationType.Desktop)){
				// low-end devices load down-scaled textures
				if((Gdx.app.getVersion() <= 17)||(w<=480||h<=480)||(w*h<=480*810)||(Gdx.gl20==null)){
					// loadLoadingAsset reads this flag to leave out data.png.
					BubbleGame.getGame().setBadPhone(true);
					// Default down-scale factor handed to both mini loaders.
					float scale=0.5f;
					// One exact device model string, or platform version 9, drops the factor
					// further to 0.3.
					if("LG G7 ThinQ".equals(BubbleGame.getGame().getDoodleHelper().getModel())
							||Gdx.app.getVersion()==9){
						scale=0.3f;
					}

					// Replacing these loaders affects every later Texture and TextureAtlas load on
					// this manager, including backgrounds, game atlases and the atlases the
					// skeletons are built from.
					assetManager.setLoader(Texture.class, new MiniTextureLoader(assetManager.getFileHandleResolver(),scale));
					assetManager.setLoader(TextureAtlas.class,new MiniTextureAtlasLoader(assetManager.getFileHandleResolver(),scale));
					// textureParameter is static on ManagerUILoader and shared. Changing it here
					// alters filtering for every UI layout texture loaded afterwards, not just for
					// this instance.
					ManagerUILoader.textureParameter.minFilter = Texture.TextureFilter.Linear;
					ManagerUILoader.textureParameter.magFilter = Texture.TextureFilter.Linear;
					ManagerUILoader.textureParameter.genMipMaps = false;

					// Local alias to the same shared static parameter object, so the assignments
					// below change it in place.
					PlistAtlasLoader.PlistAtlasParameter plistAtlasParameter=ManagerUILoader.plistAtlasParameter;
					plistAtlasParameter.minFilter = Texture.TextureFilter.Linear;
					plistAtlasParameter.magFilter = Texture.TextureFilter.Linear;
					plistAtlasParameter.genMipMaps = false;



				}
			}

		}catch (Exception e){
			// The error is only printed; the game keeps running with the default loaders and
			// filters for anything not yet set.
			e.printStackTrace();
		}

		// A separate check, outside the try, for Android version 15 or lower. It applies the same
		// linear, non-mipmapped filtering even when the device was not flagged as low-end, but it
		// does not install the scaling loaders.
		if(Gdx.app.getType().equals(Application.ApplicationType.Android)&&Gdx.app.getVersion()<=15){
			ManagerUILoader.textureParameter.minFilter = Texture.TextureFilter.Linear;
			ManagerUILoader.textureParameter.magFilter = Texture.TextureFilter.Linear;
			ManagerUILoader.textureParameter.genMipMaps = false;

			PlistAtlasLoader.PlistAtlasParameter plistAtlasParameter=ManagerUILoader.plistAtlasParameter;
			plistAtlasParameter.minFilter = Texture.TextureFilter.Linear;
			plistAtlasParameter.magFilter = Texture.TextureFilter.Linear;
			plistAtlasParameter.genMipMaps = false;
		}

	}

	/**
	 * The first call runs the constructor and its device checks. After dispose, the next call
	 * repeats them with a new manager.
	 */
	public static Assets getInstance() {
		if (instance == null) {
			instance = new Assets();
		}
		return instance;
	}
	
	/**
	 * Static shortcut; it builds the singleton if needed, so it can be called before getInstance.
	 */
	public static AssetManager getManager() {
		return getInstance().assetManager;
	}

	/**
	 * clear unloads every asset before dispose releases the manager. Any caller still holding this
	 * Assets object afterwards points at a disposed manager.
	 */
	public void dispose() {
		if (assetManager != null) {
			assetManager.clear();
			assetManager.dispose();
		}
		instance = null;
	}

	/**
	 * Each unload is guarded by isLoaded, so names never loaded, or already unloaded, are skipped
	 * without touching the manager.
	 */
	public void disposeCustomAsset(){
		for (String one:Constant.BG_PATH) {
			if(assetManager.isLoaded(one, Texture.class)) {
				assetManager.unload(one);
			}
		}
		if(assetManager.isLoaded("ui/newDialog/CusScreen.json", ManagerUIEditor.class)) {
			assetManager.unload("ui/newDialog/CusScreen.json");
		}
		if(assetManager.isLoaded("ui/newDialog/newReady.json", ManagerUIEditor.class)) {
			assetManager.unload("ui/newDialog/newReady.json");
		}
		if(assetManager.isLoaded("ui/newDialog/newDay7.json", ManagerUIEditor.class)) {
			assetManager.unload("ui/newDialog/newDay7.json");
		}

		// This skeleton and the dailySpineNames skeletons were queued in loadCustomAssert with
		// custom.atlas and cutomDailyDlgSpine.atlas as their atlases. The skeletons go first, and
		// those two atlases are unloaded after them.
		if(assetManager.isLoaded("spine/spineCustom/jiantou.json", SkeletonData.class)) {
			assetManager.unload("spine/spineCustom/jiantou.json");
		}

		for (int i = 0; i < Constant.dailySpineNames.length; i++) {
			if(assetManager.isLoaded(Constant.dailySpineNames[i], SkeletonData.class)) {
				assetManager.unload(Constant.dailySpineNames[i]);
			}
		}
		if(assetManager.isLoaded("atlas_spine/custom.atlas", TextureAtlas.class)) {
			assetManager.unload("atlas_spine/custom.atlas");
		}
		if(assetManager.isLoaded("atlas_spine/cutomDailyDlgSpine.atlas", TextureAtlas.class)) {
			assetManager.unload("atlas_spine/cutomDailyDlgSpine.atlas");
		}

	}
	/**
	 * Releases the in-game layouts, skeleton groups and game atlases queued by loadGameAssert. The
	 * lists must stay in step with the Constant arrays used there, or entries will linger.
	 */
	public void disposeGameAsset(){
		if(assetManager.isLoaded("ui/newDialog/gameScreen.json", ManagerUIEditor.class)) {
			assetManager.unload("ui/newDialog/gameScreen.json");
		}
		if(assetManager.isLoaded("ui/newDialog/newMoreBall.json", ManagerUIEditor.class)) {
			assetManager.unload("ui/newDialog/newMoreBall.json");
		}
		if(assetManager.isLoaded("ui/newDialog/newWin.json", ManagerUIEditor.class)) {
			assetManager.unload("ui/newDialog/newWin.json");
		}
		if(assetManager.isLoaded("ui/newDialog/newOutofMove.json", ManagerUIEditor.class)) {
			assetManager.unload("ui/newDialog/newOutofMove.json");
		}
		// The isLoaded check uses SkeletonData.class, matching the type these names were queued
		// with; a different type would never match and nothing would unload.
		for (int i = 0; i < Constant.ballDealNames.length; i++) {
			if(assetManager.isLoaded(Constant.ballDealNames[i], SkeletonData.class)) {
				assetManager.unload(Constant.ballDealNames[i]);
			}
		}
		for(int i=0;i<Constant.X_SPINE_PROP_BAODIAN.length;i++){
			if(assetManager.isLoaded(Constant.X_SPINE_PROP_BAODIAN[i], SkeletonData.class)) {
				assetManager.unload(Constant.X_SPINE_PROP_BAODIAN[i]);
			}
		}
		for(int i=0;i < Constant.X_SPINE_PROPBALLS.length;i++){
			if(assetManager.isLoaded(Constant.X_SPINE_PROPBALLS[i], SkeletonData.class)) {
				assetManager.unload(Constant.X_SPINE_PROPBALLS[i]);
			}
		}

		for(int i=0;i < Constant.propArriveNames.length;i++){
			if(assetManager.isLoaded(Constant.propArriveNames[i], SkeletonData.class)) {
				assetManager.unload(Constant.propArriveNames[i]);
			}
		}

		for (int i = 0; i < Constant.dlgSpineNames.length; i++) {
			if(assetManager.isLoaded(Constant.dlgSpineNames[i], SkeletonData.class)) {
				assetManager.unload(Constant.dlgSpineNames[i]);
			}
		}
		if(assetManager.isLoaded("spine/spineGame/hand.json", SkeletonData.class)) {
			assetManager.unload("spine/spineGame/hand.json");
		}
		if(assetManager.isLoaded("ui/newDialog/newLose.json", ManagerUIEditor.class)){
			assetManager.unload("ui/newDialog/newLose.json");
		}
		if(assetManager.isLoaded("ui/newDialog/newGuideIco.json", ManagerUIEditor.class)){
			assetManager.unload("ui/newDialog/newGuideIco.json");
		}
		if(assetManager.isLoaded("ui/newDialog/newGuideVideo.json", ManagerUIEditor.class)){
			assetManager.unload("ui/newDialog/newGuideVideo.json");
		}
		if(assetManager.isLoaded("ui/newDialog/newLabelPanel.json", ManagerUIEditor.class)){
			assetManager.unload("ui/newDialog/newLabelPanel.json");
		}
		for(int i=0;i<Constant.winGiftNames.length;i++){
			if(assetManager.isLoaded(Constant.winGiftNames[i], SkeletonData.class)) {
				assetManager.unload(Constant.winGiftNames[i]);
			}
		}
		// game.atlas stays loaded, it also serves as the common atlas
		for(int i=0;i<Constant.gameAtlasArr.length;i++){
			// The exclusion is a plain string comparison, so the entry in gameAtlasArr must be
			// spelled exactly this way. getGameAtlas, getCommonAtlas and hand.json all depend on
			// game.atlas staying loaded.
			if(!Constant.gameAtlasArr[i].equals("atlas_spine/game.atlas")
					&&assetManager.isLoaded(Constant.gameAtlasArr[i], TextureAtlas.class)) {
				assetManager.unload(Constant.gameAtlasArr[i]);
			}
		}
	}
	/**
	 * Goes through getManager rather than the field, which reaches the same manager. white.png,
	 * queued alongside these in loadLoadingAsset, is left loaded.
	 */
	public void disposeLoadingAsset(){
		if(getManager().isLoaded("spine/spineLoading/loadibng.json",SkeletonData.class)) {
			getManager().unload("spine/spineLoading/loadibng.json");
		}
		if(getManager().isLoaded("atlas_spine/loading.atlas",TextureAtlas.class)) {
			getManager().unload("atlas_spine/loading.atlas");
		}
		if(getManager().isLoaded("ui/singleImg/data.png",Texture.class)) {
			getManager().unload("ui/singleImg/data.png");
		}
	}

	public void disposeCommonAsset(){

	}

	/**
	 * Queues the custom-screen group first, then the in-game group; nothing is loaded until the
	 * manager is updated or finished.
	 */
	public void loadAssert(){
		//加载自定义资源
		loadCustomAssert();
		//加载游戏内资源
		loadGameAssert();
	}


	//公共资源加载
	public static String[] FONT_NAME={"ui/fnt/sb_24.fnt",
			"ui/fnt/sb_28.fnt",
			"ui/fnt/sb_30.fnt",
			"ui/fnt/sb_72.fnt",
			"ui/fnt/se_48.fnt",
			"fnt/score_48.fnt",
			"fnt/add_48.fnt",
			"fnt/combo_40.fnt",
			"fnt/Walibi-Bold_33_1.fnt",
			"fnt/new_score.fnt",
			"fnt/chinaFont.fnt",
			"ui/fnt/starNew.fnt",
			"ui/fnt/coinNew.fnt",
			"ui/fnt/rewardNew.fnt",
			"ui/fnt/levelUnlock.fnt",
			"ui/fnt/levelLock.fnt",
			"ui/fnt/levelNow.fnt",
			"ui/fnt/contenNew.fnt",
			"ui/fnt/levelRed.fnt",
			"fnt/propNum.fnt"};
	/**
	 * One slot per entry in FONT_NAME, matched by index.
	 */
	public BitmapFont fonts[]=new BitmapFont[FONT_NAME.length];
	/**
	 * Queues the settings, rate, ad and buy-prop layouts plus the shared atlases, fonts and
	 * skeletons. The four layouts share one parameter that resolves their files under ui/.
	 */
	public void loadCommon(){
		ManagerUILoader.ManagerUIParameter parameter = new ManagerUILoader.ManagerUIParameter("ui/");
		assetManager.load("ui/newDialog/newSetting.json", ManagerUIEditor.class, parameter);
		assetManager.load("ui/newDialog/newRate.json", ManagerUIEditor.class, parameter);
		assetManager.load("ui/newDialog/newAd.json", ManagerUIEditor.class, parameter);
		assetManager.load("ui/newDialog/newBuyProp.json", ManagerUIEditor.class, parameter);
		if (!assetManager.isLoaded("atlas_spine/common.atlas", TextureAtlas.class)) {
			assetManager.load("atlas_spine/common.atlas", TextureAtlas.class);
		}

		if (!assetManager.isLoaded("atlas_spine/commonSpine.atlas", TextureAtlas.class)) {
			assetManager.load("atlas_spine/commonSpine.atlas", TextureAtlas.class);
		}
		if (!assetManager.isLoaded("atlas_spine/spineNewEffct.atlas", TextureAtlas.class)) {
			assetManager.load("atlas_spine/spineNewEffct.atlas", TextureAtlas.class);
		}
		// the first font is skipped
		for (int i = 1; i < FONT_NAME.length; i++) {
			if (!assetManager.isLoaded(FONT_NAME[i], BitmapFont.class)) {
				// Every font uses the same shared static bitmapFontParameter, so any change to it
				// affects them all.
				assetManager.load(FONT_NAME[i], BitmapFont.class,ManagerUILoader.bitmapFontParameter);
			}
		}


		for (int i = 0; i < Constant.commonSpineNames.length; i++) {
			if (!assetManager.isLoaded(Constant.commonSpineNames[i],SkeletonData.class)){
				// Each skeleton gets its own anonymous parameter object whose initializer block
				// names the atlas to resolve attachments from, here commonSpine.atlas.
				assetManager.load(Constant.commonSpineNames[i],SkeletonData.class,new SkeletonDataLoader.SkeletonDataParameter(1){
					{
						this.atlasfile="atlas_spine/commonSpine.atlas";
					}
				});
			}
		}

		for (int i = 0; i < Constant.anniuNames.length; i++) {
			if (!assetManager.isLoaded(Constant.anniuNames[i],SkeletonData.class)){
				// The button skeletons resolve from spineNewEffct.atlas, which is queued earlier
				// in this same method.
				assetManager.load(Constant.anniuNames[i],SkeletonData.class,new SkeletonDataLoader.SkeletonDataParameter(1){
					{
						this.atlasfile="atlas_spine/spineNewEffct.atlas";
					}
				});
			}
		}
	}

	/**
	 * Queues the custom-screen layouts, backgrounds, custom atlas and daily skeletons;
	 * disposeCustomAsset undoes most of this.
	 */
	public void loadCustomAssert(){
		ManagerUILoader.ManagerUIParameter parameter = new ManagerUILoader.ManagerUIParameter("ui/");
		assetManager.load("ui/newDialog/scorePanelNew.json", ManagerUIEditor.class, parameter);
		assetManager.load("ui/newDialog/coinPanelNew.json", ManagerUIEditor.class, parameter);
		assetManager.load("ui/newDialog/CusScreen.json", ManagerUIEditor.class, parameter);
		assetManager.load("ui/newDialog/newReady.json", ManagerUIEditor.class, parameter);
		assetManager.load("ui/newDialog/newDay7.json", ManagerUIEditor.class, parameter);

		// Background textures pass through MiniTextureLoader on low-end devices, because the
		// constructor replaced the Texture loader.
		for (String one : Constant.BG_PATH) {
			if (!assetManager.isLoaded(one, Texture.class)) {
				assetManager.load(one, Texture.class);
			}
		}

		if (!assetManager.isLoaded("atlas_spine/custom.atlas", TextureAtlas.class)) {
			assetManager.load("atlas_spine/custom.atlas", TextureAtlas.class);
		}

		if (!assetManager.isLoaded("spine/spineCustom/jiantou.json", SkeletonData.class)) {
			assetManager.load("spine/spineCustom/jiantou.json", SkeletonData.class, new SkeletonDataLoader.SkeletonDataParameter(1) {
				{
					this.atlasfile = "atlas_spine/custom.atlas";
				}
			});
		}

		for (int i = 0; i < Constant.dailySpineNames.length; i++) {
			if (!assetManager.isLoaded(Constant.dailySpineNames[i], SkeletonData.class)) {
				assetManager.load(Constant.dailySpineNames[i], SkeletonData.class, new SkeletonDataLoader.SkeletonDataParameter(1) {
					{
						this.atlasfile = "atlas_spine/cutomDailyDlgSpine.atlas";
					}
				});
			}
		}
	}

	/**
	 * Queues the in-game layouts, game atlases and prop, ball, gift, dialog and hand skeletons.
	 * Each skeleton group names the atlas it should resolve from.
	 */
	public void loadGameAssert(){
		ManagerUILoader.ManagerUIParameter parameter = new ManagerUILoader.ManagerUIParameter("ui/");
		assetManager.load("ui/newDialog/newRatePrepare.json", ManagerUIEditor.class,parameter);
		assetManager.load("ui/newDialog/gameScreen.json", ManagerUIEditor.class,parameter);
		assetManager.load("ui/newDialog/newMoreBall.json", ManagerUIEditor.class,parameter);
		assetManager.load("ui/newDialog/newWin.json", ManagerUIEditor.class,parameter);
		assetManager.load("ui/newDialog/newOutofMove.json", ManagerUIEditor.class,parameter);
		assetManager.load("ui/newDialog/newLose.json", ManagerUIEditor.class,parameter);
		assetManager.load("ui/newDialog/newGuideVideo.json", ManagerUIEditor.class,parameter);
		assetManager.load("ui/newDialog/newGuideIco.json", ManagerUIEditor.class,parameter);
		assetManager.load("ui/newDialog/newLabelPanel.json", ManagerUIEditor.class,parameter);
		for(int i=0;i<Constant.gameAtlasArr.length;i++){
			if(!assetManager.isLoaded(Constant.gameAtlasArr[i], TextureAtlas.class)) {
				assetManager.load(Constant.gameAtlasArr[i], TextureAtlas.class);
			}
		}

		for(int i=0;i<Constant.X_SPINE_PROPBALLS.length;i++){
			if(!assetManager.isLoaded(Constant.X_SPINE_PROPBALLS[i], SkeletonData.class)) {
				assetManager.load(Constant.X_SPINE_PROPBALLS[i], SkeletonData.class, new SkeletonDataLoader.SkeletonDataParameter(1){
					{
						this.atlasfile="atlas_spine/gamePropSpine.atlas";
					}
				});
			}
		}

		for(int i=0;i<Constant.X_SPINE_PROP_BAODIAN.length;i++){
			if(!assetManager.isLoaded(Constant.X_SPINE_PROP_BAODIAN[i], SkeletonData.class)) {
				assetManager.load(Constant.X_SPINE_PROP_BAODIAN[i], SkeletonData.class, new SkeletonDataLoader.SkeletonDataParameter(1){
					{
						this.atlasfile="atlas_spine/gamePropBaodianSpine.atlas";
					}
				});
			}
		}

		for(int i=0;i<Constant.ballDealNames.length;i++){
			if(!assetManager.isLoaded(Constant.ballDealNames[i], SkeletonData.class)) {
				assetManager.load(Constant.ballDealNames[i], SkeletonData.class, new SkeletonDataLoader.SkeletonDataParameter(1){
					{
						this.atlasfile="atlas_spine/gameBallDealSpine.atlas";
					}
				});
			}
		}


		for(int i=0;i<Constant.winGiftNames.length;i++){
			if(!assetManager.isLoaded(Constant.winGiftNames[i], SkeletonData.class)) {
				assetManager.load(Constant.winGiftNames[i], SkeletonData.class, new SkeletonDataLoader.SkeletonDataParameter(1){
					{
						this.atlasfile="atlas_spine/winGiftSpine.atlas";
					}
				});
			}
		}


		// the first five arrive animations live in the first atlas, the rest in the second
		for(int i=0;i < Constant.propArriveNames.length;i++){
			if(!assetManager.isLoaded(Constant.propArriveNames[i], SkeletonData.class)) {
				// The split is by index: 0 through 4 use gamePropArrive.atlas, and index 5 onward,
				// e.g. i = 5, uses gamePropArrive2.atlas. Reordering propArriveNames moves entries
				// between atlases.
				if(i<=4){
					assetManager.load(Constant.propArriveNames[i], SkeletonData.class, new SkeletonDataLoader.SkeletonDataParameter(1){
						{
							this.atlasfile="atlas_spine/gamePropArrive.atlas";
						}
					});
				}else{
					assetManager.load(Constant.propArriveNames[i], SkeletonData.class, new SkeletonDataLoader.SkeletonDataParameter(1){
						{
							this.atlasfile="atlas_spine/gamePropArrive2.atlas";
						}
					});
				}

			}
		}

		for (int i = 0; i < Constant.dlgSpineNames.length; i++) {
			if(!assetManager.isLoaded(Constant.dlgSpineNames[i], SkeletonData.class)) {
				assetManager.load(Constant.dlgSpineNames[i], SkeletonData.class, new SkeletonDataLoader.SkeletonDataParameter(1){
					{
						this.atlasfile="atlas_spine/gameDlgSpine.atlas";
					}
				});
			}
		}


		if(!assetManager.isLoaded("spine/spineGame/prop/djfk.json", SkeletonData.class)) {
			// Queued without a parameter, so the skeleton loader's default settings apply and no
			// atlas file is named.
			assetManager.load("spine/spineGame/prop/djfk.json", SkeletonData.class);
		}

		if(!assetManager.isLoaded("spine/spineGame/hand.json", SkeletonData.class)) {
			// hand.json resolves from game.atlas, the atlas that disposeGameAsset keeps loaded.
			assetManager.load("spine/spineGame/hand.json", SkeletonData.class,new SkeletonDataLoader.SkeletonDataParameter(1){
				{
					this.atlasfile="atlas_spine/game.atlas";
				}
			});
		}

	}
	/**
	 * The only method here that blocks: the finishLoading call at its end also completes anything
	 * else already queued.
	 */
	public void loadLoadingAsset(){
		// Uses getInstance() rather than this; both refer to the same singleton manager.
		if(!getInstance().assetManager.isLoaded("ui/singleImg/white.png",Texture.class)) {
			getInstance().assetManager.load("ui/singleImg/white.png",Texture.class);
		}

		if(!assetManager.isLoaded("atlas_spine/loading.atlas",TextureAtlas.class)) {
			assetManager.load("atlas_spine/loading.atlas",TextureAtlas.class);
		}

		if(!assetManager.isLoaded("spine/spineLoading/loadibng.json",SkeletonData.class)) {
			assetManager.load("spine/spineLoading/loadibng.json",SkeletonData.class,new SkeletonDataLoader.SkeletonDataParameter(1){
				{
					this.atlasfile= "atlas_spine/loading.atlas";
				}
			});
		}

		// On devices flagged as low-end by the constructor, data.png is neither loaded here nor
		// expected by disposeLoadingAsset's guarded unload.
		if(!BubbleGame.getGame().isBadPhone()){
			if(!assetManager.isLoaded("ui/singleImg/data.png",Texture.class)) {
				assetManager.load("ui/singleImg/data.png",Texture.class);
			}
		}

		// Blocks the calling thread until every queued asset, not just the loading group, has
		// finished.
		getInstance().assetManager.finishLoading();
	}

	/**
	 * Queues every sound effect as a Sound, skipping any already loaded. Nothing plays or loads
	 * until the manager is updated.
	 */
	public void loadSound(){
		if(!assetManager.isLoaded("sound/ui_button1.ogg",Sound.class)) {
			assetManager.load("sound/ui_button1.ogg",Sound.class);
		}
		if(!assetManager.isLoaded("sound/bubble_switch.ogg",Sound.class)) {
			assetManager.load("sound/bubble_switch.ogg",Sound.class);
		}
		if(!assetManager.isLoaded("sound/bubble_attach.ogg",Sound.class)) {
			assetManager.load("sound/bubble_attach.ogg",Sound.class);
		}

		if(!assetManager.isLoaded("sound/bubble_bounce.ogg",Sound.class)) {
			assetManager.load("sound/bubble_bounce.ogg",Sound.class);
		}

		if(!assetManager.isLoaded("sound/bubble_pop.ogg",Sound.class)) {
			assetManager.load("sound/bubble_pop.ogg",Sound.class);
		}
		// Uses a fixed count of 3, so only the first three entries of bubble_popArr are queued,
		// and that array needs at least three entries.
		for(int i=0;i<3;i++){
			if(!assetManager.isLoaded(SoundData.bubble_popArr[i],Sound.class)) {
				assetManager.load(SoundData.bubble_popArr[i],Sound.class);
			}
		}

		if(!assetManager.isLoaded("sound/bubble_smash.ogg",Sound.class)) {
			assetManager.load("sound/bubble_smash.ogg",Sound.class);
		}

		if(!assetManager.isLoaded("sound/bubble_shoot.ogg",Sound.class)) {
			assetManager.load("sound/bubble_shoot.ogg",Sound.class);
		}

		if(!assetManager.isLoaded("sound/bubble_drop.ogg",Sound.class)) {
			assetManager.load("sound/bubble_drop.ogg",Sound.class);
		}

		if(!assetManager.isLoaded("sound/item_ready.ogg",Sound.class)) {
			assetManager.load("sound/item_ready.ogg",Sound.class);
		}

		if(!assetManager.isLoaded("sound/bomb.ogg",Sound.class)) {
			assetManager.load("sound/bomb.ogg",Sound.class);
		}
		if(!assetManager.isLoaded("sound/rocket.ogg",Sound.class)) {
			assetManager.load("sound/rocket.ogg",Sound.class);
		}


		if(!assetManager.isLoaded("sound/fireball_ready.ogg",Sound.class)) {
			assetManager.load("sound/fireball_ready.ogg",Sound.class);
		}

		if(!assetManager.isLoaded("sound/starlight_ready.ogg",Sound.class)) {
			assetManager.load("sound/starlight_ready.ogg",Sound.class);
		}

		if(!assetManager.isLoaded("sound/rainbow_ready.ogg",Sound.class)) {
			assetManager.load("sound/rainbow_ready.ogg",Sound.class);
		}

		if(!assetManager.isLoaded("sound/lightning_ready.ogg",Sound.class)) {
			assetManager.load("sound/lightning_ready.ogg",Sound.class);
		}

		if(!assetManager.isLoaded("sound/laser_ready.ogg",Sound.class)) {
			assetManager.load("sound/laser_ready.ogg",Sound.class);
		}

		if(!assetManager.isLoaded("sound/fireball_use.ogg",Sound.class)) {
			assetManager.load("sound/fireball_use.ogg",Sound.class);
		}
		if(!assetManager.isLoaded("sound/rainbow_use.ogg",Sound.class)) {
			assetManager.load("sound/rainbow_use.ogg",Sound.class);
		}
		if(!assetManager.isLoaded("sound/lightning_use.ogg",Sound.class)) {
			assetManager.load("sound/lightning_use.ogg",Sound.class);
		}
		if(!assetManager.isLoaded("sound/laser_use.ogg",Sound.class)) {
			assetManager.load("sound/laser_use.ogg",Sound.class);
		}

		if(!assetManager.isLoaded("sound/bubble_fly.ogg",Sound.class)) {
			assetManager.load("sound/bubble_fly.ogg",Sound.class);
		}
		if(!assetManager.isLoaded("sound/spike_bubble.ogg",Sound.class)) {
			assetManager.load("sound/spike_bubble.ogg",Sound.class);
		}
		if(!assetManager.isLoaded("sound/foggy_bubble.ogg",Sound.class)) {
			assetManager.load("sound/foggy_bubble.ogg",Sound.class);
		}
		if(!assetManager.isLoaded("sound/reward2.ogg",Sound.class)) {
			assetManager.load("sound/reward2.ogg",Sound.class);
		}
		// Unlike the pop loop above, this one covers the whole StarSounds array, whatever its
		// length.
		for(int i=0;i < SoundData.StarSounds.length;i++){
			if(!assetManager.isLoaded(SoundData.StarSounds[i],Sound.class)) {
				assetManager.load(SoundData.StarSounds[i],Sound.class);
			}
		}
		if(!assetManager.isLoaded("sound/daily_chest.ogg",Sound.class)) {
			assetManager.load("sound/daily_chest.ogg",Sound.class);
		}
		if(!assetManager.isLoaded("sound/get_coin.ogg",Sound.class)) {
			assetManager.load("sound/get_coin.ogg",Sound.class);
		}
		if(!assetManager.isLoaded("sound/open_box.ogg",Sound.class)) {
			assetManager.load("sound/open_box.ogg",Sound.class);
		}
		if(!assetManager.isLoaded("sound/starlight_use.ogg",Sound.class)) {
			assetManager.load("sound/starlight_use.ogg",Sound.class);
		}

	}

	/**
	 * AssetManager.get fails if the atlas is not loaded yet, so loadCustomAssert must have been
	 * queued and finished first.
	 */
	public TextureAtlas getCustomAtlas(){
		return  assetManager.get("atlas_spine/custom.atlas", TextureAtlas.class);
	}

	public TextureAtlas getSpineNewEffctAtlas(){
		return  assetManager.get("atlas_spine/spineNewEffct.atlas", TextureAtlas.class);
	}
	/**
	 * Returns game.atlas rather than common.atlas; this works after disposeGameAsset only because
	 * that method leaves game.atlas loaded.
	 */
	public TextureAtlas getCommonAtlas(){
		return  getGameAtlas();
	}
	public TextureAtlas getLoadingAtlas(){
		return  assetManager.get("atlas_spine/loading.atlas", TextureAtlas.class);
	}
	/**
	 * Requires loadGameAssert to have completed at least once, since game.atlas is queued only
	 * there.
	 */
	public TextureAtlas getGameAtlas(){
		return  assetManager.get("atlas_spine/game.atlas", TextureAtlas.class);
	}
}
