// Plain stand-in for the maker's cocos2d port: a menu item calls its target's selector when activated.
package com.hg.android.cocos2d;

import java.lang.reflect.Method;

public class CCMenuItem extends CCNode {
	protected boolean isEnabled_ = true, isSelected_, isVoidSelector;
	protected Object target;
	protected Method invocation;

	public CCMenuItem() { setAnchorPoint(0.5f, 0.5f); }

	/** Resolves the selector: a method taking the sender, else one taking nothing. */
	public void initWithTarget(Object target, String selector) {
		init();
		this.target = target;
		invocation = null;
		if (target == null || selector == null) return;
		invocation = methodForSelector(target.getClass(), selector, 1);
		isVoidSelector = invocation == null;
		if (isVoidSelector) invocation = methodForSelector(target.getClass(), selector, 0);
		if (invocation == null) throw new IllegalArgumentException("no method " + selector + " in " + target.getClass());
	}

	public void activate() {
		if (isEnabled_ && invocation != null) {
			if (isVoidSelector) invoke(invocation, target);
			else invoke(invocation, target, this);
		}
	}

	public void selected() { isSelected_ = true; }
	public void unselected() { isSelected_ = false; }

	/** Item whose look is one of its sprites (normal, selected, disabled); the sprites are not children. */
	public static class CCMenuItemSprite extends CCMenuItem {
		protected CCNode normalImage_, selectedImage_, disabledImage_;

		public <T extends CCNode & CCProtocols.CCRGBAProtocol> void initFromNormalSprite(T normal, T selected, T disabled, Object target, String selector) {
			initWithTarget(target, selector);
			setNormalImage(normal);
			selectedImage_ = selected;
			disabledImage_ = disabled;
		}

		public void setNormalImage(CCNode image) {
			normalImage_ = image;
			if (image != null) setContentSize(image.contentSize());
		}

		@Override
		public void setColor(int r, int g, int b) {
			super.setColor(r, g, b);
			for (CCNode n : new CCNode[] { normalImage_, selectedImage_, disabledImage_ }) if (n != null) n.setColor(r, g, b);
		}

		@Override
		public void setOpacity(int opacity) {
			super.setOpacity(opacity);
			for (CCNode n : new CCNode[] { normalImage_, selectedImage_, disabledImage_ }) if (n != null) n.setOpacity(opacity);
		}
	}
}
