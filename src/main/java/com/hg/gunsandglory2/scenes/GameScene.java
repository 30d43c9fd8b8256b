/*
 * In-level scene: init attaches the current BackgroundMap and hands the scene to Level. When the
 * entry transition ends, it starts per-frame updates that drive Level.update, unless it is
 * returning from the DLC shop. Two static flags steer it: restart, checked every frame to reload
 * the level through LoadingScene, and fromDLCShop, which makes entry resume instead of start and
 * makes onExit keep sounds and the event registration. Events 4 and 5 pause and resume this
 * scene's scheduler and actions, and releasing back or start opens the pause screen.
 */
package com.hg.gunsandglory2.scenes;

import android.os.Message;
import android.view.KeyEvent;

import com.hg.android.cocos2d.CCActionManager;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCScheduler;
import com.hg.gunsandglory2.Main;
import com.hg.gunsandglory2.achievements.AchievementManager;
import com.hg.gunsandglory2.collision.CollisionManager;
import com.hg.gunsandglory2.hud.HudLayer;
import com.hg.gunsandglory2.hud.PauseScreen;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.messages.GameEventReceiver;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.pathfinding.NodeManager;
import com.hg.gunsandglory2.shots.ShotManager;
import com.hg.gunsandglory2.sound.Sound;
import com.hg.gunsandglory2.units.UnitManagerCollection;

public class GameScene extends CCScene implements GameEventReceiver {
	/**
	 * Set by requestRestart and checked in update, which clears it after replacing the scene.
	 */
	private static boolean restart = false; //Requires restart?
	private static boolean fromDLCShop = false;

	public static final int PAUSE_SCREEN_TAG = 88881337;
    private String mTrackingName; // tracking
	
	
	public void init() {
		super.init();
        // Cleared so a leftover pause request does not open the pause screen on the first update.
        Main.getInstance().isPause = false;
		addChild(BackgroundMap.currentMap(), 0);
        Level.sharedInstance().onGameSceneInitialized(this);
        AchievementManager.sharedInstance().resetAfterUnschedule();
        mTrackingName = "game"; // tracking
	}
    /* (non-Javadoc)
     * @see com.hg.android.cocos2d.CCNode#onEnterTransitionDidFinish()
     */
    @Override
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();
		// Returning from the DLC shop: the flag is cleared and sound resumes. Message 5 makes
		// handleEvent resume this scene's scheduler and actions, which works because onExit
		// skipped unregistering while the flag was set. The early return skips scheduleUpdate and
		// a second registration.
		if (isRequestDLCShop())
		{
			fromDLCShop = false;
			Sound.onSystemResume();
			GameEventDispatcher.sharedDispatcher().queueMessage(5);
			UnitManagerCollection.sharedInstance().registerWithTouchDispatcher();
			return;
		}
		this.scheduleUpdate();
		
        // The level id is the level name plus the wave suffix indexed by difficultyMode.
        String levelId = Level.sharedInstance().name()+ Level.DIFFICULTY_WAVE_SUFFIX[Level.sharedInstance().difficultyMode];
        Main.getInstance().logEventWithParameters("LEVEL_START", "started level ", levelId);
        Main.getInstance().logEvent("ON_ENTER_LEVEL");
        GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 4, 5);
	}
	
	@Override
	public void update(float dt){
		super.update(dt);
		// A pause request is consumed once and turned into a pause screen.
		if(Main.getInstance().isPause)
		{
			Main.getInstance().isPause =false;
			System.out.println("aaaaaaaaaaaaaaa==");
			enablePauseMenu();
		}
		final boolean unschedule = Level.sharedInstance().update(dt);

		// Level.update returns true when per-frame updates should stop.
		if (unschedule)
			unscheduleUpdate();
		// Restart path: clears sounds, stops updates and replaces this scene with a LoadingScene
		// for the same level name and difficulty, then clears the flag.
		if (restart) {
			Sound.clearSounds();
			/* Restarting goes through the full loading procedure by invoking LoadingScene. */
			unscheduleUpdate();
			CCDirector.sharedDirector().replaceScene(LoadingScene.sceneWithLevelName(Level.sharedInstance().name(), 
					                                                                Level.difficultyModes.values()[Level.sharedInstance().getDifficultyIndex()], 
					                                                                false));
			restart = false;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.hg.android.cocos2d.CCNode#onExit()
	 * Handle final steps here, clean up as much as possible
	 */
	@Override
	public void onExit() {
		super.onExit();
		// Skipped while a DLC shop visit is pending, so sounds stay and this scene remains
		// registered for the resume message.
		if(!isRequestDLCShop()){
		Sound.clearSounds();
        GameEventDispatcher.sharedDispatcher().queueMessage(19);
        GameEventDispatcher.sharedDispatcher().unregisterEventReceiver(this);
		}
	}
	
	/**
	 * Clean up all general classes that might hold textures or other objects, and potentially interfere with the automatic mechanism of flushing the texture cache
	 */
	@Override
	public void cleanup() {
		super.cleanup();
		// Shared managers outlive this scene, so they are disposed here.
		UnitManagerCollection.sharedInstance().dispose();
		CollisionManager.sharedInstance().dispose();
		ShotManager.sharedInstance().dispose();
		NodeManager.sharedInstance().dispose();
	}

	/**
	 * request to restart the level, do so asap
	 */
	public static void requestRestart() { restart = true;}
	
	/**
	 * check for restart request
	 */
	public static boolean isRestartRequested() {return restart;}
	
	public static void requestDLCShop() { fromDLCShop = true;}

	public static boolean isRequestDLCShop() {return fromDLCShop;}
	
	public boolean ccKeyDown(KeyEvent event, int keyCode){
	    
	    // The start key is consumed on key down; ccKeyUp acts on it.
	    if (keyCode == KeyEvent.KEYCODE_BUTTON_START) {
            return true;
        } 
	    return super.ccKeyDown(event, keyCode);
	}
	
    public void ccKeyUp(KeyEvent event, int keyCode) {
    
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_BUTTON_START) {
            enablePauseMenu();
        }
    }
	
	/**
	 * show PauseMenu
	 */
	public void enablePauseMenu(){
		// The tag check stops pause screens from stacking. Integer.MAX_VALUE as z-order draws the
		// pause screen above every other child.
		if(getChildByTag(PAUSE_SCREEN_TAG) == null)
		{		
			addChild(PauseScreen.create(), Integer.MAX_VALUE, PAUSE_SCREEN_TAG);
			HudLayer.sharedInstance().disableFastForward();
		}			
		
	}


    /* (non-Javadoc)
     * @see com.hg.gunsandglory2.messages.GameEventReceiver#handleEvent(android.os.Message)
     */
    @Override
    public void handleEvent(Message msg) {
    
        switch (msg.what) {
            // Message 4 pauses this scene's scheduled updates and actions; message 5 resumes them.
            case 4:
                CCScheduler.sharedScheduler().pauseTarget(this);
                CCActionManager.sharedManager().pauseTarget(this);
                break;
            case 5:
                CCScheduler.sharedScheduler().resumeTarget(this);
                CCActionManager.sharedManager().resumeTarget(this);
                break;
        }
    } 
}
