// Plain stand-in for the maker's cocos2d port: a layer of menu items that tracks a touch and activates the item under it.
package com.hg.android.cocos2d;

import android.view.MotionEvent;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.CGGeometry.CGSize;

import java.util.ArrayList;

public class CCMenu extends CCLayer {
	public static final int kCCMenuTouchPriority = -128;
	protected CCMenuItem selectedItem_;

	public static <T extends CCMenu> T menuWithItems(Class<T> cls, CCMenuItem... items) {
		T m = alloc(cls);
		m.initWithItems(items);
		return m;
	}

	public void initWithItems(CCMenuItem... items) {
		init();
		isTouchEnabled_ = true;
		CGSize s = CCDirector.sharedDirector().winSize();
		setContentSize(s);
		setPosition(s.width / 2, s.height / 2);
		int z = 0;
		if (items != null) for (CCMenuItem item : items) if (item != null) addChild(item, z++);
		selectedItem_ = null;
	}

	@Override
	public void registerWithTouchDispatcher() { CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, kCCMenuTouchPriority, true); }

	protected CCMenuItem itemForTouch(MotionEvent touch) {
		CGPoint p = CCDirector.sharedDirector().convertToGL(new CGPoint(touch.getX(), touch.getY()));
		for (CCNode c : children_) {
			if (!(c instanceof CCMenuItem) || !c.visible_ || !((CCMenuItem) c).isEnabled_) continue;
			CGSize s = c.contentSize_;
			if (CGGeometry.CGRectContainsPoint(CGGeometry.CGRectMake(0, 0, s.width, s.height), c.convertToNodeSpace(p))) return (CCMenuItem) c;
		}
		return null;
	}

	@Override
	public boolean ccTouchBegan(ArrayList<MotionEvent> touches) {
		if (selectedItem_ != null) return false;
		for (CCNode n = this; n != null; n = n.parent_) if (!n.visible_) return false;
		selectedItem_ = itemForTouch(touches.get(0));
		if (selectedItem_ == null) return false;
		selectedItem_.selected();
		return true;
	}

	@Override
	public void ccTouchMoved(ArrayList<MotionEvent> touches) {
		CCMenuItem item = itemForTouch(touches.get(0));
		if (item == selectedItem_) return;
		if (selectedItem_ != null) selectedItem_.unselected();
		selectedItem_ = item;
		if (item != null) item.selected();
	}

	@Override
	public void ccTouchEnded(ArrayList<MotionEvent> touches) {
		CCMenuItem item = selectedItem_;
		selectedItem_ = null;
		if (item != null) {
			item.unselected();
			item.activate();
		}
	}

	@Override
	public void ccTouchCancelled(ArrayList<MotionEvent> touches) {
		if (selectedItem_ != null) selectedItem_.unselected();
		selectedItem_ = null;
	}

	@Override
	public void onExit() {
		if (selectedItem_ != null) selectedItem_.unselected();
		selectedItem_ = null;
		super.onExit();
	}

	public void alignItemsHorizontallyWithPadding(float padding) {
		float width = -padding;
		for (CCNode c : children_) width += c.contentSize_.width * c.scaleX_ + padding;
		float x = -width / 2;
		for (CCNode c : children_) {
			float w = c.contentSize_.width * c.scaleX_;
			c.setPosition(x + w / 2, 0);
			x += w + padding;
		}
	}
}
