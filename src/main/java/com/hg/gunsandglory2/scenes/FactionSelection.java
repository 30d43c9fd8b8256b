/*
 * Faction picker scene: init builds a background, a header, a two-button menu for the German and
 * American factions and a back button, then registers for game events 3, 71 and 72. Tapping a
 * faction writes player, enemy and current faction into the current UserProfile, swaps the button
 * images and leaves through returnToLastScene after a 0.2 second delay. selectedFaction doubles as
 * the tag of the highlighted button (0 German, 1 American) and is shared by the key handlers,
 * handleEvent and updateItem. The DPAD keys move or activate the highlight only when the
 * XPeriaPlay device check passes.
 */
package com.hg.gunsandglory2.scenes;

import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Message;
import android.view.KeyEvent;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTransition;
import com.hg.android.cocos2d.CCTypes;
import com.hg.android.cocos2d.platforms.android.CCDeviceConfig;
import com.hg.android.cocos2d.platforms.android.CCKeyDispatcher;
import com.hg.gunsandglory2.Main;
import com.hg.gunsandglory2.cocos2dextensions.Director;
import com.hg.gunsandglory2.cocos2dextensions.LabelTTF;
import com.hg.gunsandglory2.cocos2dextensions.MenuAdvanced;
import com.hg.gunsandglory2.cocos2dextensions.MenuButtonScale;
import com.hg.gunsandglory2.cocos2dextensions.MenuItemSound;
import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.config.FactionAmerican;
import com.hg.gunsandglory2.config.FactionGerman;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.menu.AbstractMenuScene;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.messages.GameEventReceiver;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.savegame.Util;
import com.hg.gunsandglory2.sound.Sound;
import com.drateno.gunsandglory2.R;

/**
 * Menu scene for choosing the player's faction.
 * 
 */
public class FactionSelection extends AbstractMenuScene implements GameEventReceiver{
    public boolean scrollUp, scrollDown = false;
    public float scrollSpeed = 0.0f;
    /**
     * Tag of the highlighted button in selectMenu; the DPAD handlers keep it within 0..1, and
     * constructMenu resets it from the profile.
     */
    private int selectedFaction;
    /**
     * Whether the key-navigation highlight is shown; handleEvent toggles it when event 3 reports a
     * changed Configuration.
     */
    private boolean xPeriaEnabled;
    
    private MenuButtonScale german;
    private MenuButtonScale us;
    /**
     * Replaced on every constructMenu call, so any reference held from before updateItem points at
     * a removed menu.
     */
    public MenuAdvanced selectMenu;
    
    private String mTrackingName; // tracking
    @Override
	public void init() {
		super.init();
		
		xPeriaEnabled =  enableXperia(ResHandler.getResources().getConfiguration());
		// constructMenu below overwrites this value: any faction other than the American one maps
		// to 0.
		selectedFaction = UserProfile.currentProfile().getCurrentFaction();
		createBackground(true);
		createEmptyHeader(true);
		
		CGGeometry.CGSize winSize = CCDirector.sharedDirector().winSize();
		LabelTTF header = LabelTTF.labelWithString(ResHandler.getString(R.string.T_MENU_FACTION), winSize.width, Paint.Align.CENTER, GameConfig.HudConfig.genericFont, 32, new CCTypes.ccColor3B(0, 0, 0)); 
		
		addToHeader(header, 4, false);
		
		constructMenu();
		
				
		// Back
		MenuButtonScale itemOK = MenuButtonScale.itemFromNormalSprite_4( 
				CCSprite.spriteWithSpriteFrameName("button_restart_unsel.png"), 
				CCSprite.spriteWithSpriteFrameName("button_restart_sel.png"), 
				this, "onBack");
		MenuAdvanced saveMenu=MenuAdvanced.menuWithItems(MenuAdvanced.class, itemOK);
		saveMenu.alignItemsHorizontallyWithPadding(0);
		// With a single item aligned horizontally, the item sits at the menu's origin, so the
		// button's centre lands half its width plus 10 from the right edge and half its height
		// plus 7 above the bottom.
		saveMenu.setPosition(contentSize().width-itemOK.contentSize().width/2-10,itemOK.contentSize().height/2+7);
		saveMenu.setScale(0.90f);
		addChild(saveMenu,5);
        
        if(CCDeviceConfig.is_SonyEricsson_XPeriaPlay()){
            CCSprite r1 = CCSprite.spriteWithSpriteFrameName("screens_xperia_button_circle.png");
            // Placing the sprite at half its own size puts its lower-left corner at the button's
            // origin.
            r1.setPosition(r1.contentSize().width/2, r1.contentSize().height/2);
            itemOK.addChild(r1);
        }		
		
		mTrackingName = "menu/factions"; // tracking
		
        // Highlights the button whose tag equals selectedFaction, so key navigation starts from
        // the profile's faction; nothing is highlighted when key navigation is off.
        if (xPeriaEnabled) {
            CCMenuItem item = (CCMenuItem)selectMenu.getChildByTag(selectedFaction);
            if (item instanceof MenuItemSound) {
                ((MenuItemSound)item).selected(false);
            } else {
                item.selected();
            }
        }
        
        // Events 3, 71 and 72 are the cases handled in handleEvent.
        GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 3, 72, 71);
	}
	
    /**
     * Builds both faction buttons, each with a level label, a star count and a star icon as
     * children. Only the profile's faction gets the selected art as its normal image, and both use
     * the selected art as their pressed image. Callers must remove the previous selectMenu first,
     * as updateItem does, or a second menu is added beside the old one.
     */
    public void constructMenu() {
    
		String geImage,usImage;
		// Compares the profile's stored faction int with the ordinal of the American FACTION_ID;
		// every other value, including the German one, gives a German highlight and
		// selectedFaction 0.
		if(UserProfile.currentProfile().getCurrentFaction()==Faction.getFaction(FactionAmerican.class).FACTION_ID.ordinal()){
			geImage="factionscreen_ge_unselected.png";
			usImage="factionscreen_us_selected.png";
			selectedFaction = 1;
		}
		else{
			geImage="factionscreen_ge_selected.png";
			usImage="factionscreen_us_unselected.png";
			selectedFaction = 0;
		}
	   this.german =MenuButtonScale.itemFromNormalSprite_4( 
				CCSprite.spriteWithSpriteFrameName(geImage), 
				CCSprite.spriteWithSpriteFrameName("factionscreen_ge_selected.png"), 
				this, "playGerman");
	   
	//left bottom
	   LabelTTF lGermanLeft=LabelTTF.labelWithString(ResHandler.getString(R.string.T_PROFILES_LEVEL)+" "+(UserProfile.currentProfile().factionLevel(FactionGerman.class)+1),
           200, Paint.Align.LEFT, GameConfig.HudConfig.genericFont, 28, new CCTypes.ccColor3B(0,0,0));
	   // The label reads factionLevel plus one, so a stored level of 0 shows as 1. A left anchor
	   // makes the text grow rightward from x = -96 plus half the button width.
	   lGermanLeft.setAnchorPoint(0.0f,  0.5f);
	   
	   lGermanLeft.setPosition(-96+german.contentSize().width/2,-8);
	   
	 //right bottom
	   int stars = UserProfile.currentProfile().starCount(FactionGerman.class);
	   LabelTTF lGermanright=LabelTTF.labelWithString(""+stars,
           200, Paint.Align.LEFT, GameConfig.HudConfig.genericFont, 28, new CCTypes.ccColor3B(0,0,0));
	   lGermanright.setColor(254, 238, 90);
	   lGermanright.setPosition(80+german.contentSize().width/2,-8);
	   // A right anchor keeps the star count ending at x = 80 plus half the button width, however
	   // many digits it has.
	   lGermanright.setAnchorPoint(1.0f,  0.5f);
	   
	   //star
	   CCSprite fStarGerman = CCSprite.spriteWithSpriteFrameName("factionscreen_star.png");
	   // The star's right edge sits 2 points left of the number. For example, with a label 20 wide
	   // the number spans 60..80 past half the width and the star ends at 58.
	   fStarGerman.setPosition(78+german.contentSize().width/2-lGermanright.contentSize().width,-5);
	   fStarGerman.setAnchorPoint(1.0f,  0.5f);
			  
	   
	   
	   
	   //for us bottom
	   this.us =MenuButtonScale.itemFromNormalSprite_4( 
				CCSprite.spriteWithSpriteFrameName(usImage), 
				CCSprite.spriteWithSpriteFrameName("factionscreen_us_selected.png"), 
				this, "playUs");
	  
	   
	   //left bottom
	   LabelTTF lUSLeft=LabelTTF.labelWithString(ResHandler.getString(R.string.T_PROFILES_LEVEL)+" "+(UserProfile.currentProfile().factionLevel(FactionAmerican.class)+1),
           200, Paint.Align.LEFT, GameConfig.HudConfig.genericFont, 28, new CCTypes.ccColor3B(0,0,0));
	   lUSLeft.setAnchorPoint(0.0f,  0.5f);
	   lUSLeft.setPosition(-92+us.contentSize().width/2,-8);
	   
	 //right bottom
	   stars = UserProfile.currentProfile().starCount(FactionAmerican.class);
	   LabelTTF lUSright=LabelTTF.labelWithString(""+stars,
           200, Paint.Align.LEFT, GameConfig.HudConfig.genericFont, 28, new CCTypes.ccColor3B(0,0,0));
	   lUSright.setColor(254, 238, 90);
	   lUSright.setPosition(84+us.contentSize().width/2,-8);
	   lUSright.setAnchorPoint(1.0f,  0.5f);
	   
	   //star
	   CCSprite fStarUS = CCSprite.spriteWithSpriteFrameName("factionscreen_star.png");
	   fStarUS.setAnchorPoint(1.0f,  0.5f);
	   // Same layout as the German star: the icon ends 2 points left of the number, whose right
	   // edge is at 84 plus half the button width.
	   fStarUS.setPosition(82+us.contentSize().width/2-lUSright.contentSize().width,-5);
	   
	   
	   
	   us.addChild(lUSLeft,1);
	   us.addChild(lUSright,1);
	   us.addChild(fStarUS,1);
	   german.addChild(lGermanLeft,1);
	   german.addChild(lGermanright,1);
	   german.addChild(fStarGerman,1);
	   
	   
       german.setScaleValue(1.1f);
       us.setScaleValue(1.1f);
       
       // These tags must match the selectedFaction values set above, because every lookup uses
       // getChildByTag(selectedFaction).
       german.setTag(0);
       us.setTag(1);
	   
       selectMenu = MenuAdvanced.menuWithItems(MenuAdvanced.class, german, us);
       selectMenu.alignItemsHorizontallyWithPadding(32);
       selectMenu.setPosition(contentSize().width/2, contentSize().height/2);
       selectMenu.setScale(0.84f);
       selectMenu.setPriority(-499);
       addChild(selectMenu, 1);
       
    }
    
	/**
	 * The normal images are swapped at once, so the choice is visible during the 0.2 second delay
	 * before the scene changes.
	 */
	public void playGerman(){
		UserProfile.currentProfile().setPlayerFaction(FactionGerman.class);
    	UserProfile.currentProfile().setEnemyFaction(FactionAmerican.class);		
    	UserProfile.currentProfile().setCurrentFaction(Faction.getFaction(FactionGerman.class).FACTION_ID.ordinal());	
    	 System.out.println("=======playGerman()====");
    	german.setNormalImage( CCSprite.spriteWithSpriteFrameName("factionscreen_ge_selected.png"));
    	us.setNormalImage( CCSprite.spriteWithSpriteFrameName("factionscreen_us_unselected.png"));
    	
				
    	// The callback is looked up by the name "returnToLastScene", so renaming that method
    	// breaks this call without a compile error.
    	runAction(CCActionInterval.CCSequence.actions(
                CCActionInterval.CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, 0.2f), 
                CCActionInstant.CCCallFunc.actionWithTarget(CCActionInstant.CCCallFunc.class, this, "returnToLastScene")));
	}
	
	/**
	 * Mirror of playGerman with the two factions swapped.
	 */
	public void playUs(){
		UserProfile.currentProfile().setPlayerFaction(FactionAmerican.class);
    	UserProfile.currentProfile().setEnemyFaction(FactionGerman.class);	
    	UserProfile.currentProfile().setCurrentFaction(Faction.getFaction(FactionAmerican.class).FACTION_ID.ordinal());
    	System.out.println("========playUs()=======");
    	german.setNormalImage( CCSprite.spriteWithSpriteFrameName("factionscreen_ge_unselected.png"));
    	us.setNormalImage( CCSprite.spriteWithSpriteFrameName("factionscreen_us_selected.png"));
    	
    	runAction(CCActionInterval.CCSequence.actions(
                CCActionInterval.CCDelayTime.actionWithDuration(CCActionInterval.CCDelayTime.class, 0.2f), 
                CCActionInstant.CCCallFunc.actionWithTarget(CCActionInstant.CCCallFunc.class, this, "returnToLastScene")));
	}
    
    /**
     * If more than two scenes are on the stack, this pops back to the previous one. Otherwise, for
     * example with a stack of exactly 2, it pushes a new PackSelection instead. updateCachedScenes
     * runs first in both cases.
     */
    public void returnToLastScene() {
    	Util.updateCachedScenes();
    	if (((Director) CCDirector.sharedDirector()).sceneStack().size() > 2) {
    		((Director) CCDirector.sharedDirector()).popSceneWithTransition(CCTransition.CCTransitionFade.class, 0.5f);
    	} else {
    		CCDirector.sharedDirector().pushScene(CCTransition.CCTransitionFade.transitionWithDuration(CCTransition.CCTransitionFade.class, 0.5f, PackSelection.node(PackSelection.class)));
    	}
    }
    
    /**
     * The sender is never read; the key handlers pass null.
     */
    public void onBack(Object sender) {
    	   // back music
    	Sound.setBGM(Sound.mainMenuLoop);
    	((Director) CCDirector.sharedDirector()).popSceneWithTransition(CCTransition.CCTransitionFade.class, 0.5f);
    }
    @Override
    public void onEnter() {
    	super.onEnter();
    	Main.getInstance().logEvent("ON_ENTER_FACTION_SELECTION");
    }
    @Override
	public void registerWithKeyDispatcher() {
		// Overrides the base registration so this scene takes keys at priority -500.
		CCKeyDispatcher.sharedDispatcher().addDelegate(this, -500, true);
	}
    /**
     * Checks if the Xperia Play key navigation is enabled<br>
     * This is the case if a Xperia Play device is detected and the navigation is not hidden.
     * @return true, if the Xperia Play keys may be used
     */
    private boolean enableXperia (Configuration config) {
    	// Key navigation counts as available only on that device and only while the configuration
    	// reports navigation as not hidden.
    	return (CCDeviceConfig.is_SonyEricsson_XPeriaPlay() && config.navigationHidden == Configuration.NAVIGATIONHIDDEN_NO);
    }
    @Override
    public boolean ccKeyDown(KeyEvent event, int keyCode) {
    
        // Stays false for any key not handled below, so such keys are reported as unconsumed.
        boolean result = false;
        switch (keyCode) {
            // Key code 101 is forwarded to the base class as BACK, but only on the XPeriaPlay
            // device; elsewhere it is unconsumed.
            case 101: {
            
                if (CCDeviceConfig.is_SonyEricsson_XPeriaPlay()) {
                    result = super.ccKeyDown(event, KeyEvent.KEYCODE_BACK);
                }
                break;
            }
            // Activates the highlighted button, which runs playGerman or playUs; result stays
            // false.
            case KeyEvent.KEYCODE_DPAD_CENTER: {
            
                if(CCDeviceConfig.is_SonyEricsson_XPeriaPlay()){
                    CCMenuItem item = (CCMenuItem)selectMenu.getChildByTag(selectedFaction);
                    if(item != null){
                        item.activate();
                    }
                }
                break;
            }
            case KeyEvent.KEYCODE_BACK: {
            
                result = super.ccKeyDown(event, keyCode);
                break;
            }
            case KeyEvent.KEYCODE_DPAD_LEFT:{
                if(CCDeviceConfig.is_SonyEricsson_XPeriaPlay()){
                    CCMenuItem item = (CCMenuItem)selectMenu.getChildByTag(selectedFaction);
                    // At tag 0 the highlight cannot move further left, yet the key is still
                    // consumed by the result = true below.
                    if(item != null && selectedFaction > 0){
                        item.unselected();
                        selectedFaction--;
                        item = (CCMenuItem)selectMenu.getChildByTag(selectedFaction);
                        if(item != null){
                            item.selected();
                        }
                    }
                }   		
                result = true;
                break;
            }           
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                if (CCDeviceConfig.is_SonyEricsson_XPeriaPlay()) {
                    CCMenuItem item = (CCMenuItem)selectMenu.getChildByTag(selectedFaction);
                    // At tag 1 the highlight stops. The case then falls through into the UP/DOWN
                    // case only to mark the key consumed.
                    if (item != null && selectedFaction < 1) {
                        item.unselected();
                        selectedFaction++;
                        item = (CCMenuItem)selectMenu.getChildByTag(selectedFaction);
                        if (item != null) {
                            item.selected();
                        }
                    }
                }
                // fall through
            }
            // Up and down have no effect here but are consumed.
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:{
                result = true;
                break;
            }                   
        }
        return result;
    }
    @Override
    public void ccKeyUp(KeyEvent event, int keyCode) {
    
        switch (keyCode) {
            // The back action happens on key release; on key down, BACK only goes to the base
            // class.
            case 101: {
                if (CCDeviceConfig.is_SonyEricsson_XPeriaPlay()) {
                    onBack( null );
                }
                break;
            }
            case KeyEvent.KEYCODE_BACK: {
            
                onBack( null );
                break;
            }
        }
    }
    
    @Override
    public void handleEvent(Message msg) {
    
        switch (msg.what) {
            // Event 3 carries a Configuration in msg.obj. The flag flips only when the computed
            // value differs, and the current button is then highlighted or cleared to match.
            case 3: {
                Configuration config = (Configuration)msg.obj;
                boolean enable = enableXperia(config);
                if (enable != xPeriaEnabled) {
                    xPeriaEnabled = !xPeriaEnabled;
                    CCMenuItem item = (CCMenuItem) selectMenu.getChildByTag(selectedFaction);
                    if (item != null) {
                        if (xPeriaEnabled) {
                            if (item instanceof MenuItemSound) {
                                ((MenuItemSound)item).selected(false);
                            } else {
                                item.selected();
                            }
                        } else {
                            item.unselected();
                        }
                    }
                }
                break;
            }
            case 71:
            case 72: {
                // The menu is rebuilt only while this scene is running, for example not while
                // another scene is pushed on top.
                if(CCDirector.sharedDirector().runningScene() == this) {
                    updateItem();
                }
                break;
            }
        }
    }
    
    @Override
    public void refresh() {
        updateItem();
    }
    
    public void updateItem() {
        // The old menu and its buttons are removed before constructMenu adds a fresh one. The
        // rebuilt buttons start unhighlighted, so the highlight is reapplied when key navigation
        // is on.
        selectMenu.removeAllChildrenWithCleanup(true);
        selectMenu.removeFromParentAndCleanup(true);
        constructMenu();
        if ( xPeriaEnabled) {
            ((MenuButtonScale) selectMenu.getChildByTag(selectedFaction)).selected(false);
        }
    }
}
