/*
 * Plays one sound through an Android MediaPlayer that is created from a raw resource, a path or a
 * URL, and is then started, paused, rewound and released. The volume it gets is the per-channel
 * playing volume from calculateVolume times a requested factor. That factor only takes effect at
 * the next updateRequestedVolume, which play calls.
 */
package com.hg.gunsandglory2.sound;

import android.media.MediaPlayer;
import android.util.Log;

import com.hg.android.CoreGraphics.ResHandler;

/**
 * This AudioPlayer implementation uses Android's MediaPlayer as a playback engine.
 */
class AudioPlayerWithMediaPlayer extends AudioPlayer {

	private MediaPlayer player;

	/** Volume factor requested for the next updateRequestedVolume */
	private float requestedVolume = 1.0f;

	@Override
	void init(SoundType soundType, int resourceId) {
		this.soundType = soundType;
		playerType = PlayerType.MediaPlayer;
		this.resourceId = resourceId;
		if (!loadSoundResource(resourceId))
			Log.e("AudioPlayer", "Could not load AudioPlayer for resource: " + resourceId);
		setVolume(1.0f, 1.0f);
	}

	@Override
	boolean loadFromResourceId(int resourceId) {
		try {
			player = MediaPlayer.create(ResHandler.getContext(), resourceId);
		} catch (RuntimeException e) {
			player = null;
		}
		return player != null;
	}

	@Override
	boolean loadFromLocalFileSystem(String path) {
		return loadFromUrl(path);
	}

	@Override
	boolean loadFromUrl(String url) {
		MediaPlayer mp = new MediaPlayer();
		try {
			mp.setDataSource(url);
			mp.prepare();
		} catch (Exception e) {
			// Releases the half-built player so that a failed load holds no native resources.
			mp.release();
			return false;
		}
		player = mp;
		return true;
	}

	@Override
	void play() {
		if (player == null)
			return;
		player.setLooping(isLooping);
		updateRequestedVolume();
		player.start();
	}

	@Override
	void pause() {
		if (isPlaying())
			player.pause();
	}

	@Override
	void stop() {
		if (player == null)
			return;
		// Stopping is a pause plus a rewind to the start, so the same player can start again
		// without the new prepare that MediaPlayer.stop would require.
		pause();
		player.seekTo(0);
	}

	@Override
	public void setVolume(float left, float right) {
		volumeLeft = left;
		volumeRight = right;
		updateRequestedVolume();
	}

	@Override
	public void requestVolume(float volume) {
		requestedVolume = volume;
	}

	@Override
	public void updateRequestedVolume() {
		calculateVolume();
		if (player != null)
			player.setVolume(playingVolumeL * requestedVolume, playingVolumeR * requestedVolume);
	}

	@Override
	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	@Override
	public void dispose() {
		if (player != null)
			player.release();
		player = null;
	}
}
