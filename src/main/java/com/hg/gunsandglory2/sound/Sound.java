package com.hg.gunsandglory2.sound;

import com.hg.gunsandglory2.sound.AudioPlayer.PlayerType;
import com.hg.gunsandglory2.sound.AudioPlayer.SoundType;
import com.drateno.gunsandglory2.R;

import java.util.ArrayList;

/**
 * Owns the menu sounds and the background music, and plays every sound of the game.
 */
public class Sound {

	public static boolean musicEnabled = true;
	public static boolean sfxEnabled = true;
	public static float volumeMusic = 0.5f;
	public static float volumeSfx = 0.75f;
	public static boolean enableOverrides = false;
	/** Root URL of sound overrides; null reads them from external storage. */
	public static String overrideRoot = null;

	public static AudioPlayer clickButton, clickScaleButton, explosionSound;
	public static AudioPlayer mainMenuLoop, selectionMenuLoop;

	/** Every player made so far; the named players first. */
	private static final ArrayList<AudioPlayer> players = new ArrayList<AudioPlayer>();
	private static AudioPlayer bgm;
	private static boolean systemPaused;

	/** Creates the named players; called once at start. */
	public static synchronized void init() {
		if (clickButton != null)
			return;
		clickButton = AudioPlayer.createWithSound(PlayerType.SoundPool, SoundType.Sfx, R.raw.click_button);
		clickScaleButton = AudioPlayer.createWithSound(PlayerType.SoundPool, SoundType.Sfx, R.raw.click_scale_button);
		explosionSound = AudioPlayer.createWithSound(PlayerType.SoundPool, SoundType.Sfx, R.raw.explosion_big_1);
		mainMenuLoop = createMusic(R.raw.music_main_menu);
		selectionMenuLoop = createMusic(R.raw.music_selection_menu);
	}

	private static AudioPlayer createMusic(int resourceId) {
		AudioPlayer player = AudioPlayer.createWithSound(PlayerType.MediaPlayer, SoundType.Music, resourceId);
		player.setIsLooping(true);
		player.setIsBackgroundMusic(true);
		return player;
	}

	/** Keeps each player that AudioPlayer makes, so that it is released with its level. */
	static synchronized AudioPlayer track(AudioPlayer player) {
		players.add(player);
		return player;
	}

	/** Plays a sound effect if effects are on. */
	public static synchronized void startSound(AudioPlayer player) {
		if (player == null || !sfxEnabled)
			return;
		player.play();
	}

	/** Stops a sound effect, such as a looping engine. */
	public static synchronized void stopSound(AudioPlayer player) {
		if (player != null && player.isPlaying())
			player.stop();
	}

	/** Switches the looping background music. */
	public static synchronized void setBGM(AudioPlayer player) {
		if (bgm != null && bgm != player)
			bgm.stop();
		bgm = player;
		updateSettings();
	}

	/** Starts or pauses the music after the music switch or volume changed. */
	public static synchronized void updateSettings() {
		if (bgm == null)
			return;
		if (musicEnabled && volumeMusic > 0 && !systemPaused) {
			if (!bgm.isPlaying())
				bgm.play();
		} else {
			bgm.pause();
		}
	}

	public static synchronized void updateVolumes() {
		for (AudioPlayer player : players)
			player.updateVolume();
	}

	public static synchronized void stopAllSfx() {
		for (AudioPlayer player : players)
			if (player.soundType() == SoundType.Sfx && player.isPlaying())
				player.stop();
	}

	public static synchronized void stopAllSounds() {
		stopAllSfx();
		if (bgm != null)
			bgm.stop();
		bgm = null;
	}

	public static synchronized void onSystemPause() {
		systemPaused = true;
		updateSettings();
	}

	public static synchronized void onSystemResume() {
		systemPaused = false;
		updateSettings();
	}

	/** Drops the sounds of a level; the named players and the music stay. */
	public static synchronized void clearSounds() {
		for (int i = players.size() - 1; i >= 0; i--) {
			AudioPlayer player = players.get(i);
			if (!isNamed(player) && player != bgm) {
				player.stop();
				player.dispose();
				players.remove(i);
			}
		}
	}

	private static boolean isNamed(AudioPlayer player) {
		return player == clickButton || player == clickScaleButton || player == explosionSound
				|| player == mainMenuLoop || player == selectionMenuLoop;
	}

	public static synchronized void dispose() {
		for (AudioPlayer player : players) {
			player.stop();
			player.dispose();
		}
		players.clear();
		bgm = clickButton = clickScaleButton = explosionSound = mainMenuLoop = selectionMenuLoop = null;
	}
}
