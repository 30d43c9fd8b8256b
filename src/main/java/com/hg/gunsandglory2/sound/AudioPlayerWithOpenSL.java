/*
 * Bridges an AudioPlayer to native playback functions. Loading yields an int handle, with 0
 * meaning nothing is loaded. Every later call passes that handle on and does nothing while it is
 * 0. Volume goes to the native side as the per-channel playing volume. dispose releases the handle
 * and resets it to 0, so calls after it do nothing.
 */
package com.hg.gunsandglory2.sound;

import android.content.res.AssetFileDescriptor;

import com.hg.android.CoreGraphics.ResHandler;

import java.io.FileDescriptor;

/**
 * Java side of the OpenSL ES player in the native library "hg_sound". The library is not shipped,
 * so AudioPlayer never creates this class and falls back to AudioPlayerWithSoundPool.
 */
class AudioPlayerWithOpenSL extends AudioPlayer {

	/** Native player handle, 0 while nothing is loaded */
	private int handle;

	/**
	 * These static natives need their library to be loaded into the process before any of them is
	 * called; otherwise Java throws UnsatisfiedLinkError.
	 */
	private static native int nativeLoadFd(FileDescriptor fd, long offset, long length);
	private static native int nativeLoadUri(String uri);
	private static native void nativePlay(int handle, boolean loop);
	private static native void nativePause(int handle);
	private static native void nativeStop(int handle);
	private static native void nativeSetVolume(int handle, float left, float right);
	private static native boolean nativeIsPlaying(int handle);
	private static native void nativeRelease(int handle);

	@Override
	void init(SoundType soundType, int resourceId) {
		this.soundType = soundType;
		playerType = PlayerType.SoundPool;
		this.resourceId = resourceId;
		// Volume is set before loading, so the handle is still 0 and only the stored channel
		// volumes change; play applies them later.
		setVolume(1.0f, 1.0f);
		loadSoundResource(resourceId);
	}

	@Override
	boolean loadFromResourceId(int resourceId) {
		AssetFileDescriptor afd = ResHandler.getResources().openRawResourceFd(resourceId);
		// A raw resource is passed as the descriptor of the file that contains it, plus its offset
		// and length in that file.
		handle = nativeLoadFd(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		return handle != 0;
	}

	@Override
	boolean loadFromLocalFileSystem(String path) {
		return loadFromUrl("file://" + path);
	}

	@Override
	boolean loadFromUrl(String url) {
		handle = nativeLoadUri(url);
		return handle != 0;
	}

	@Override
	void play() {
		if (handle != 0) {
			updateRequestedVolume();
			nativePlay(handle, isLooping);
		}
	}

	@Override
	void pause() {
		if (handle != 0) nativePause(handle);
	}

	@Override
	void stop() {
		if (handle != 0) nativeStop(handle);
	}

	@Override
	public void setVolume(float left, float right) {
		volumeLeft = left;
		volumeRight = right;
		updateRequestedVolume();
	}

	/** Volume requests are not supported by the native player. */
	@Override
	public void requestVolume(float volume) {
	}

	@Override
	public void updateRequestedVolume() {
		calculateVolume();
		if (handle != 0) nativeSetVolume(handle, playingVolumeL, playingVolumeR);
	}

	@Override
	public boolean isPlaying() {
		return handle != 0 && nativeIsPlaying(handle);
	}

	@Override
	public void dispose() {
		if (handle != 0) nativeRelease(handle);
		handle = 0;
	}
}
