package com.hg.gunsandglory2.sound;

import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.hg.android.CoreGraphics.ResHandler;

import java.util.HashMap;

/**
 * This AudioPlayer implementation uses Android's SoundPool implementation as a playback engine.
 */
class AudioPlayerWithSoundPool extends AudioPlayer {
	
	/** SoundPool used during playback */
	private SoundPool soundPool;
	
	
	/** Global sound effect pools, grouped for different sfx types */
	private static HashMap<SoundPoolId, SoundPool> loadedSoundPools = new HashMap<SoundPoolId, SoundPool>();
	/**
	 * Maps resource id to SoundPool sound id and is shared by all instances, so each resource is
	 * loaded once. An override loaded from a path or URL is cached under the resource id too.
	 */
	private static HashMap<Integer, Integer> loadedSounds = new HashMap<Integer, Integer>();
	
	/** Sound id used during playback */
	private int soundId;
	
	/** Stream id used during playback */
	private int streamId;
	
	/** Sound pool priority, decremented with each playback */
	private static int soundPoolPriority = Integer.MAX_VALUE;
	
	
	
	static {
		/* create a sound pool for each sound group, each with its own limit */
		loadedSoundPools.put(SoundPoolId.Speech, new SoundPool(4, AudioManager.STREAM_MUSIC, 0) );
		// Each pool has its own limit on simultaneous streams: speech 4, shooting 5, explosion 2,
		// generic 4.
		loadedSoundPools.put(SoundPoolId.Shooting, new SoundPool(5, AudioManager.STREAM_MUSIC, 0) );
		loadedSoundPools.put(SoundPoolId.Explosion, new SoundPool(2, AudioManager.STREAM_MUSIC, 0) );
		loadedSoundPools.put(SoundPoolId.Generic, new SoundPool(4, AudioManager.STREAM_MUSIC, 0) );
	}
	
	
	@Override
	void init(SoundType soundType, int resourceId) {
		
		this.soundType = soundType;
		playerType = PlayerType.SoundPool;
		this.resourceId = resourceId;
		volumeLeft = 1.0f;
		volumeRight = 1.0f;
		
		// A streamId of 0 means no active stream. isPlaying and setVolume rely on this.
		streamId = 0;
		
		// soundPool is assigned only when a matching pool is found, and play, pause and stop use
		// it directly.
		if (!loadSoundResource(resourceId)) 
			Log.e("AudioPlayer", "Could not load AudioPlayer for resource: " + resourceId);
		else if (soundPool == null)
			Log.e("AudioPlayer", "Could not load AudioPlayer for resource: " + resourceId);
		
		calculateVolume();
	}

	
	@Override
	boolean loadFromResourceId(int resourceId) {
		
		// A cached id is reused without reloading, whatever source produced it.
		Integer hash = loadedSounds.get(resourceId);
		SoundPool searchedPool = searchSoundPool(resourceId);
		boolean loaded = false;
		
		if (searchedPool == null) {
			Log.e("AudioPlayer", "Cannot find soundpool for " + Integer.toHexString(resourceId));
		} else {		
		
			soundId = 0;
			if (hash == null) {
				soundId = searchedPool.load(ResHandler.getContext(), resourceId, 1);
				// A zero id is cached as well, so later loads of this resource report failure
				// without retrying.
				loadedSounds.put(resourceId, soundId);
			} else {
				soundId = hash;
			}
			
			soundPool = searchedPool;
			
			if (soundId != 0)
				loaded = true;
		}
		
		return loaded;
	}
	

	@Override
	boolean loadFromLocalFileSystem(String path) {
		
		// When the id is cached, the path argument is ignored.
		Integer hash = loadedSounds.get(resourceId);
		SoundPool searchedPool = searchSoundPool(resourceId);
		boolean loaded = false;
		
		if (searchedPool == null) {
			Log.e("AudioPlayer", "Cannot find soundpool for " + Integer.toHexString(resourceId));
		} else {		
		
			soundId = 0;
			if (hash == null) {
				soundId = searchedPool.load(path, 1);
				loadedSounds.put(resourceId, soundId);
			} else {
				soundId = hash;
			}
			
			soundPool = searchedPool;
			
			if (soundId != 0)
				loaded = true;
		}
		
		return loaded;
	}

	
	@Override
	boolean loadFromUrl(String url) {
		
		// When the id is cached, the url argument is ignored.
		Integer hash = loadedSounds.get(resourceId);
		SoundPool searchedPool = searchSoundPool(resourceId);
		boolean loaded = false;
		
		if (searchedPool == null) {
			Log.e("AudioPlayer", "Cannot find soundpool for " + Integer.toHexString(resourceId));
		} else {		
		
			soundId = 0;
			if (hash == null) {
				soundId = searchedPool.load(url, 1);
				loadedSounds.put(resourceId, soundId);
			} else {
				soundId = hash;
			}
			
			soundPool = searchedPool;
			
			if (soundId != 0)
				loaded = true;
		}
		
		return loaded;
	}	
	
	
	@Override
	void play() {

		if (isLooping)
			Log.w("AudioPlayer", "SoundPool does not support looping at the moment. Looping flag will be ignored");
		
		calculateVolume();
		
		// Each play gets a lower priority than the previous one. The loop count is 0 (play once)
		// and the rate is 1.
		streamId = soundPool.play(soundId, playingVolumeL, playingVolumeR, soundPoolPriority--, 0, 1f);
	}

	
	@Override
	void pause() {
		// The stream is stopped, not paused, so the next play starts the sound from the beginning
		// on a new stream.
		soundPool.stop(streamId);
		streamId = 0;
	}

	
	@Override
	void stop() {
		soundPool.stop(streamId);
		streamId = 0;
	}

	@Override
	public void setVolume(float left, float right) {
		volumeLeft = left;
		volumeRight = right;
		calculateVolume();
		
		// Without an active stream, the new levels take effect at the next play, which
		// recalculates them.
		if (streamId != 0)
			soundPool.setVolume(streamId, playingVolumeL, playingVolumeR);
	}
	
	@Override
	public void requestVolume(float volume) {
		// nothing for sfx
	}
	
	@Override
	public void updateRequestedVolume() {
		// pointless here
	}


	/**
	 * The pools are static and shared by every instance, so releasing one would break all other
	 * players.
	 */
	@Override
	public void dispose() {
		// no matter what we do here, do NOT release the player because we share our sound pools in each instance
	}

	
	@Override
	public boolean isPlaying() {
		// streamId is cleared only by pause and stop, so a sound that finishes on its own still
		// reports true.
		return streamId != 0 ? true : false;
	}
	
	
	/**
	 *  Here we check the resource id and pick the matching one of the static sound pools.
	 */
	private SoundPool searchSoundPool(int resourceId) {
		
		SoundPoolId poolId = searchSoundPoolId(resourceId);
		return loadedSoundPools.get(poolId);
	}

	
	/**
	 * The prefix of the entry name picks the pool, and anything unmatched goes to Generic. None
	 * and Movement are never returned.
	 */
	private SoundPoolId searchSoundPoolId(int resourceId) {
		
		String s = ResHandler.getResources().getResourceEntryName(resourceId);
		SoundPoolId tmpId = SoundPoolId.Generic;
		
		if (s.startsWith("speech"))
			tmpId = SoundPoolId.Speech;
		else if (s.startsWith("shooting"))
			tmpId = SoundPoolId.Shooting;
		else if (s.startsWith("explosion"))
			tmpId = SoundPoolId.Explosion;
	
		return tmpId;
	}
	
	
	/**
	 * Sound pool ids are used to decide which of the static sound pool to use
	 */
	private enum SoundPoolId {
		None,
		Shooting,
		Speech,
		Explosion,
		Generic,
		Movement		
	}
}
