/*
 * Builds and runs the level's HUD layer. init creates the cash and wave labels and one buy button
 * for each unit type that has a factory image, and update refreshes the labels every frame. The
 * buttons spend cash or switch the scheduler's time scale. showLevelEnd swaps the buttons for a
 * result with an OK button and only then starts catching keys. onLevelEndDone books the result
 * once, saves the profile and pops the scene.
 */
package com.hg.gunsandglory2.hud;

import android.graphics.Paint;
import android.view.KeyEvent;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCLayer;
import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCScheduler;
import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCTransition;
import com.hg.android.cocos2d.CCTypes;
import com.hg.android.cocos2d.platforms.android.CCKeyDelegate;
import com.hg.android.cocos2d.platforms.android.CCKeyDispatcher;
import com.hg.gunsandglory2.cocos2dextensions.Director;
import com.hg.gunsandglory2.cocos2dextensions.LabelTTF;
import com.hg.gunsandglory2.cocos2dextensions.Menu;
import com.hg.gunsandglory2.cocos2dextensions.MenuButtonScale;
import com.hg.gunsandglory2.cocos2dextensions.MenuButtonScaleLongPress;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.menu.AbstractMenuScene;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.savegame.Util;
import com.hg.gunsandglory2.sound.Sound;
import com.hg.gunsandglory2.units.UnitManagerCollection;
import com.hg.gunsandglory2.wave.WaveConfig;
import com.drateno.gunsandglory2.R;

import java.util.ArrayList;

/**
 * The in-game HUD of the running level: cash, wave, a buy button for each unit of the player's
 * faction, fast forward, and the result at the level's end.
 */
public class HudLayer extends CCLayer implements CCKeyDelegate {

	/**
	 * The scheduler's time scale while fast forward is on; 1 is normal speed.
	 */
	public static final float FAST_FORWARD_SCALE = 2.0f;

	/**
	 * Bound to the level it was built for; see sharedInstance.
	 */
	private static HudLayer instance;

	private Level level;

	private LabelTTF cash, wave;
	public Menu menu;
	/**
	 * levelEndDone guards onLevelEndDone so that OK and Back together cannot book the result
	 * twice.
	 */
	private boolean fastForward, levelEndDone;

	/** The HUD of the running level, made when the level asks for it first. */
	public static HudLayer sharedInstance() {
		// The levels are compared by identity. Once Level.sharedInstance returns another level
		// object, a new HUD is built and replaces the old one.
		if (instance == null || instance.level != Level.sharedInstance()) {
			instance = new HudLayer();
			instance.init();
		}
		return instance;
	}

	@Override
	public void init() {
		super.init();
		level = Level.sharedInstance();
		cash = LabelTTF.labelWithString(" ", 200, Paint.Align.LEFT, GameConfig.HudConfig.genericFont, 28, new CCTypes.ccColor3B(0, 0, 0));
		cash.setAnchorPoint(0, 1);
		// Anchor (0, 1) puts the label's top left corner 10 px in from the layer's top left.
		cash.setPosition(10, contentSize().height - 10);
		addChild(cash, 1);
		wave = LabelTTF.labelWithString(" ", 300, Paint.Align.CENTER, GameConfig.HudConfig.genericFont, 28, new CCTypes.ccColor3B(0, 0, 0));
		wave.setPosition(contentSize().width / 2, contentSize().height - 24);
		addChild(wave, 1);

		ArrayList<CCMenuItem> items = new ArrayList<CCMenuItem>();
		for (WaveConfig.UnitTypes type : WaveConfig.UnitTypes.values()) {
			String image = level.playerFraction.factoryImages.get(type);
			if (image != null) {
				// The same sprite serves as the normal and the selected image, and the button
				// calls onBuyUnit by name.
				MenuButtonScale item = MenuButtonScale.itemFromNormalSprite_4(CCSprite.spriteWithSpriteFrameName(image), CCSprite.spriteWithSpriteFrameName(image), this, "onBuyUnit");
				LabelTTF cost = LabelTTF.labelWithString("" + level.playerFraction.factoryCosts.get(type), 100, Paint.Align.CENTER, GameConfig.HudConfig.genericFont, 20, new CCTypes.ccColor3B(0, 0, 0));
				cost.setPosition(item.contentSize().width / 2, 0);
				item.addChild(cost, 1);
				// The tag stores the type's ordinal, which onBuyUnit turns back into the type. For
				// example, the third UnitTypes value gets tag 2.
				item.setTag(type.ordinal());
				items.add(item);
			}
		}
		items.add(AbstractMenuScene.labelButton(MenuButtonScaleLongPress.itemFromNormalSprite_4(CCSprite.spriteWithSpriteFrameName("button_play_unsel.png"), CCSprite.spriteWithSpriteFrameName("button_play_sel.png"), this, "onFastForward"), R.string.T_HUD_FAST_FORWARD));
		// Fast forward is added last, so after the horizontal alignment it sits to the right of
		// the buy buttons.
		menu = Menu.menuWithItems_2(items.toArray(new CCMenuItem[items.size()]));
		menu.alignItemsHorizontallyWithPadding(12);
		menu.setPosition(contentSize().width / 2, 50);
		addChild(menu, 1);
		scheduleUpdate();
	}

	@Override
	public void update(float dt) {
		// Both strings are set every frame, whether or not the values changed.
		cash.setString("" + level.currentCash);
		wave.setString(ResHandler.getString(R.string.T_HUD_WAVE) + " " + level.currentWave + "/" + level.waveCount);
	}

	/**
	 * Spends the unit's cost and sends the unit out, if the cash is there.
	 */
	public void onBuyUnit(Object sender) {
		WaveConfig.UnitTypes type = WaveConfig.UnitTypes.values()[((CCMenuItem) sender).tag()];
		int cost = level.playerFraction.factoryCosts.get(type).intValue();
		// Cash equal to the cost is enough. With 100 cash, a unit costing 100 is bought and leaves
		// 0; with 90 cash, nothing happens.
		if (level.currentCash >= cost) {
			// The cash is spent before the unit spawns.
			level.addCurrentCash(-cost);
			UnitManagerCollection.sharedInstance().getPlayerUnitManager().spawnUnit(type);
		}
	}

	/**
	 * A tap switches fast forward on or off; held, it runs fast until released.
	 */
	public void onFastForward(Object sender) {
		fastForward = !fastForward;
		// Each call flips the state, so the time scale alternates between 2 and 1.
		CCScheduler.sharedScheduler().setTimeScale(fastForward ? FAST_FORWARD_SCALE : 1.0f);
	}

	public void disableFastForward() {
		fastForward = false;
		CCScheduler.sharedScheduler().setTimeScale(1.0f);
	}

	/**
	 * Called by the level on its last frame: the buttons give way to the result, whose OK (or Back)
	 * books it in the profile and goes back to the level selection.
	 */
	public void showLevelEnd() {
		// Resets the time scale and the flag so the following scenes run at normal speed.
		disableFastForward();
		// The buy and fast forward buttons are removed, and the menu field then points to the
		// result's OK menu.
		menu.removeFromParentAndCleanup(true);
		String text = ResHandler.getString(level.won ? R.string.T_HUD_VICTORY : R.string.T_HUD_DEFEAT);
		if (level.won) {
			// Only a win adds the score line. For example, score 1200 with 3 stars appends the
			// score label followed by 1200  * 3.
			text += "\n" + ResHandler.getString(R.string.T_HUD_SCORE) + " " + level.score + "  * " + level.stars;
		}
		LabelTTF result = LabelTTF.labelWithString(text, contentSize().width, Paint.Align.CENTER, GameConfig.HudConfig.genericFont, 40, new CCTypes.ccColor3B(0, 0, 0));
		result.setPosition(contentSize().width / 2, contentSize().height * 0.6f);
		addChild(result, 2);
		menu = Menu.menuWithItems_2(AbstractMenuScene.textButton(R.string.T_INAPP_OK, this, "onLevelEndDone"));
		menu.setPosition(contentSize().width / 2, contentSize().height * 0.3f);
		addChild(menu, 2);
		// Registered just above Popup.PRIORITY and swallowing, so keys reach this layer before the
		// scene. onExit removes the delegate again.
		CCKeyDispatcher.sharedDispatcher().addDelegate(this, Popup.PRIORITY + 1, true);
	}

	/** The result takes Back and the pause key before the scene. */
	@Override
	public boolean ccKeyDown(KeyEvent event, int keyCode) {
		// Returning true claims Back and start so they go no further; only the key up of Back
		// acts.
		return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_BUTTON_START;
	}

	@Override
	public void ccKeyUp(KeyEvent event, int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			onLevelEndDone(null);
	}

	@Override
	public void onExit() {
		CCKeyDispatcher.sharedDispatcher().removeDelegate(this);
		super.onExit();
	}

	public void onLevelEndDone(Object sender) {
		if (levelEndDone)
			return;
		// Set first, so a second OK or Back returns at the guard.
		levelEndDone = true;
		if (level.won) {
			UserProfile.currentProfile().levelWon(level.name(), level.score, level.stars);
			UserProfile.currentProfile().addGloryCoins(level.gloryCoins);
		}
		// The level's save games for this faction are deleted whether the level was won or lost.
		// The profile is written only after all of its changes.
		UserProfile.currentProfile().deleteSaveGames(level.name(), level.playerFraction.SUFFIX);
		UserProfile.currentProfile().saveToDisk();
		// Runs after the profile is written and before the scene is popped.
		Util.updateCachedScenes();
		Sound.setBGM(Sound.selectionMenuLoop);
		((Director) CCDirector.sharedDirector()).popSceneWithTransition(CCTransition.CCTransitionFade.class, 0.5f);
	}
}
