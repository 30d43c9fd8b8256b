// Plain stand-in for the maker's cocos2d port: a label keeps its text and sizes itself from it.
package com.hg.android.cocos2d;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.hg.android.CoreGraphics.CGGeometry.CGSize;

public class CCLabelTTF extends CCSprite {
	protected String string_;
	protected float fontSize_;
	protected Typeface fontName_;
	protected Paint.Align alignment_;
	protected CGSize dimensions_;

	public void initWithString(String string, CGSize dimensions, Paint.Align alignment, Typeface font, float fontSize) {
		dimensions_ = new CGSize(dimensions.width, dimensions.height);
		alignment_ = alignment;
		fontName_ = font;
		fontSize_ = fontSize;
		setString(string);
	}

	public void initWithString(String string, Typeface font, float fontSize) { initWithString(string, new CGSize(), Paint.Align.CENTER, font, fontSize); }

	/** Content size: the dimensions where given, else the measured text. */
	public void setString(String s) {
		string_ = s;
		Paint p = new Paint();
		p.setTextSize(fontSize_);
		p.setTypeface(fontName_);
		float w = dimensions_.width > 0 ? dimensions_.width : p.measureText(s);
		float h = dimensions_.height > 0 ? dimensions_.height : p.descent() - p.ascent();
		setTexture(new CCTexture2D());
		setTextureRect(new com.hg.android.CoreGraphics.CGGeometry.CGRect(0, 0, w, h));
	}

	public String string() { return string_; }
}
