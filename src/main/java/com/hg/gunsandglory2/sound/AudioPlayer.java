package com.hg.gunsandglory2.sound;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCAction;
import com.hg.android.cocos2d.CCActionManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * This class is the abstract base class for all <code>AudioPlayer</code> implementations.
 * It represents a minimal interface for playing sound ressources.
 */
public abstract class AudioPlayer extends NSObject {
	
	/** Denotes a specific implementation of internal sound player types. */
	public enum PlayerType {
		MediaPlayer,
		SoundPool
	}
	
	/** Denotes the type of sound played */
	public enum SoundType {
		Music,
		Sfx
	}

	/** The resource id of the sound resource to play */
	protected int resourceId;
	
	/** The sound type of the played sound, either music or sfx */
	protected SoundType soundType;
	
	/** Whether the sound should be played in loop mode */
	protected boolean isLooping;
	
	/** Whether the sound is played as a background music */
	protected boolean isBackgroundMusic;
	
	/** The left volume, as last set */
	protected float volumeLeft;
	
	/** The right volume, as last set */
	protected float volumeRight;
	
	/** The internal player type, representing the implementation */
	protected PlayerType playerType;
	
	/** Final volume, including system and user modified volume */
	protected float playingVolumeL;
	
	/** Final volume, including system and user modified volume */
	protected float playingVolumeR;
	
	/** List of supported sound types*/
	protected final static String[] soundTypes = { ".ogg", ".mp3", ".wav" };
	
	/** Whether the OpenSL library could be loaded and the AudioPlayerWithOpenSL implementation can be used */
	public static boolean openSLES_Available = false;
	
	/** Flag whether library availability was checked already */
	private static boolean libraryChecked = false;
	
	
	/**
	 * Creates a new <code>AudioPlayer</code> object which is initialized to play the specified resource id.
	 * 
	 * @param playerType The type of the internal player used
	 * @param soundType Type of the sound, i.e. music, sfx
	 * @param resourceId The resource id to play
	 */
	public static final AudioPlayer createWithSound(PlayerType playerType, SoundType soundType, int resourceId) {
		
		/* we've not checked the NDK libraries for functionality before */
		if (!libraryChecked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			// The flag is set before loading, so a failed load is never retried. Below API level 9
			// the check is skipped and OpenSL stays unavailable.
			try {
				libraryChecked = true;
				System.loadLibrary("hg_sound");
				openSLES_Available = true;
			} catch (UnsatisfiedLinkError e) {
				openSLES_Available = false;
			}
		}
				
		// Stays null unless playerType is one of the two handled values, so callers get null for
		// anything else.
		AudioPlayer player = null;
		
		switch(playerType) {
		case MediaPlayer:
			player = new AudioPlayerWithMediaPlayer();
			player.init(soundType, resourceId);
			break;
		case SoundPool:
			// A SoundPool request is served by the OpenSL player whenever the native library
			// loaded. Callers cannot force SoundPool once OpenSL is available.
			if (openSLES_Available)
				player = new AudioPlayerWithOpenSL();
			else
				player = new AudioPlayerWithSoundPool();		
			player.init(soundType, resourceId);
			break;
		default:
			break;
		}
		
		return player == null ? null : Sound.track(player);
	}
	
	
	/**
	 * Sets up the overriding path and uses the internal methods to load from a path.
	 * 
	 * @param resourceId resource id to load
	 * @return true, on success, else false
	 */
	final boolean loadSoundResource(int resourceId) {
		
		boolean loaded = false;
		
		/* If sound overrides are enabled, we will check if there is an update with the given resource name */
		if (Sound.enableOverrides) {
			
			// Overrides are matched by resource entry name. Each extension in soundTypes is tried
			// in order (.ogg, .mp3, .wav) until one both exists and loads.
			String resourceName = ResHandler.getResources().getResourceEntryName(resourceId);
			final String browserURL;
			
			// A non-null overrideRoot switches the lookup from external storage to a URL. Every
			// candidate is then probed by opening a network stream before it is loaded.
			if (Sound.overrideRoot != null) {
				/* we have previously been instructed to use a root path to a (probable) webserver instead of local filesystem */
				browserURL = Sound.overrideRoot + "/override/" + ResHandler.getContext().getPackageName() + "/sound/" + resourceName;
				
				/* we need to determine the correct file type first */
				for (int i = 0; i < soundTypes.length; i++) {
					final String urlToUse = browserURL + soundTypes[i];
					if (isURLAvailable(urlToUse)) {
						/* on the first found resource, load from the URL */
						loaded = loadFromUrl(urlToUse);
						// If a file exists but fails to load, the next extension is still tried.
						if (loaded)
							break;
					}
				}				
			} else {
		        // Without a root, overrides are read from external storage, e.g.
		        // "<storage>/override/<package>/sound/<name>.ogg".
		        File folder = Environment.getExternalStorageDirectory();
				browserURL = folder.toString() + "/override/" + ResHandler.getContext().getPackageName() + "/sound/" + resourceName;
				
				/* we need to determine the correct file type first */
				for (int i = 0; i < soundTypes.length; i++) {
					final String urlToUse = browserURL + soundTypes[i];
					if (isPathAvailable(urlToUse)) {
						/* on the first found resource, load from the local path */
						loaded = loadFromLocalFileSystem(urlToUse);
						if (loaded)
							break;
					}
				}
			}
		}
		
		/* If the sound could not be loaded OR the sounds should not be loaded from an override path, load from resource bundle */
		if (!loaded) {
			loaded = loadFromResourceId(resourceId);
		}
		
		return loaded;
	}
	
	/**
	 * Returns the currently set volume level if both channels' (left and right) volumes are set to be equal.
	 * @return Currently set volume level
	 */
	public float getVolume() {
		
		// Only the left channel is returned. Unequal channels are logged, not merged.
		if (volumeLeft != volumeRight)
			Log.w("AudioPlayer", "Requesting generic player volume, but channel volumes are not equal.");
		
		return volumeLeft;
	}
	
	
	/**
	 * Returns the currently set volume level of the left channel.
	 * @return Currently set volume level
	 */
	public float getVolumeLeft() {
		return volumeLeft;
	}
	
	/**
	 * Returns the currently set volume level of the right channel.
	 * @return Currently set volume level
	 */
	public float getVolumeRight() {
		return volumeRight;
	}
	
	
	/**
	 * Updates the internal volume velues to reflect momentary set master volumes.
	 */
	public void updateVolume() {
		// This reapplies the last set levels so that changes to the master volumes in Sound take
		// effect.
		setVolume(volumeLeft, volumeRight);
	}
	
	
	/**
	 * Calculates the volumes that are used internally for playback for both channels.
	 */
	void calculateVolume() {
		// The playback level is the set level times the master volume for the sound type. For
		// example, left 0.5 with volumeMusic 0.8 gives 0.4. soundType must be set by init first,
		// because a switch on a null enum throws.
		playingVolumeL = volumeLeft;
		playingVolumeR = volumeRight;
		
		switch(soundType) {
		case Music:
			playingVolumeL *= Sound.volumeMusic;
			playingVolumeR *= Sound.volumeMusic;
			break;
		case Sfx:
			playingVolumeL *= Sound.volumeSfx;
			playingVolumeR *= Sound.volumeSfx;
			break;
		default:
		}
	}
	
	
	/**
	 * Internal method for initializaing the AudioPlayer with a playback source.
	 */	
	abstract void init(SoundType soundType, int resourceId);
	
	
	/**
	 * Request disposal of all internal objects bound to the AudioPlayer object.
	 */
	public abstract void dispose();

	
	/**
	 * Load the sound source from resource id.
	 */
	abstract boolean loadFromResourceId(int resourceId);
	
	
	/**
	 * Load the player from a local file system (e.g. sdcard) path.
	 * 
	 * @param path Path to the sound file on the local file system
	 * @return true, on success, else false
	 */
	abstract boolean loadFromLocalFileSystem(String path);
	
	
	
	/**
	 * Load the player from an URL.

	 * @param url URL to the sound file
	 * @return true, on success, else false
	 */
	abstract boolean loadFromUrl(String url);
	
	
	/**
	 * Start playback of sound.
	 */
	abstract void play();
	
	
	/**
	 * Pause playback of sound.
	 */
	abstract void pause();
	
	
	/**
	 * Stop playback of sound.
	 */
	abstract void stop();

	
	/**
	 * Sets the volume level for left and right channels (for panning).
	 * @param left Volume level (0.0-1.0)
	 * @param right Volume level (0.0-1.0)
	 */
	public abstract void setVolume(float left, float right);
	
	
	/**
	 * Requests a volume level for the internal audio object instead of directly setting it.
	 * 
	 * @param volume Volume level (0.0-1.0)
	 */	
	public abstract void requestVolume(float volume);
	
	
	/**
	 * Finally sets the volume on the internal player, taking into account system and user volume modifications
	 * as well as prior requested volume states (@see requestVolume(float)). 
	 */
	public abstract void updateRequestedVolume();
	
	
	/**
	 * Returns whether the player is currently playing back.
	 * @return true, if sound is currently playing, else false
	 */
	public abstract boolean isPlaying();
	
	
	/**
	 * Returns whether this audio object is running in loop mode.
	 * @return true, if audio object is in looping mode, else false
	 */
	public boolean isLooping() {
		return isLooping;
	}
	
	
	/**
	 * Sets if this audio object should run in looping mode.
	 * @param isLooping true for loop mode, else false.
	 */
	public void setIsLooping(boolean isLooping) {
		this.isLooping = isLooping;
	}
	
	
	/**
	 * Returns whether this audio object is treated as background music.
	 * @return true, if audio object is used as background-music, else false
	 */
	public boolean isBackgroundMusic() {
		return isBackgroundMusic;
	}
	
	
	/**
	 * Sets this audio object as a background music object.
	 * @param isBackgroundMusic true for background music, else false.
	 */
	public void setIsBackgroundMusic(boolean isBackgroundMusic) {
		this.isBackgroundMusic = isBackgroundMusic;
	}
	
	
	/**
	 * Returns the sound type (music or sfx) that is set for this audio player.
	 */
	public SoundType soundType() {
		return soundType;
	}
	
	
	/**
	 * Returns the player type (MediaPlayer or SoundPool) that is set for this audio player.
	 */
	public PlayerType playerType() {
		return playerType;
	}
	
	
	/**
	 * Checks whether the given path is available for reading. To support sound overrides on the filesystem,
	 * all files must be placed at path() ==> "/override/{package_name}/sound/{resourcename}".
	 * 
	 * @param path Path to the file which we want to check for
	 * @return true, if the path is readable, else false
	 */
	final boolean isPathAvailable(String path) {
		
		File file = new File(path);

		// The file must exist and be readable. A file that exists but cannot be read counts as
		// unavailable.
		if (file.exists() && file.canRead())
			return true;
		else
			return false;	
	}
	
	
	/**
	 * Checks whether the given URL is available for reading.
	 * 
	 * @param urlString URL to the file which we want to check for
	 * @return true, if the resource at the given URL is readable, else false
	 */	
	final boolean isURLAvailable(String urlString) {
		boolean available = false;
		InputStream inputStream = null;
		boolean opened = false;
		
		try {
			URL u = new URL(urlString);
			// Opening the stream is the availability test. Any IOException, including a malformed
			// URL, yields false. The stream is closed in the finally block only if it was opened.
			inputStream = u.openStream();
			opened = true;
			if (inputStream != null)
				available = true;
			
		} catch (IOException e) { available = false;
		} finally { if (opened && inputStream != null) { try { inputStream.close();} catch (IOException e) {} } }
		
		return available;		
	}
	
	
	@Override
	public String toString() {
		// This resolves the full resource name from resourceId, so it relies on init having set a
		// valid id.
		return ResHandler.getResources().getResourceName(resourceId);
	}
	
	
	/**
	 * Runs a CCAction on the AudioPlayer.
	 * @param action Action that should be run.
	 */
	public void runAction(CCAction action) {
		// This player is registered as the action target in the unpaused state.
		CCActionManager.sharedManager().addAction(action, this, false);
	}
}
