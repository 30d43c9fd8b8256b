/*
 * A tinted pause overlay layer that, once created, queues a game-paused event, stops sound
 * effects, and shows a title, a row of four buttons (resume, restart, settings, exit) and the
 * current wave count. While on stage it registers for touches, keys and Sony joystick input at
 * high priority and swallows them, so nodes underneath receive nothing. On Xperia Play, when the
 * configuration reports navigation as not hidden, the D-pad moves a highlighted button. Restart
 * opens a popup and fades the menu out; the popup's callbacks either fade the menu back in,
 * restart the current wave or restart the whole level. Exiting may save behind a delayed "saving"
 * label before popping the game scene, and onExit queues the resume event and unregisters from
 * every dispatcher.
 */
package com.hg.gunsandglory2.hud;

import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCLayer;
import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.CCTransition;
import com.hg.android.cocos2d.CCTypes;
import com.hg.android.cocos2d.platforms.android.CCDeviceConfig;
import com.hg.android.cocos2d.platforms.android.CCKeyDelegate;
import com.hg.android.cocos2d.platforms.android.CCKeyDispatcher;
import com.hg.android.cocos2d.platforms.android.CCSonyJoystickDelegate;
import com.hg.android.cocos2d.platforms.android.CCSonyJoystickDispatcher;
import com.hg.gunsandglory2.Main;
import com.hg.gunsandglory2.MainActivity;
import com.hg.gunsandglory2.cocos2dextensions.Director;
import com.hg.gunsandglory2.cocos2dextensions.LabelTTF;
import com.hg.gunsandglory2.cocos2dextensions.Menu;
import com.hg.gunsandglory2.cocos2dextensions.MenuButtonScale;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.messages.GameEventReceiver;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.savegame.Util;
import com.hg.gunsandglory2.scenes.GameScene;
import com.hg.gunsandglory2.sound.Sound;
import com.drateno.gunsandglory2.R;

import java.util.ArrayList;

/**
 * One layer acts as key delegate, joystick delegate and game event receiver, so all its input
 * paths and the configuration-change handler share the menu and selection fields below.
 */
public class PauseScreen extends CCLayer.CCLayerColor implements CCKeyDelegate, CCSonyJoystickDelegate, GameEventReceiver
{
    /**
     * Cleared in onEnter and set only in onExitGame_onDialog, so once an exit has started the
     * guarded handlers return early; onCancelRestart, onDoRestartWave and onExitGame do not check
     * it.
     */
    protected boolean blockInput;
    
    // Menu and its keyboard / XperiaPlay selection state
    //
    private Menu menu;
    /**
     * Index into menu.children(), kept between 0 and size - 1 by the wraparound in ccKeyUp; the
     * children follow creation order, so 0 is play and 3 is exit.
     */
    private int menuItemIndex;
    /**
     * Records whether the highlight is currently shown, so handleEvent only selects or unselects
     * when the Xperia state actually flips.
     */
    private boolean xPeriaEnabled;
    
    LabelTTF pauseText;
    LabelTTF waveText;
    private RestartMenu restartPopup;
    
    // standard static constructor
    //
    public static PauseScreen create()
    {
        PauseScreen layer = new PauseScreen();
        
        // Alpha 175 of 255 makes the brown tint about 69% opaque, so the paused game stays faintly
        // visible behind it.
        layer.initWithColor(new CCTypes.ccColor4B(89, 28, 0, 175));
        
        return layer;
    }
 
    // designated initializer
    //
    @Override
    public void initWithColor(CCTypes.ccColor4B color)
    {
        super.initWithColor(color);
        
        setIsTouchEnabled(true);

        // 3: configuration change messages
        GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 3);
        
        // create the main labels
        //
        pauseText = LabelTTF.labelWithString(ResHandler.getString(R.string.T_MENU_PAUSE_PAUSE), CCDirector.sharedDirector().winSize().width, Paint.Align.CENTER, GameConfig.HudConfig.genericFont, 56, new CCTypes.ccColor3B(0, 0, 0));
        // Centered horizontally at three quarters of the layer height; for a 480-high layer the
        // title sits at y = 360.
        pauseText.setPosition(contentSize().width / 2.0f, contentSize().height * 0.75f);
        addChild(pauseText);
        
        // create the menu buttons
        //
        MenuButtonScale playButton = MenuButtonScale.itemFromNormalSprite_4(CCSprite.spriteWithSpriteFrameName("button_play_unsel.png"), CCSprite.spriteWithSpriteFrameName("button_play_sel.png"), this, "onResumeGame");
        MenuButtonScale restartButton = MenuButtonScale.itemFromNormalSprite_4(CCSprite.spriteWithSpriteFrameName("button_restart_unsel.png"), CCSprite.spriteWithSpriteFrameName("button_restart_sel.png"), this, "onRestartLevel");
        MenuButtonScale settingsButton = MenuButtonScale.itemFromNormalSprite_4(CCSprite.spriteWithSpriteFrameName("button_settings_unsel.png"), CCSprite.spriteWithSpriteFrameName("button_settings_sel.png"), this, "onSettings");
        MenuButtonScale exitButton = MenuButtonScale.itemFromNormalSprite_4(CCSprite.spriteWithSpriteFrameName("button_exit_unsel.png"), CCSprite.spriteWithSpriteFrameName("button_exit_sel.png"), this, "onExitGame");
        
        menu = Menu.menuWithItems_2(playButton, restartButton, settingsButton, exitButton);
        // Priority -150 is lower than the layer's own -149 in registerWithTouchDispatcher, so the
        // menu sees touches before the layer swallows them.
        menu.setTouchPriority(-150);
        // Keeps the menu's x and puts its center half a button height below the title's bottom
        // edge, so the button row starts right under the title.
        menu.setPosition(menu.position.x, pauseText.position.y - (pauseText.contentSize().height / 2.0f) - (playButton.contentSize().height / 2.0f));
        
        // Half the screen width minus the widths of the play, restart and exit buttons, halved;
        // with an 800-wide screen and 100-wide buttons this gives (400 - 300) / 2 = 50. The result
        // goes negative if those buttons are wider than half the screen.
        float padding = ((CCDirector.sharedDirector().winSize().width * 0.5f) - (playButton.contentSize().width + restartButton.contentSize().width + exitButton.contentSize().width)) / 2.0f;
        
        menu.alignItemsHorizontallyWithPadding(padding);
        
        addChild(menu);
        
        // Add an additional "wave" text.
        // 
        waveText = LabelTTF.labelWithString(ResHandler.getString(R.string.T_HUD_WAVE) + " " + Level.sharedInstance().currentWave + "/" + Level.sharedInstance().waveCount, CCDirector.sharedDirector().winSize().width, Paint.Align.CENTER, GameConfig.HudConfig.genericFont, 44, new CCTypes.ccColor3B(0, 0, 0));
        // Placed one button height below the menu's center, so it sits under the button row.
        waveText.setPosition(contentSize().width / 2.0f, menu.position.y - playButton.contentSize().height);
        addChild(waveText);
        
        /*
         * For XperiaPlay
         */
        menuItemIndex = 0;
        xPeriaEnabled = enableXperia(ResHandler.getResources().getConfiguration());
        
        if (xPeriaEnabled)
        {
            // Highlights the play button at index 0 so the D-pad has a visible starting point.
            selectItem();
        }
        
        // 4: game paused
        GameEventDispatcher.sharedDispatcher().queueMessage(4);
        
        Sound.stopAllSfx();
        // Paired with Sound.onSystemResume in onExit and in both exit paths.
        Sound.onSystemPause();
    }
    
    // Method for selecting menuItem.
    //
    private void selectItem()
    {
        // Casts without a check, so the menu must hold only CCMenuItem children and menuItemIndex
        // must be in range.
        CCMenuItem currentItem = (CCMenuItem) menu.children().get(menuItemIndex);
        currentItem.selected();
    }
    
    // Method for unselecting menuItem.
    //
    private void unSelectItem()
    {
        CCMenuItem currentItem = (CCMenuItem) menu.children().get(menuItemIndex);
        currentItem.unselected();
    }

    public void onSettings()
    {
        if (blockInput)
        {
            return;
        }
        
        // Display options menu, triggered on the UI thread.
        //
        MainActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On Honeycomb (API 11) and later the settings are shown through Main's action bar
                // request; older versions open the classic options menu.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        Main.getInstance().onRequestActionBar();
                } else {
                    Main.getInstance().openOptionsMenu();  // Show options menu
                }
            }
        });
    }
    
    public void onRestartLevel()
    {
        /* 
         * Show a popup to let the user choose between restarting
         * the current wave or the entire level.
         */
        
        // Prevent input when we are already blocking.
        if (blockInput)
        {
            return;
        }
        
        // The callbacks below find and close this popup through the director's notification node,
        // not through restartPopup.
        restartPopup = RestartMenu.createWithMenu(this);
        Popup.displayPopup(restartPopup, this, null, null);
        
        // Fades to opacity 0 over 0.25 s; each node gets its own copy because one action instance
        // drives one target, and the original is used last for waveText.
        CCActionInterval.CCFadeTo fadeAction = CCActionInterval.CCFadeTo.actionWithDuration(CCActionInterval.CCFadeTo.class, 0.25f, 0);
        for (int i = 0, n = menu.children().size(); i < n; i++)
        {
            menu.children().get(i).runAction((CCActionInterval.CCFadeTo) fadeAction.copy());
        }
        
        pauseText.runAction((CCActionInterval.CCFadeTo) fadeAction.copy());
        waveText.runAction(fadeAction);
    }


    /** This method closes the Popup, but makes sure the PauseScreen's menu items will be shown again. */
    public void onCancelRestart()
    {
        // The popup is removed by calling its onExit by hand and clearing the director's
        // notification node; when no popup is shown only the fade-in below runs.
        CCNode popup = CCDirector.sharedDirector().notificationNode();
        if (popup != null)
        {
            popup.onExit();
            CCDirector.sharedDirector().setNotificatonNode(null);
            // Restores the highlight on the still-current index once the popup is gone.
            if (xPeriaEnabled)
                selectItem();
        }
        
        // Mirrors onRestartLevel: the same 0.25 s fade with copies per node, but back to full
        // opacity 255.
        CCActionInterval.CCFadeTo fadeAction = CCActionInterval.CCFadeTo.actionWithDuration(CCActionInterval.CCFadeTo.class, 0.25f, 255);
        for (int i = 0, n = menu.children().size(); i < n; i++)
        {
            menu.children().get(i).runAction((CCActionInterval.CCFadeTo) fadeAction.copy());
        }
        
        pauseText.runAction((CCActionInterval.CCFadeTo) fadeAction.copy());
        waveText.runAction(fadeAction);
    }

    
    /** This method should be called when the player only wants to restart a wave (and not the entire level). */
    public void onDoRestartWave()
    {
        CCNode popup = CCDirector.sharedDirector().notificationNode();
        if (popup != null)
        {
            popup.onExit();
            CCDirector.sharedDirector().setNotificatonNode(null);
        }
        
        int levelId = Level.sharedInstance().id;
        int waveId = Level.sharedInstance().currentWave;
        
        // For level 3, wave 5 this logs "restart level 3" and "wave 5".
        Main.getInstance().logEventWithParameters("WAVE_RESTART", "restart level " + Integer.toString(levelId), "wave " + Integer.toString(waveId));

        // Setting Level.forceLoadAuto is what separates this path from onDoRestartLevel, which
        // deletes the save games instead.
        Level.forceLoadAuto = true;
        GameScene.requestRestart();
        // Removing the layer runs onExit, which queues the resume event and unregisters all
        // delegates.
        close();
    }
        
    /** This method should be called when the player wants to restart the entire level (and is ok with losing all of the progress). */
    public void onDoRestartLevel()
    {
        if (blockInput)
            return;
        
        CCNode popup = CCDirector.sharedDirector().notificationNode();
        if (popup != null)
        {
            popup.onExit();
            CCDirector.sharedDirector().setNotificatonNode(null);
        }
        
        int levelId = Level.sharedInstance().id;
        
        Main.getInstance().logEventWithParameters("LEVEL_RESTART", "restart level", Integer.toString(levelId));
        
        // Delete cache - user is about to restart the level.
        UserProfile.currentProfile().deleteSaveGames(Level.sharedInstance().name(), Level.sharedInstance().playerFraction.SUFFIX);
        
        // The restart is only requested here; close() then removes the pause layer so the scene
        // can carry it out.
        GameScene.requestRestart();
        close();
    }
    
    /** Close the PauseScreen, thus resuming the game. */
    public void onResumeGame()
    {
        if (blockInput)
            return;
            
        close();
    }
    
    
    public void onExitGame()
    {
        // The confirmation dialog is drawn at z 10 above the menu and holds a back-reference so it
        // can call onExit_onDialog.
        PauseDialog pDialog = PauseDialog.create();
        pDialog.pauseScreen = this;
        addChild(pDialog, 10);
    }

    
    /** 
     * This method is called by the created PauseDialog. It saves
     * the current game if needed and leaves the level, thus leading the
     * player back into the level selection scene. 
     */
    public void onExitGame_onDialog()
    {
        if (blockInput)
            return;
        
        // Set before exit() so further taps during the saving delay cannot start the exit again or
        // trigger other guarded buttons.
        blockInput = true;
        exit();
    }
    
    
    // Close the PauseScreen, so the game is resumed.
    //
    public void close()
    {
        // Cleanup also stops actions running on this layer, such as the fades started above.
        removeFromParentAndCleanup(true);
    }

    
    // Write cache, update cached scenes and pop the GameScene from stack.
    //
    public void exit()
    {
        boolean saveGame = true;
        int levelId = Level.sharedInstance().id;
        
        Main.getInstance().logEventWithParameters("LEVEL_QUIT", "exit level", Integer.toString(levelId));

        // Saving is skipped only when the level is still on wave 1, preparation time is above 1
        // second and no air drops have been done; every other state is saved.
        if (Level.sharedInstance().currentWave == 1 && Level.sharedInstance().preparationTime > 1.0f && Level.sharedInstance().getAirDropsDone() == 0)
        {
            saveGame = false;
        }
        
        if (saveGame)
        {
            // Display "saving" label.
            //
            LabelTTF cSave = LabelTTF.labelWithString(ResHandler.getString(R.string.T_GAME_SAVING), contentSize().width / 2.0f, Paint.Align.CENTER, GameConfig.HudConfig.genericFont, 24, new CCTypes.ccColor3B(0, 0, 0));
            // Bottom-center anchor at y = 2 keeps the label just above the bottom edge; it starts
            // invisible and fades in.
            cSave.setAnchorPoint(0.5f, 0.0f);
            cSave.setOpacity(0);
            cSave.setPosition(contentSize().width / 2.0f, 2.0f);
            // Z order Integer.MAX_VALUE keeps the label above every other child, including the
            // exit dialog at z 10.
            addChild(cSave, Integer.MAX_VALUE);
            // The label fades in over 0.5 s while the layer itself runs a sequence that waits 1.5
            // s, then calls saveGameFromExit and exitAfterSaveMessage by name, so saving starts
            // after the label is fully shown.
            cSave.runAction(CCActionInterval.CCFadeIn.actionWithDuration(CCActionInterval.CCFadeIn.class, 0.5f));
    
            // Now actually do saving after display the label for some time.
            //
            runAction(CCActionInterval.CCSequence.actions(CCActionInterval.CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, 1.5f), CCActionInstant.CCCallFunc.actionWithTarget(CCActionInstant.CCCallFunc.class, this, "saveGameFromExit"), CCActionInstant.CCCallFunc.actionWithTarget(CCActionInstant.CCCallFunc.class, this, "exitAfterSaveMessage")));            
        }
        else 
        {
            // Same teardown as exitAfterSaveMessage, done at once because nothing is saved.
            Sound.stopAllSounds();
            Sound.onSystemResume();
            Util.updateCachedScenes();
            Sound.setBGM(Sound.selectionMenuLoop);
            ((Director)CCDirector.sharedDirector()).popSceneWithTransition(CCTransition.CCTransitionFade.class, 0.5f);
        }
    }
    
    // Actually save the game.
    //
    public void saveGameFromExit()
    {
        // File name is profile identifier, level name, faction suffix and difficulty mode joined,
        // followed by ".plist".
        UserProfile.currentProfile().saveGame(UserProfile.currentProfile().profileIdentifier() + Level.sharedInstance().name() + Level.sharedInstance().playerFraction.SUFFIX + Level.sharedInstance().difficultyMode + ".plist");
    }
    
    // Use this as a selector to strip the saving message.
    //
    public void exitAfterSaveMessage()
    {
        // Stops all sounds, resumes the sound system, refreshes cached scenes and switches to the
        // selection-menu loop before popping the game scene with a 0.5 s fade.
        Sound.stopAllSounds();
        Sound.onSystemResume();
        Util.updateCachedScenes();
        Sound.setBGM(Sound.selectionMenuLoop);
        ((Director)CCDirector.sharedDirector()).popSceneWithTransition(CCTransition.CCTransitionFade.class, 0.5f);
    }

    // Register for key and joystick input, swallowing it for other nodes.
    //
    @Override
    public void onEnter()
    {
        super.onEnter();
        
        // Reset on every entry so a layer that is added again accepts input.
        this.blockInput = false;

        // Both registrations swallow events; keys at -150 and joystick at -500 are handled ahead
        // of delegates with higher values.
        CCKeyDispatcher.sharedDispatcher().addDelegate(this, -150, true);
        CCSonyJoystickDispatcher.sharedDispatcher().addDelegate(this, -500, true);
    }
    
    @Override
    public void onExit()
    {
        // Undoes the Sound.onSystemPause from initWithColor whichever way the layer is removed.
        Sound.onSystemResume();
        
        // 5: game resuming
        GameEventDispatcher.sharedDispatcher().queueMessage(5);

        CCKeyDispatcher.sharedDispatcher().removeDelegate(this);
        CCSonyJoystickDispatcher.sharedDispatcher().removeDelegate(this);
        // The event receiver was registered in initWithColor rather than onEnter, so entering
        // again after this does not register it again.
        GameEventDispatcher.sharedDispatcher().unregisterEventReceiver(this);
        
        super.onExit();
    }
    
    // Make layer react to touches and block touches for all other nodes.
    //
    @Override
    public void registerWithTouchDispatcher()
    {
        // Priority -149 is just after the menu's -150, and swallowing means no node below gets the
        // touch.
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -149, true);
    }

    @Override
    public boolean ccTouchBegan(ArrayList<MotionEvent> touches)
    {
        // Claims every touch that reaches the layer, which blocks the game underneath.
        return true;
    }

    @Override
    public boolean ccKeyDown(KeyEvent event, int keyCode)
    {
        // Key downs are swallowed without effect; every action happens on key up.
        return true;
    }

    @Override
    public void ccKeyUp(KeyEvent event, int keyCode)
    {
        // Left and right wrap around the menu: with four buttons, left from index 0 goes to 3 and
        // right from index 3 goes to 0; center activates the button at menuItemIndex as a tap
        // would.
        switch (keyCode)
        {
        // Back Button and Start-Button
        //
        case KeyEvent.KEYCODE_BACK:
        case KeyEvent.KEYCODE_BUTTON_START:
        {
            onResumeGame();
        }
        break;

        // Key-Left
        //
        case KeyEvent.KEYCODE_DPAD_LEFT:
        {
            // Unselect current menuItem
            //
            unSelectItem();

            // Select previous menuItem
            //
            menuItemIndex--;

            // Manage underflow.
            //
            if (menuItemIndex < 0)
            {
                menuItemIndex = menu.children().size() - 1;
            }
            
            // Select current menuItem
            //
            selectItem();
        }
        break;

        // Key-Right
        //
        case KeyEvent.KEYCODE_DPAD_RIGHT:
        {
            // Unselect current menuItem
            //
            unSelectItem();

            // Select next menuItem
            //
            menuItemIndex++;

            // Manage overflow.
            //
            if (menuItemIndex >= menu.children().size())
            {
                menuItemIndex = 0;
            }
            
            // Select current menuItem
            //
            selectItem();
        }
        break;

        // Center-Key.
        //
        case KeyEvent.KEYCODE_DPAD_CENTER:
        {
            // Simulate click
            //
            ((CCMenuItem) menu.children().get(menuItemIndex)).activate();
        }
        break;
        }
    }

    // Method for recognizing if we are using XperiaPlay.
    //
    private boolean enableXperia(Configuration config)
    {
        // Only Xperia Play devices qualify; for those, navigation not hidden in the given
        // configuration turns the D-pad highlight on.
        if(CCDeviceConfig.is_SonyEricsson_XPeriaPlay() == false)
            return false; 
        
        return config.navigationHidden == Configuration.NAVIGATIONHIDDEN_NO;
    }
        
    @Override
    public void handleEvent(Message msg)
    {
        switch (msg.what)
        {
            // Whenever configuration changes.
            //
            case 3:
            {
                Configuration config = (Configuration) msg.obj;

                // Acts only when the state changes, so repeated configuration messages with the
                // same result do nothing.
                if (enableXperia(config) != xPeriaEnabled)
                {
                    xPeriaEnabled = !xPeriaEnabled;
                    if (xPeriaEnabled)
                    {
                        // Select current menuItem
                        //
                        selectItem();
                    }
                    else
                    {
                        // Unselect current menuItem.
                        //
                        unSelectItem();
                    }
                }
            }
        }
    }

	@Override
	public boolean ccJoystickDown(CCSonyJoystickDispatcher.PointerData dPad) {
		// Joystick presses are swallowed; releases and moves are ignored.
		return true;
	}

	@Override
	public void ccJoystickUp(CCSonyJoystickDispatcher.PointerData dPad) {};

	@Override
	public void ccJoystickMoved(CCSonyJoystickDispatcher.PointerData dPad) {}
}
