/*
 * Shows a loading screen while assets load in the background, then switches to the game screen or
 * the level screen. The constructor queues this screen's own assets. show() builds the backdrop, a
 * spine animation and a progress bar, and queues the common and game assets. Each frame, render()
 * advances the bar. After requiredLoadTime has passed, it also polls the asset manager until
 * loading is done. A one-shot flag then sets the mode, posts the screen change and starts the
 * background music, and dispose() releases the loading assets.
 */
package com.seldanix.bubble.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.seldanix.bubble.actor.CrossProcessActor;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.music.SoundPlayer;
import com.seldanix.bubble.process.DrawMarkBg;
import com.seldanix.bubble.spine.MySpineActor;
import com.seldanix.bubble.stage.ShipeiStage;

public class LoadingScreen extends BaseScreen {
	public static final float MAX_LOAD_TIME = 7.7f;
	public static final float MIN_LOAD_TIME = 1.0f;

	public static final String LOAD_PROCESSBG = "loadPBg";
	public static final String LOAD_PROCESSC ="loadPC";
	float timepass = 0;
	/**
	 * Cleared the first time loading finishes, so the hand-off in render runs only once.
	 */
	boolean flag = true;
	float loadProgress = 0;
	private CrossProcessActor loadingProcess;
	
	/**
	 * Seconds the screen stays up before render starts polling the manager; set to MIN_LOAD_TIME,
	 * 1 s.
	 */
	private final float requiredLoadTime;


	public LoadingScreen(BubbleGame game) {
		super(game, "", new ShipeiStage(
				BubbleGame.getShipeiExtendViewport(),
				BubbleGame.getBatch()));
		// Paired with disposeLoadingAsset in dispose().
		Assets.getInstance().loadLoadingAsset();
		// 最短加载时间
		requiredLoadTime = MIN_LOAD_TIME;
	}
	
	@Override
	public void dispose() {
		super.dispose();
		Assets.getInstance().disposeLoadingAsset();
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		if (loadProgress < 1) {
			// Advances by 100 per second of frame time; once the value reaches 1 the bar is no
			// longer updated.
			loadProgress += 100 * delta;
			loadingProcess.setProcess(loadProgress);
		}
		timepass += delta;
		
		// Polling waits for the minimum display time; with 1 s required at 60 fps, it begins
		// around the 60th frame.
		if (timepass >= requiredLoadTime) {
			// update(30) loads for up to 30 ms this frame and returns true once the queue is
			// empty; it is evaluated before the flag, so it keeps running every frame even after
			// the hand-off.
			if(Assets.getManager().update(30)&&flag) {
				flag = false;
				
				final int startMode = getGame().getDdnaData().getabLevelMode();
				getGame().setMode(startMode);
				// The screen change is posted to run after the current frame rather than inside
				// render.
				Gdx.app.postRunnable(()->{
					// A getLoadingLoad() of 0 goes to GameScreen; any other value opens
					// CustomScreen, with true as its second argument except on the first load.
					if(getGame().getLoadingLoad()==0) {
						setEnterScreen(new GameScreen(getGame()), false);
					}else {
						setEnterScreen(new CustomScreen(getGame()), !getGame().isFirstLoading());
					}
					
					// First-load bookkeeping runs after the next screen has been chosen.
					if(getGame().isFirstLoading()){
						getGame().endLoad();
						getGame().getAdHelper().initLaunchTime();
					}
				});
				SoundPlayer.instance.loopMuisc("sound/Music.ogg", Assets.getManager());
			}
			
		}
	}


	@Override
	public void show() {
		super.show();
		Image whImage = new Image(Assets.getManager().get("ui/singleImg/white.png",Texture.class));
		// Tints the white texture into a solid blue backdrop at the 720x1280 design size, scaled
		// and offset by the viewport's mod values.
		whImage.setColor(new Color(54/255f, 109/255f, 166/255f, 1.0f));
		whImage.setSize(720, 1280);
		whImage.setScale(BubbleGame.getShipeiExtendViewport().getModScale());
		whImage.setPosition(BubbleGame.getShipeiExtendViewport().getModX(), BubbleGame.getShipeiExtendViewport().getModY());
		final MySpineActor mySpineActor = new MySpineActor("spine/spineLoading/loadibng.json");
		mySpineActor.setAnimation("animationb", false);
		mySpineActor.setPosition(378, 833, Align.center);
		// When the one-shot intro finishes, switches to the looping animation2b; the name check
		// ignores completions of the loop itself.
		mySpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                if("animationb".equals(entry.getAnimation().getName())){
                    mySpineActor.setAnimation("animation2b", true);
                }
            }
        });
		
		loadingProcess = new CrossProcessActor(new DrawMarkBg(Assets.getInstance().getLoadingAtlas().findRegion(LOAD_PROCESSBG)),
				Assets.getInstance().getLoadingAtlas().findRegion(LOAD_PROCESSC), 352, 600);
		loadingProcess.setExY(9);
		loadingProcess.setExX(7);
		
		loadingProcess.init();
		// Add order sets draw order: backdrop, then the optional data image, the spine animation,
		// and the bar on top.
		getStage().addActor(whImage);
		
		// The filtered data image is skipped on bad phones.
		if(!BubbleGame.getGame().isBadPhone()){
			Texture dataRegion = Assets.getManager().get("ui/singleImg/data.png",Texture.class);
			dataRegion.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			Image dataImage = new Image(dataRegion);
			dataImage.setPosition(360, 673, Align.center);
			dataImage.setOrigin(Align.center);
			dataImage.setScale(BubbleGame.getShipeiExtendViewport().getModScale());
			getStage().addActor(dataImage);
		}
		
		getStage().addActor(mySpineActor);
		getStage().addActor(loadingProcess);
		// Common assets are queued only on the first load.
		if(getGame().isFirstLoading()){
			getGame().load();
			Assets.getInstance().loadCommon();
		}
		
		// Bad phones queue only the set for the screen that render will switch to, chosen by
		// getLoadingLoad as it is there; other phones queue loadAssert.
		if(!getGame().isBadPhone()){
			Assets.getInstance().loadAssert();
		}else{
			if(getGame().getLoadingLoad()==0)
				Assets.getInstance().loadGameAssert();
			else
				Assets.getInstance().loadCustomAssert();
		}
		
		showAfter();
	}
}
