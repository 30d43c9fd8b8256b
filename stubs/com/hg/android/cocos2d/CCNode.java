// Plain stand-in for the maker's cocos2d port: a scene-graph node that keeps its state and draws nothing.
package com.hg.android.cocos2d;

import android.view.MotionEvent;

import com.hg.android.CoreGraphics.CGGeometry.CGPoint;
import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCTypes.ccColor3B;

import java.util.ArrayList;

public class CCNode extends NSObject implements CCProtocols.CCRGBAProtocol {
	public static final int kCCNodeTagInvalid = -1;

	public CGPoint position = new CGPoint();
	protected CGPoint anchorPoint_ = new CGPoint();
	protected CGSize contentSize_ = new CGSize();
	protected float scaleX_ = 1, scaleY_ = 1, rotation_;
	protected boolean visible_ = true, isRunning_, isRelativeAnchorPoint_ = true;
	protected int zOrder_, tag_ = kCCNodeTagInvalid;
	protected CCNode parent_;
	protected ArrayList<CCNode> children_ = new ArrayList<CCNode>();
	protected int colorR_ = 255, colorG_ = 255, colorB_ = 255, opacity_ = 255;

	public static <T extends CCNode> T node(Class<T> cls) {
		T n = alloc(cls);
		n.init();
		return n;
	}

	public void init() {}

	public void setPosition(float x, float y) { position.x = x; position.y = y; }
	public void setPosition(CGPoint p) { setPosition(p.x, p.y); }
	public CGPoint position() { return new CGPoint(position.x, position.y); }
	public void setAnchorPoint(float x, float y) { anchorPoint_ = new CGPoint(x, y); }
	public void setAnchorPoint(CGPoint p) { setAnchorPoint(p.x, p.y); }
	public void setContentSize(float w, float h) { contentSize_ = new CGSize(w, h); }
	public void setContentSize(CGSize s) { setContentSize(s.width, s.height); }
	public CGSize contentSize() { return new CGSize(contentSize_.width, contentSize_.height); }
	public void setScale(float s) { scaleX_ = scaleY_ = s; }
	public float scale() { return scaleX_; }
	public void setScaleX(float s) { scaleX_ = s; }
	public void setScaleY(float s) { scaleY_ = s; }
	public void setRotation(float r) { rotation_ = r; }
	public float rotation() { return rotation_; }
	public void setVisible(boolean v) { visible_ = v; }
	public boolean visible() { return visible_; }
	public int zOrder() { return zOrder_; }
	public int tag() { return tag_; }
	public void setTag(int t) { tag_ = t; }
	public CCNode parent() { return parent_; }

	public void setColor(int r, int g, int b) { colorR_ = r; colorG_ = g; colorB_ = b; }
	public void setColor(ccColor3B c) { setColor(c.r, c.g, c.b); }
	public ccColor3B color() { return new ccColor3B(colorR_, colorG_, colorB_); }
	public void setOpacity(int o) { opacity_ = o; }
	public int opacity() { return opacity_; }

	// children, in z then insertion order
	public ArrayList<CCNode> children() { return children_; }

	public void addChild(CCNode child) { addChild(child, child.zOrder_, child.tag_); }
	public void addChild(CCNode child, int z) { addChild(child, z, child.tag_); }

	public void addChild(CCNode child, int z, int tag) {
		if (child.parent_ != null) throw new IllegalStateException("child already added");
		child.tag_ = tag;
		insertChild(child, z);
		child.parent_ = this;
		if (isRunning_) {
			child.onEnter();
			child.onEnterTransitionDidFinish();
		}
	}

	private void insertChild(CCNode child, int z) {
		child.zOrder_ = z;
		int i = children_.size();
		while (i > 0 && children_.get(i - 1).zOrder_ > z) i--;
		children_.add(i, child);
	}

	public CCNode getChildByTag(int tag) {
		for (CCNode c : children_) if (c.tag_ == tag) return c;
		return null;
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (child == null || !children_.contains(child)) return;
		if (isRunning_) child.onExit();
		if (cleanup) child.cleanup();
		child.parent_ = null;
		children_.remove(child);
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent_ != null) parent_.removeChild(this, cleanup);
	}

	public void removeAllChildrenWithCleanup(boolean cleanup) {
		for (CCNode c : new ArrayList<CCNode>(children_)) removeChild(c, cleanup);
	}

	// life cycle
	public void onEnter() {
		for (CCNode c : new ArrayList<CCNode>(children_)) c.onEnter();
		resumeSchedulerAndActions();
		isRunning_ = true;
	}

	public void onEnterTransitionDidFinish() {
		for (CCNode c : new ArrayList<CCNode>(children_)) c.onEnterTransitionDidFinish();
	}

	public void onExit() {
		pauseSchedulerAndActions();
		isRunning_ = false;
		for (CCNode c : new ArrayList<CCNode>(children_)) c.onExit();
	}

	public void cleanup() {
		stopAllActions();
		unscheduleAllSelectors();
		for (CCNode c : new ArrayList<CCNode>(children_)) c.cleanup();
	}

	public void draw() {}

	// actions
	public CCAction runAction(CCAction action) {
		CCActionManager.sharedManager().addAction(action, this, !isRunning_);
		return action;
	}

	public void stopAllActions() { CCActionManager.sharedManager().removeAllActionsFromTarget(this); }
	public void stopActionByTag(int tag) { CCActionManager.sharedManager().removeActionByTag(tag, this); }
	public CCAction getActionByTag(int tag) { return CCActionManager.sharedManager().getActionByTag(tag, this); }

	// scheduling
	public void update(float dt) {}
	public void scheduleUpdate() { CCScheduler.sharedScheduler().scheduleUpdateForTarget(this, 0, !isRunning_); }
	public void unscheduleUpdate() { CCScheduler.sharedScheduler().unscheduleUpdateForTarget(this); }
	public void schedule(String selector) { schedule(selector, 0); }
	public void schedule(String selector, float interval) { CCScheduler.sharedScheduler().scheduleSelector(selector, this, interval, !isRunning_); }
	public void unschedule(String selector) { CCScheduler.sharedScheduler().unscheduleSelector(selector, this); }
	public void unscheduleAllSelectors() { CCScheduler.sharedScheduler().unscheduleAllSelectorsForTarget(this); }

	public void pauseSchedulerAndActions() {
		CCScheduler.sharedScheduler().pauseTarget(this);
		CCActionManager.sharedManager().pauseTarget(this);
	}

	public void resumeSchedulerAndActions() {
		CCScheduler.sharedScheduler().resumeTarget(this);
		CCActionManager.sharedManager().resumeTarget(this);
	}

	// transforms: p(parent) = position + offset + R * S * (p(node) - anchorInPoints)
	public CGPoint convertToParentSpace(CGPoint p) {
		float ax = anchorPoint_.x * contentSize_.width, ay = anchorPoint_.y * contentSize_.height;
		float x = (p.x - ax) * scaleX_, y = (p.y - ay) * scaleY_;
		double r = -Math.toRadians(rotation_), c = Math.cos(r), s = Math.sin(r);
		float ox = isRelativeAnchorPoint_ ? 0 : ax, oy = isRelativeAnchorPoint_ ? 0 : ay;
		return new CGPoint((float) (x * c - y * s) + position.x + ox, (float) (x * s + y * c) + position.y + oy);
	}

	public CGPoint convertFromParentSpace(CGPoint p) {
		float ax = anchorPoint_.x * contentSize_.width, ay = anchorPoint_.y * contentSize_.height;
		float ox = isRelativeAnchorPoint_ ? 0 : ax, oy = isRelativeAnchorPoint_ ? 0 : ay;
		float x = p.x - position.x - ox, y = p.y - position.y - oy;
		double r = Math.toRadians(rotation_), c = Math.cos(r), s = Math.sin(r);
		return new CGPoint((float) (x * c - y * s) / scaleX_ + ax, (float) (x * s + y * c) / scaleY_ + ay);
	}

	public CGPoint convertToWorldSpace(CGPoint p) {
		for (CCNode n = this; n != null; n = n.parent_) p = n.convertToParentSpace(p);
		return p;
	}

	public CGPoint convertToNodeSpace(CGPoint p) {
		return convertFromParentSpace(parent_ == null ? p : parent_.convertToNodeSpace(p));
	}

	public CGPoint convertTouchToNodeSpace(MotionEvent event) {
		return convertToNodeSpace(CCDirector.sharedDirector().convertToGL(new CGPoint(event.getX(), event.getY())));
	}

}
