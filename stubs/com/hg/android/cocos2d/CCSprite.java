// Plain stand-in for the maker's cocos2d port: a sprite keeps its frame, texture rectangle and flips.
package com.hg.android.cocos2d;

import com.hg.android.CoreGraphics.CGGeometry.CGRect;

public class CCSprite extends CCNode {
	protected CCSpriteFrame displayFrame_;
	protected CCTexture2D texture_;
	protected CGRect textureRect_ = new CGRect();
	protected boolean flipX_, flipY_;
	protected CCSpriteBatchNode batchNode_;

	public CCSprite() { setAnchorPoint(0.5f, 0.5f); }

	public static CCSprite spriteWithSpriteFrameName(String name) { return spriteWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(name)); }

	public static CCSprite spriteWithSpriteFrame(CCSpriteFrame frame) {
		CCSprite s = new CCSprite();
		s.initWithSpriteFrame(frame);
		return s;
	}

	public void initWithSpriteFrameName(String name) { initWithSpriteFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(name)); }
	public void initWithSpriteFrame(CCSpriteFrame frame) { setDisplayFrame(frame); }

	public void setDisplayFrame(CCSpriteFrame frame) {
		displayFrame_ = frame;
		texture_ = frame.texture;
		setTextureRect(frame.rect);
	}

	public CCSpriteFrame displayFrame() { return displayFrame_; }
	public boolean isFrameDisplayed(CCSpriteFrame frame) { return displayFrame_ == frame; }
	public void setTexture(CCTexture2D texture) { texture_ = texture; }
	public CCTexture2D texture() { return texture_; }

	public void setTextureRect(CGRect rect) {
		textureRect_ = new CGRect(rect.origin.x, rect.origin.y, rect.size.width, rect.size.height);
		setContentSize(rect.size);
	}

	public CGRect textureRect() { return new CGRect(textureRect_.origin.x, textureRect_.origin.y, textureRect_.size.width, textureRect_.size.height); }
	public void setFlipX(boolean b) { flipX_ = b; }
	public boolean flipX() { return flipX_; }
	public void setFlipY(boolean b) { flipY_ = b; }
	public boolean flipY() { return flipY_; }
	public void useBatchNode(CCSpriteBatchNode batchNode) { batchNode_ = batchNode; }
}
