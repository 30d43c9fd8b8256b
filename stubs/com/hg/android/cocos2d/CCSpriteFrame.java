// Plain stand-in for the maker's cocos2d port: a sprite frame is a named rectangle.
package com.hg.android.cocos2d;

import com.hg.android.CoreGraphics.CGGeometry.CGRect;

public class CCSpriteFrame {
	String name;
	CCTexture2D texture;
	CGRect rect;

	public CCSpriteFrame(CCTexture2D texture, CGRect rect) { this.texture = texture; this.rect = rect; }

	public String name() { return name; }
	public CCTexture2D texture() { return texture; }
	public CGRect rect() { return new CGRect(rect.origin.x, rect.origin.y, rect.size.width, rect.size.height); }
	public String toString() { return "CCSpriteFrame(" + name + ")"; }
}
