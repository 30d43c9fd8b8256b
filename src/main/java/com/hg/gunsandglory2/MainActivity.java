/*
 * Hosts the game's OpenGL surface and drives the cocos2d director through the Android activity
 * lifecycle. onCreate builds the views and renderer, and applicationDidFinishLaunching configures
 * the director and starts the splash scene. Pause and focus events then pause and resume the
 * engine and sound, gated by shared flags. Sound and option settings are kept in a private
 * preferences file. An exit flow chains two result activities through flags that onResume acts on,
 * and static listeners apply the sound-settings dialog's controls to Sound.
 */
package com.hg.gunsandglory2;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import cn.cmgame.billing.api.GameInterface;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCTexture2D;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.ccConfig;
import com.hg.android.cocos2d.support.GLRenderer;
import com.hg.android.cocos2d.support.GLSurfaceView;
import com.hg.android.cocos2d.support.IApplication;
import com.hg.gunsandglory2.cocos2dextensions.Director;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.openfeint.HighscoreHandler;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.scenes.GameScene;
import com.hg.gunsandglory2.scenes.SplashScene;
import com.hg.gunsandglory2.sound.Sound;
import com.umeng.analytics.MobclickAgent;
import cn.telvebex.gamebilling.activity.GameExitFinalActivity;
import com.drateno.added.CMCCMGActivity;
import com.drateno.added.Yodo1Settings;
import com.drateno.gunsandglory2.R;

import javax.microedition.khronos.opengles.GL10;

public class MainActivity extends Activity implements IApplication {
	/**
	 * Set true only at the end of applicationDidFinishLaunching; until then pause, resume, touch
	 * and configuration handling leave the director alone.
	 */
	private boolean applicationStarted = false;

	/**
	 * Assigned in onCreate; SoundDismissListener and onCMCCExit reach the activity through it, so
	 * they rely on onCreate having run.
	 */
	public static MainActivity instance;

	public static final String TAG = "GnG2";

	private GLSurfaceView glView;
	private ImageView loader;
	private GLRenderer renderer;
	
	private ImageView   mAdXButton = null;
	private ImageView   mAdBackground = null;
	private RelativeLayout mAdLayout = null;

	private float adWidth;
	private float adHeight;

	public boolean isFirstStart;

	public static final int POPUP_ID_RATEME = 0; 
	public static final int POPUP_ID_REMOVEADS = 1;
	public static final int POPUP_ID_MOREGAMES = 2;

	public boolean displayedForcedRateMe = false;
	public boolean displayedForcedRemoveAds = false;
	public boolean displayedForcedMoregames = false;
	
	/**
	 * resumeApplication restarts the engine only when both wait flags are false, that is after
	 * onResume and after window focus returns, in either order.
	 */
	public boolean resumeWaitForFocus = false;
	public boolean resumeWaitForResume = false;
	
	// Sound
	public static final int DIALOG_SOUND_SETTINGS = 1;
	
	private String mPublisherId = null;

	public static final String STRING_ADMOB_PUBLISHER_ID_TOP_BANNER = "ADMOB_PUBLISHER_ID_TOP_BANNER";
	public static final String STRING_ADMOB_PUBLISHER_ID_LEADERBOARD = "ADMOB_PUBLISHER_ID_TOP_LEADERBOARD";

	public static final long AD_TIMEOUT = 600000L;

	long mAdTimeout = 10 * 60 * 1000;
	long mAdLastLoad = -1;
	long mAdPauseAppTime = -1;
	boolean mAdDialogShowing = false;

	public Dialog currentDialog;


	@Override
	public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
		// Set before the rest of setup so static users of instance see this activity from the
		// start.
		instance = this;

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		ResHandler.setup(this, getPackageName());
		// Loads Sound and control settings before any scene can read them.
		readOptions();

		if (glView == null){
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// The full display size in pixels becomes the bounds given to the renderer.
			Rect rect = new Rect(0, 0, dm.widthPixels, dm.heightPixels);

			setContentView(R.layout.main);
			
			glView = (GLSurfaceView)findViewById(R.id.GLSurface);
			loader = (ImageView)findViewById(R.id.Default);
			mAdXButton = new ImageView(this);
			mAdBackground = (ImageView) findViewById(R.id.ad_background);
			mAdLayout = (RelativeLayout) findViewById(R.id.ad_layout);
			// Children of the layout never take focus.
			mAdLayout.setDescendantFocusability(RelativeLayout.FOCUS_BLOCK_DESCENDANTS);

			renderer = new GLRenderer(this, rect, glView);
			glView.setEventDelegate(renderer);
		}

		HighscoreHandler.init(instance);
	}

	public void userInteraction() {
		Main.getInstance().hideActionBar();
	}

	@Override
	public void onDestroy() {		
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg){
		switch(keyCode){
		case KeyEvent.KEYCODE_MENU:
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (BackgroundMap.MAP_ENABLE_ZOOM_MODE) {
				BackgroundMap map = BackgroundMap.currentMap();
				if (map != null) {
					// Each press changes the scale by 0.05, for example 1.0 becomes 1.05; no bound
					// is applied here.
					map.setScale(map.scale() + 0.05f);
				}


				return true;
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (BackgroundMap.MAP_ENABLE_ZOOM_MODE) {
				BackgroundMap map = BackgroundMap.currentMap();
				if (map != null) {
					map.setScale(map.scale() - 0.05f);
				}
				return true;
			}
			break;
		default:
			return true;
		}

		return false;
	}
        

	public void applicationDidFinishLaunching() {
		Director.setDirectorType();

		CCDirector director = CCDirector.sharedDirector();
		director.setOpenGLView(renderer);
		// 1/60 of a second per frame, about 0.0167 s, targets 60 frames per second.
		director.setAnimationInterval(1.0f / 60);

		ccConfig.CC_FIX_ARTIFACTS_BY_STRECHING_TEXEL = false;

		director.setDisplayFPS(false);

		CCTexture2D.setDefaultAlphaPixelFormat(CCTexture2D.Texture2DPixelFormat.kTexture2DPixelFormat_RGBA8888);
		CCDirector.sharedDirector().setDepthTest(false);
		CCDirector.sharedDirector().setProjection(CCDirector.ccDirectorProjection.kCCDirectorProjection2D);		
		CCScene scene = CCScene.node(SplashScene.class);
		CCDirector.sharedDirector().runWithScene(scene);	
		// The loading image is hidden once the first scene has been handed to the director.
		this.setLoaderVisibility(false);

		applicationStarted = true;
	}

	public void onAppResumed() {}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		
		// The engine is paused and the profile saved only once it has started; before that there
		// is nothing to pause.
		if (applicationStarted) {
			CCDirector.sharedDirector().pause();
			Sound.onSystemPause();
			
			if (UserProfile.currentProfile() != null) {
				UserProfile.currentProfile().saveToDisk();
			}
		}
		
		// An open dialog is dismissed and forgotten so it is not left attached while the activity
		// is paused.
		if (currentDialog != null) {
			currentDialog.dismiss();
			currentDialog = null;
		}

		// Blocks focus events from resuming the engine until onResume clears this flag.
		resumeWaitForResume = true;
		
		String queryString = getPackageName() + "/" + "application_in_background";
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
	    // Cancel from the more-games activity finishes after 500 ms, and a return after more games
	    // were opened finishes after 200 ms. Otherwise the engine resumes, unless the more-games
	    // result was OK. In that case the block below opens more games and sets isCMCCMG_OPENURL,
	    // so the next onResume finishes the game.
	    if(isCMCCMG_FORRESULT_CANCEL){
			isCMCCMG_FORRESULT_CANCEL=false;
			drateno_MainHandler.sendEmptyMessageDelayed(Yodo1Settings.MESSAGE_MAIN_APPUPDATE_EXIT, 500);
		}else if(isCMCCMG_OPENURL){
			isCMCCMG_OPENURL=false;
			drateno_MainHandler.sendEmptyMessageDelayed(Yodo1Settings.MESSAGE_MAIN_APPUPDATE_EXIT, 200);
		}else if(!isCMCCMG_FORRESULT_OK){
			resumeWaitForResume = false;
			resumeApplication();
		}    
		
		if(isCMCCMG_FORRESULT_OK){
			isCMCCMG_FORRESULT_OK = false;
		    isCMCCMG_OPENURL = true;
	        GameInterface.viewMoreGames(Main.getInstance());
		}  
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
	    // Losing focus sets the wait flag, so the resumeApplication call below does nothing until
	    // focus returns.
	    resumeWaitForFocus = !hasFocus;
	    if(glView != null )
	    	glView.onWindowFocusChanged(hasFocus);
	    
	    // stop any playing sound effects
	    if (!hasFocus) {
	    	// Effects are stopped on focus loss even though the director keeps running until
	    	// onPause.
	    	Sound.stopAllSfx();
		}
	    
	    resumeApplication();
	}
	
	private void resumeApplication() {
		if(this.applicationStarted && !resumeWaitForResume && !resumeWaitForFocus){
			CCDirector.sharedDirector().resume();
			
			// Sound resumes only if the running scene has no child with the pause-screen tag, so
			// audio stays off while that screen is shown.
			if(CCDirector.sharedDirector().runningScene().getChildByTag(GameScene.PAUSE_SCREEN_TAG) == null)
				Sound.onSystemResume();
		}
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (this.applicationStarted == true) {
			// The new configuration is queued to the dispatcher as message type 3 rather than
			// handled on this thread.
			GameEventDispatcher.sharedDispatcher().queueAsyncMessage(3, newConfig);
		}
	}

	public void onContextLost(GL10 gl) {
		// Textures are reloaded after the GL context is recreated.
		CCDirector.sharedDirector().reloadTextures();
	}
	
	
	/**
	 * Visibility changes are posted to the UI thread, so callers on other threads can use this
	 * method.
	 */
	public void setLoaderVisibility(boolean visible){
		if(visible)
			runOnUiThread(new Runnable() { 
			    public void run()
			    {
			    	loader.setVisibility(View.VISIBLE); 
			    }
			});
		else
			runOnUiThread(new Runnable() { 
			    public void run()
			    {
			    	loader.setVisibility(View.GONE); 
			    }
			});
	}

	
	public boolean onTouchEvent(MotionEvent event) {		
		// Touches before launch finishes return false and are not dispatched.
		return (applicationStarted == true) ? CCTouchDispatcher.handleActivityEvent(event) : false;
	}

	public void runOnGlThread(Runnable runnable) {
		// The runnable is queued to run on the GL rendering thread.
		renderer.queueEvent(runnable);
	}


	public void readOptions() {
		// Defaults when a key is absent: music on at 0.5, effects on at 0.75, first start true,
		// the three forced flags false and vibration on. The keys must match those in
		// writeOptions.
		SharedPreferences mPrefs = getSharedPreferences("options", Context.MODE_PRIVATE);
		Sound.musicEnabled = mPrefs.getBoolean("musicEnabled", true);
		Sound.volumeMusic = mPrefs.getFloat("volumeMusic", 0.5f);
		Sound.sfxEnabled = mPrefs.getBoolean("sfxEnabled", true);
		Sound.volumeSfx = mPrefs.getFloat("volumeSfx", 0.75f);
		isFirstStart = mPrefs.getBoolean("firstStart", true);
		
		displayedForcedRateMe = mPrefs.getBoolean("forcedRateMe", false);
		displayedForcedRemoveAds = mPrefs.getBoolean("forcedRemoveAds", false);
		displayedForcedMoregames = mPrefs.getBoolean("forcedMoregames", false);
		
		GameConfig.ControlsConfig.VIBRA = mPrefs.getBoolean("vibraEnabled", true);
	}

	public void writeOptions(){
		SharedPreferences mPrefs = getSharedPreferences("options", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mPrefs.edit();   
		editor.putBoolean("musicEnabled", Sound.musicEnabled);
		editor.putFloat("volumeMusic", Sound.volumeMusic);
		editor.putBoolean("sfxEnabled", Sound.sfxEnabled);
		editor.putFloat("volumeSfx", Sound.volumeSfx);
		editor.putBoolean("vibraEnabled", GameConfig.ControlsConfig.VIBRA);
		editor.putBoolean("firstStart", isFirstStart);
		editor.putBoolean("forcedRateMe", displayedForcedRateMe);
		editor.putBoolean("forcedRemoveAds", displayedForcedRemoveAds);
		editor.putBoolean("forcedMoregames", displayedForcedMoregames);
		// commit writes synchronously before returning.
		editor.commit();
	}

	/**
	 * Reads the top-banner id from the application's manifest meta-data and returns null if the
	 * package lookup fails.
	 */
	public String getAdmobPublisherId() {
		String publisherID = null;
		
		com.hg.android.Configuration.getFeatureConfigString("admob", "publisher.id.topbanner");
		try {
			ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			publisherID = bundle.getString(STRING_ADMOB_PUBLISHER_ID_TOP_BANNER);				
		}
		catch (PackageManager.NameNotFoundException e) {
			
		}
		
		return publisherID;
	}

	public void removeAd() {
		Main.getInstance().setHasAd(false);
	}

	public float getAdWidth() {
		return adWidth;
	}

	public float getAdHeight() {
		return adHeight;
	}
	
	/**
	 * The market scheme is tried first. If no activity handles it, the same search is opened as a
	 * web address.
	 */
	public void onMoreGamesClicked() {
		String featureLink = "market://search?q=pub:SamplePublisher";
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(featureLink)));
		}
		catch(ActivityNotFoundException anfe) {
			featureLink = "http://market.android.com/search?q=pub:SamplePublisher";
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(featureLink)));
		}
	}
	
	private boolean isCMCCMG_FORRESULT_CANCEL = false;
	private boolean isCMCCMG_FORRESULT_OK = false;
	private boolean isCMCCMG_OPENURL = false;
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // On the exit request, only RESULT_OK acts: it saves the profile and then launches
        // CMCCMGActivity for its own result. Other result codes are ignored.
        if (requestCode == Yodo1Settings.ACTIRESULT_REQUEST_CMCCEXIT) {
            switch (resultCode) {
                case RESULT_OK:
                	UserProfile.currentProfile().saveToDisk();
        			Intent startCMCCMGIntent = new Intent(MainActivity.this,
        					CMCCMGActivity.class);
        			startActivityForResult(startCMCCMGIntent, Yodo1Settings.ACTIRESULT_REQUEST_CMCCMG);
                    break;
            }
        } else if (requestCode == Yodo1Settings.ACTIRESULT_REQUEST_CMCCMG) {
			// These flags are read and cleared by onResume, which runs after this callback when
			// the activity returns to the foreground.
			switch (resultCode) {
			case RESULT_OK:
				isCMCCMG_FORRESULT_OK = true;		
				break;
			case RESULT_CANCELED:
				isCMCCMG_FORRESULT_CANCEL = true;
				break;
			}
		}
    }
	
	/**
	 * Starts the first step of the exit flow; its result arrives in onActivityResult.
	 */
	public void onCMCCExit(){
		   Intent startCMCCExitIntent = new Intent(MainActivity.this,
			GameExitFinalActivity.class);
			instance.startActivityForResult(startCMCCExitIntent, Yodo1Settings.ACTIRESULT_REQUEST_CMCCEXIT);
	}
	
	/**
	 * Created with the no-argument constructor during construction, so it posts to the main looper
	 * and finish runs on the UI thread.
	 */
	public Handler drateno_MainHandler = new Handler(){
    	@Override  
        public void handleMessage(Message msg){
    		switch(msg.what){
    		case Yodo1Settings.MESSAGE_MAIN_APPUPDATE_EXIT:
    			Main.getInstance().finish();
    			break;
    		}
            super.handleMessage(msg);  
        }  
    };

	/**
	 * A music toggle applies at once through updateSettings, while an effects toggle only sets the
	 * flag.
	 */
	public static class CheckboxClickedListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			int id = buttonView.getId();

			switch (id) {
			case R.id.music_checkbox:
				Sound.musicEnabled = buttonView.isChecked();
				Sound.updateSettings();
				break;
			case R.id.sfx_checkbox:
				Sound.sfxEnabled = buttonView.isChecked();
				break;
			}
		}
	}

	public static class VolumeChangedListenerListener implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

			if (fromUser) {
				int id = seekBar.getId();

				switch (id) {
				case R.id.music_volume: {
					// The stored fraction is read back as a percentage, for example 0.5 gives 50.
					// updateSettings is called only when the volume crosses zero, as in 50 to 0 or
					// 0 to 30.
					int oldVolume = (int) (Sound.volumeMusic*100.0f);
					int newVolume = seekBar.getProgress();
					// Progress 75 becomes a volume of 0.75.
					Sound.volumeMusic = newVolume/100.0f;
					Sound.updateVolumes();

					if (oldVolume <= 0 && newVolume > 0) {
						Sound.updateSettings();
					}

					if (oldVolume > 0 && newVolume <= 0) {
						Sound.updateSettings();
					}
					break;
				}
				}
			}

		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			int id = seekBar.getId();

			switch (id){
			// Effects volume is applied only when the drag ends, then the explosion sound plays as
			// an audible sample.
			case R.id.sfx_volume:
				Sound.volumeSfx = seekBar.getProgress()/100.0f;
				Sound.updateVolumes();
				Sound.startSound(Sound.explosionSound);
				break;
			}
		}



	}

	/**
	 * Re-reads all four controls on dismiss, so the dialog's final state wins regardless of which
	 * listener events fired. Settings are then persisted and the dialog reference is cleared.
	 */
	public static class SoundDismissListener implements DialogInterface.OnDismissListener {
		@Override
		public void onDismiss(DialogInterface dialog) {

			boolean oldMusicSetting = Sound.musicEnabled;

			CheckBox sfx = (CheckBox)((Dialog)dialog).findViewById(R.id.sfx_checkbox);
			Sound.sfxEnabled = sfx.isChecked();

			CheckBox music = (CheckBox)((Dialog)dialog).findViewById(R.id.music_checkbox);
			Sound.musicEnabled = music.isChecked();

			SeekBar sfxBar = (SeekBar)((Dialog)dialog).findViewById(R.id.sfx_volume);
			Sound.volumeSfx = sfxBar.getProgress()/100.0f;

			SeekBar musicBar = (SeekBar)((Dialog)dialog).findViewById(R.id.music_volume);
			Sound.volumeMusic = musicBar.getProgress()/100.0f;

			Sound.updateVolumes();

			// updateSettings runs only when the music toggle actually changed during the dialog.
			if (Sound.musicEnabled != oldMusicSetting) {
				Sound.updateSettings();
			}

			MainActivity.instance.currentDialog = null;
			MainActivity.instance.writeOptions();
			
			Main.getInstance().hideActionBar();
			
		}
	}

}
