/*
 * Extends the sprite menu item with a focus frame, a click sound and an optional node shown while
 * pressed. The item listens to GameEventDispatcher for event code 3, whose message carries an
 * Android Configuration, and recomputes xPeriaEnabled from it. The focus frame is drawn only while
 * the item has focus and that flag is true. draw renders exactly one image node plus its direct
 * children, choosing the focused, selected, normal or disabled image by state. Color and opacity
 * changes are forwarded to the focused image as well, and the registration made in init or
 * initWithFocusedSprite is undone in onExit.
 */
package com.hg.gunsandglory2.cocos2dextensions;

import android.content.res.Configuration;
import android.os.Message;
import android.util.Log;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCMenuItem;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCProtocols;
import com.hg.android.cocos2d.platforms.android.CCDeviceConfig;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.messages.GameEventReceiver;
import com.hg.gunsandglory2.sound.Sound;

public class MenuItemSprite extends CCMenuItem.CCMenuItemSprite implements CCFocusProtocol,
		GameEventReceiver, MenuItemSound {

	protected boolean						hasFocus_;

	protected CCNode						focusedImage_;

	protected CCNode						focusedImageSelected_;

	protected CCNode						showNodeOnPressed;

	private boolean							xPeriaEnabled;

	protected boolean						muteSound;

	/**
	 * The focused sprite replaces the normal one while focused on an Xperia Play; a pressed
	 * variant must be set afterwards with setFocusedImageSelected, otherwise the plain focused
	 * sprite is also used while pressed.
	 */
	public static <T extends CCNode & CCProtocols.CCRGBAProtocol, S extends MenuItemSprite>
	S itemWithFocusedSprite(
			Class<S> cls,
			T normalSprite, T selectedSprite, T focusedSprite,
			Object target, String selector)
	{
		// Allocate an instance of the requested subclass and call its init-method directly,
		// so that overridden initWithFocusedSprite-methods of subclasses are used.
		S item = (S) NSObject.alloc(cls);
		item.initWithFocusedSprite(normalSprite, selectedSprite, focusedSprite, target, selector);
		return item;
	}
	
	/**
	 * Builds a plain sprite item of any CCMenuItemSprite subclass with null in the third sprite
	 * slot; when S is MenuItemSprite this path sets no focused image.
	 */
	public static <T extends CCNode & CCProtocols.CCRGBAProtocol, S extends CCMenuItem.CCMenuItemSprite> S itemFromNormalSprite(
			Class<S> cls,
			T normalSprite, T selectedSprite, Object target, String selector)
	{
		// Allocate an instance of the requested subclass and call its init-method directly,
		// so that overridden initFromNormalSprite-methods of subclasses are used.
		S item = (S) NSObject.alloc(cls);
		item.initFromNormalSprite(normalSprite, selectedSprite, null, target, selector);
		return item;
	}
	
	@Override
	public void init() {
		super.init();
		// listen for configuration changes
		GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 3);
	}

	/**
	 * set the sprite for the unselected state with the background "action" if
	 * focused
	 * 
	 * @param normalSprite
	 * @param selectedSprite
	 * @param focusedSprite
	 * @param target
	 * @param selector
	 */
	public <T extends CCNode & CCProtocols.CCRGBAProtocol> void initWithFocusedSprite(T normalSprite, T selectedSprite,
			T focusedSprite, Object target, String selector) {
		super.initFromNormalSprite(normalSprite, selectedSprite, null, target,
				selector);
		focusedImage_ = focusedSprite;
		GameEventDispatcher.sharedDispatcher().registerEventReceiver(this, 3);
		// Computes the flag from the current resources so the focus frame is right before the
		// first configuration event arrives.
		xPeriaEnabled = enableXperia(ResHandler.getResources().getConfiguration());
	}

	/**
	 * set the sprite for the selected state with the background "action" if
	 * focused
	 * 
	 * @param focusedSelectedSprite
	 */
	public <T extends CCNode & CCProtocols.CCRGBAProtocol> void setFocusedImageSelected(T focusedSelectedSprite) {
		focusedImageSelected_ = focusedSelectedSprite;
	}

	public void addNodeOnPressed(CCNode gfx) {
		showNodeOnPressed = gfx;
		// The node starts hidden; selected(boolean) shows it and unselected hides it again.
		showNodeOnPressed.setVisible(false);
	}

	@Override
	public void onExit() {
		super.onExit();
		// Unregistering here stops handleEvent from being called after the item has left the
		// scene.
		GameEventDispatcher.sharedDispatcher().unregisterEventReceiver(this);
	}

	@Override
	public void handleEvent(Message msg) {
		switch (msg.what) {
			case 3:
				// Code 3 carries the new Configuration in msg.obj; other codes fall through
				// unhandled.
				Configuration config = (Configuration) msg.obj;
				xPeriaEnabled = enableXperia(config);
				Log.e("cc", "enableXperia: " + xPeriaEnabled);
				break;
		}
	}

	protected boolean enableXperia(Configuration config) {
		// draw focus only on the Xperia Play while its navigation controls are not hidden
		return CCDeviceConfig.is_SonyEricsson_XPeriaPlay() &&  config.navigationHidden == Configuration.NAVIGATIONHIDDEN_NO;
	}

	@Override
	public void onFocusChanged(boolean focused) {
		hasFocus_ = focused;
	}

	@Override
	public boolean hasFocus() {
		return hasFocus_;
	}

	@Override
	public void draw() {
		// Focus takes priority over the enabled state: a focused, disabled item on an Xperia Play
		// still draws the focus image.
		if (hasFocus_ && xPeriaEnabled) {
			// render the rectangle around the menu item
			if (isSelected_ && focusedImageSelected_ != null) {
				focusedImageSelected_.draw();
				// The image node's draw is called directly, so this loop draws its direct
				// children; deeper descendants are not drawn.
				for (CCNode child : focusedImageSelected_.children()) {
					child.draw();
				}
			} else {
				focusedImage_.draw();
				for (CCNode child : focusedImage_.children()) {
					child.draw();
				}
			}
		} else if (isEnabled_) {
			if (isSelected_) {
				selectedImage_.draw();
				for (CCNode child : selectedImage_.children()) {
					child.draw();
				}
			} else {
				normalImage_.draw();
				for (CCNode child : normalImage_.children()) {
					child.draw();
				}
			}
		} else {
			// Without a disabled image, a disabled item falls back to the selected or normal
			// image, the same choice as the enabled branch.
			if (disabledImage_ != null) {
				disabledImage_.draw();
				for (CCNode child : disabledImage_.children()) {
					child.draw();
				}
			} else {
				if (isSelected_) {
					selectedImage_.draw();
					for (CCNode child : selectedImage_.children()) {
						child.draw();
					}
				} else {
					normalImage_.draw();
					for (CCNode child : normalImage_.children()) {
						child.draw();
					}
				}
			}
		}
	}

	@Override
	public void setColor(int r, int g, int b) {
		super.setColor(r, g, b);

		// The generic bound on initWithFocusedSprite makes the focused sprite a CCRGBAProtocol, so
		// this cast holds for images set there.
		if (focusedImage_ != null) {
			((CCProtocols.CCRGBAProtocol) focusedImage_).setColor(r, g, b);
		}
	}

	@Override
	public void setOpacity(int opacity) {
		super.setOpacity(opacity);
		if (focusedImage_ != null) {
			((CCProtocols.CCRGBAProtocol) focusedImage_).setOpacity(opacity);
		}

		// apply opacity to every child, too
		int size = children_.size();
		// Only children implementing CCRGBAProtocol take the opacity; others keep theirs.
		for (int i = 0; i < size; ++i) {
			CCNode child = children_.get(i);
			if (child instanceof CCProtocols.CCRGBAProtocol)
				((CCProtocols.CCRGBAProtocol) child).setOpacity(opacity);
		}
	}

	public void mute(boolean m) {
		muteSound = m;
	}

	@Override
	public void selected() {
	    // The no-argument form always asks for the click sound, which still stays silent after
	    // mute(true).
	    selected(true);
	}
	
    @Override
    public void selected(boolean withSound) {
        // super.selected sets isSelected_, which draw reads to pick the selected or
        // focused-selected image.
        super.selected();
        if (!muteSound && withSound)
            Sound.startSound(Sound.clickButton);
        if (showNodeOnPressed != null)
            showNodeOnPressed.setVisible(true);        
    }

	@Override
	public void unselected() {
		super.unselected();
		if (showNodeOnPressed != null) {
			showNodeOnPressed.setVisible(false);
		}
	}
}
