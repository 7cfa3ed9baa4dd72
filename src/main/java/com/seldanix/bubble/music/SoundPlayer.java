/*
 * Plays sound effects, looping background music and vibration through one shared instance created
 * by init. playsound first tries vibration, then, when sound is on, plays the loaded asset on the
 * game's async executor with throttling. bubble_pop and rainbow_use stop playing once three
 * timestamps are queued, and update must be called regularly to drain those queues, while drop and
 * smash share a 400 ms gap. Music is streamed with Gdx.audio one track at a time, and the track's
 * name is remembered.
 */
package com.seldanix.bubble.music;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.LongArray;
import com.badlogic.gdx.utils.async.AsyncTask;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.game.BubbleGame;

public class SoundPlayer {

	public static SoundPlayer instance;
	/**
	 * Minimum milliseconds between vibrations, indexed by the static shakeType that setShakeType
	 * sets.
	 */
	int[] WAIT_SHAKE = new int[] { 110, 100, 100 };
	private static int shakeType = 0;
	boolean music, sound;
	private long lastShakeTime = 0;
	
	private static final long dropPlayDelayTime = 400;
	private static final long popPlayDelayTime = 350;

	/**
	 * Timestamps of recent plays; while three are held, further plays of that sound are skipped.
	 */
	private LongArray maxPopSoundArray = new LongArray(3);
	private LongArray maxColorfulSoundArray = new LongArray(3);

	Music musicplaying;
	String musicplayingname;

	public SoundPlayer(boolean music, boolean sound) {
		this.music = music;
		this.sound = sound;
	}

	public static void init(boolean music, boolean sound) {
		instance = new SoundPlayer(music, sound);
	}

	public void addWinLaunchEff() {
		playShake(SoundData.bubble_fly);
	}

	/**
	 * Skipped silently when the asset is not loaded; the play runs on the executor, so this
	 * returns before the sound starts.
	 */
	public void asyncPlaySound(final String sound, final float volume) {
		if (Assets.getManager().isLoaded(sound)) {
			BubbleGame.getGame().getAsyncExecutor().submit(new AsyncTask<Void>() {
				@Override
				public Void call() throws Exception {
					((Sound) Assets.getManager().get(sound)).play(volume);
					return null;
				}
			});
		}
	}

	/**
	 * Turning music off pauses the current track instead of releasing it, so turning it back on
	 * resumes that track; the main music is loaded only when no track exists.
	 */
	public void changemusic(boolean music) {
		this.music = music;
		if (!music) {
			if (musicplaying != null) {
				try {
					musicplaying.pause();
				} catch (Exception e) {
					BubbleGame.getGame().getDoodleHelper().flurry("changeMusic", "change", "error");
				}
			}
		} else {
			if (musicplaying != null) {
				musicplaying.play();
				return;
			}
			loopMuisc(SoundData.mainSceenMusic, Assets.getManager());
		}
	}

	public void changesound(boolean sound) {
		this.sound = sound;
	}

	public void disposeMusic() {
		if (musicplaying != null) {
			musicplaying.dispose();
		}
	}

	/**
	 * Asking for the current track does nothing, even when music is off. A null or empty name, or
	 * music off, stops and forgets the track; otherwise the previous track is disposed and the new
	 * one loops at volume 0.2. On a load failure the error is logged and nothing plays.
	 */
	public void loopMuisc(String musicplayingname, AssetManager assets) {
		if (musicplayingname != null && musicplayingname.equals(this.musicplayingname)) {
			return;
		}
		if (musicplayingname == null || musicplayingname.equals("") || !music) {
			if (musicplaying != null) {
				musicplaying.stop();
			}
			this.musicplayingname = "";
			musicplaying = null;
		} else {
			if (musicplaying != null) {
				musicplaying.stop();
				musicplaying.dispose();
				musicplaying = null;
				this.musicplayingname = "";
			}
			try {
				musicplaying = Gdx.audio.newMusic(Gdx.files.internal(musicplayingname));
				this.musicplayingname = musicplayingname;
			} catch (Exception e) {
				BubbleGame.getGame().getDoodleHelper().flurry("Music", "playMusic", "error");
				return;
			}
			musicplaying.setVolume(0.2f);
			musicplaying.setLooping(true);
			musicplaying.play();
		}
	}

	/**
	 * Vibrates only when the vibrate setting is on, the name contains "bubble_pop" or equals
	 * rainbow_use or bubble_fly, and enough time has passed; with shakeType 0, shakes 100 ms apart
	 * are dropped because the minimum is 110.
	 */
	public void playShake(String soundName) {
		long now = System.currentTimeMillis();
		if(!BubbleGame.getGame().getSettingData().isVibrate()){
			return;
		}
		if (!(soundName.contains("bubble_pop") || soundName.equals(SoundData.rainbow_use)
				|| soundName.equals(SoundData.bubble_fly))) {
			return;
		}
		if (now - lastShakeTime < WAIT_SHAKE[shakeType]) {
			return;
		}
		BubbleGame.getGame().getAsyncExecutor().submit(new AsyncTask<Void>() {
			@Override
			public Void call() throws Exception {
				BubbleGame.getGame().getDoodleHelper().shakeEffct(SoundPlayer.shakeType, 100);
				return null;
			}
		});
		lastShakeTime = now;

	}

	/**
	 * Vibration is attempted before the sound flag is checked, so it still happens with sound off.
	 */
	public void playsound(final String sound) {
		playShake(sound);
		if (!this.sound) {
			return;
		}
		float volume = 1f;
		for (int i = 0; i < SoundData.StarSounds.length; i++) {
			if (sound.equals(SoundData.StarSounds[i])) {
				volume = 0.8f;
				break;
			}
		}
		if (sound.equals(SoundData.bubble_pop)) {
			if (maxPopSoundArray.size < 3) {
				asyncPlaySound(sound, volume);
				maxPopSoundArray.add(System.currentTimeMillis());
			}
		} else if (sound.equals(SoundData.rainbow_use)) {
			if (maxColorfulSoundArray.size < 3) {
				asyncPlaySound(sound, volume);
				maxColorfulSoundArray.add(System.currentTimeMillis());
			}
		} else if (sound.equals(SoundData.bubble_drop)) {
			// Because drop and smash share lasttimelaser, a drop within 400 ms of a smash is
			// skipped; a smash plays at 0.7 times the volume.
			long now = System.currentTimeMillis();
			if (now - lasttimelaser > dropPlayDelayTime) {
				asyncPlaySound(sound, volume);
				lasttimelaser = now;
			}
		} else if (sound.equals(SoundData.bubble_smash)) {
			long now = System.currentTimeMillis();
			if (now - lasttimelaser > dropPlayDelayTime) {
				asyncPlaySound(sound, volume * 0.7f);
				lasttimelaser = now;
			}
		} else {
			asyncPlaySound(sound, volume);
		}
	}

	public void setShakeType(int type) {
		SoundPlayer.shakeType = type;
	}

	/**
	 * Does nothing while sound is off, and stops every playing instance of that Sound.
	 */
	public void stopSound(String sound) {
		if (!this.sound) {
			return;
		}
		if (Assets.getManager().isLoaded(sound)) {
			((Sound) Assets.getManager().get(sound)).stop();
		}
	}

	/**
	 * Time of the last drop or smash play, shared by both gates.
	 */
	private long lasttimelaser = 0;

	/**
	 * peek and pop act on the last-added timestamp, so an entry is removed only after the newest
	 * play is 350 ms old, and at most one entry per array leaves per call.
	 */
	public void update() {
		if (maxPopSoundArray.size > 0) {
			if (System.currentTimeMillis() - maxPopSoundArray.peek() >= popPlayDelayTime) {
				maxPopSoundArray.pop();
			}
		}
		if (maxColorfulSoundArray.size > 0) {
			if (System.currentTimeMillis() - maxColorfulSoundArray.peek() >= popPlayDelayTime) {
				maxColorfulSoundArray.pop();
			}
		}
	}

}
