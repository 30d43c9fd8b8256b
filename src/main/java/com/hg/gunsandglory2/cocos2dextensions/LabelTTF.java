/*
 * Builds text labels whose size is measured with Android's StaticLayout before the text and the
 * measured dimensions are passed to the base label's initWithString. When an outline colour is
 * given, a second LabelTTF is created with isOutline_ set and added behind the main label at z -1.
 * That second label draws its text by stamping the layout at eight offsets into an alpha-only
 * texture, so its glyphs come out thicker and show as a border around the main text. setString and
 * setOpacity forward to the children, which keeps both labels in step. isOutline_ must be set
 * before a label's init runs, because init reads it to add padding.
 */
package com.hg.gunsandglory2.cocos2dextensions;

import static com.hg.android.CoreGraphics.CGGeometry.CGRectMake;
import static com.hg.android.CoreGraphics.CGGeometry.CGSizeMake;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.hg.android.CoreGraphics.CGGeometry.CGSize;
import com.hg.android.cocos2d.CCLabelTTF;
import com.hg.android.cocos2d.CCMacros;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCProtocols.CCRGBAProtocol;
import com.hg.android.cocos2d.CCTexture2D;
import com.hg.android.cocos2d.CCTexture2D.Texture2DPixelFormat;
import com.hg.android.cocos2d.CCTypes.ccColor3B;
import com.hg.android.cocos2d.platforms.android.CCFontCache;

import java.util.ArrayList;

public class LabelTTF extends CCLabelTTF {

	/**
	 * Floor for the shrink loop in initWithRect: the loop stops once the size falls below this
	 * value, even if the text still overflows the height.
	 */
	public static final int FONT_SIZE_MINIMUM = 8;
	
	/**
	 * Child label that draws the outline; it stays null unless an outline colour was passed to an
	 * init method.
	 */
	LabelTTF outlineLabel_;
	/**
	 * True only on the outline child. It adds 4 pixels of padding in the init methods and makes
	 * setString render the offset-stamped texture itself.
	 */
	boolean isOutline_;
	
	/**
	 * Wraps at maxWidth; a null outlineColor means no outline child is created.
	 */
	public static LabelTTF labelWithString (String label, float maxWidth, Align align, Typeface fontname, int fontsize, ccColor3B outlineColor) {
		 LabelTTF label_ = new LabelTTF();
		 label_.initWithString(label, maxWidth, align, fontname, fontsize, outlineColor);
		 return label_;
	}
	
	public static LabelTTF labelWithString (String label, float maxWidth, Align align, String name, int fontsize, ccColor3B outlineColor) {
		 LabelTTF label_ = new LabelTTF();
		 label_.initWithString(label, maxWidth, align, name, fontsize, outlineColor);
		 return label_;
	}
	
	public static LabelTTF labelWithString (String label, float maxWidth, Align align, String fontName, int fontsize) {
		LabelTTF label_ = new LabelTTF();
		label_.initWithString(label, maxWidth, align, fontName, fontsize, null);
		return label_;
	}
	
	public static LabelTTF labelRect(String name, float width, float height, Align align, Typeface fontname, int fontsize){
		LabelTTF ttf = new LabelTTF();
		ttf.initWithRect(name, width, height, align, fontname, fontsize, null);
		return ttf;
	}
	
	/**
	 * The font name is turned into a Typeface through the shared CCFontCache before the fitting
	 * init runs.
	 */
	public static LabelTTF labelRect(String name, float width, float height, Align align, String fontname, int fontsize){
		LabelTTF ttf = new LabelTTF();
		ttf.initWithRect(name, width, height, align, CCFontCache.sharedFontCache().addFont(fontname), fontsize, null);
		return ttf;
	}
	
	public static LabelTTF labelRect(String name, float width, float height, Align align, String fontname, int fontsize, ccColor3B outlineColor){
		LabelTTF ttf = new LabelTTF();
		ttf.initWithRect(name, width, height, align, CCFontCache.sharedFontCache().addFont(fontname), fontsize, outlineColor);
		return ttf;
	}
	
	public void initWithString (String label, float maxWidth, Align align, String fontName, int fontSize, ccColor3B outlineColor) {
		initWithString(label, maxWidth, align, CCFontCache.sharedFontCache().addFont( fontName ), fontSize, outlineColor);
	}
	
	/**
	 * Fits text into a fixed box by lowering the font size one step at a time until the wrapped
	 * layout is no taller than the box. The font size is scaled by the content scale factor here,
	 * unlike in the maxWidth overload.
	 */
	public void initWithRect (String name, float width, float height, Align align, Typeface fontname, int fontsize, ccColor3B outlineColor){
		CGSize dimensions;
		TextPaint textPaint = new TextPaint();
		int size = fontsize;
		StaticLayout labelMeter = null;
		Alignment alignment;
		
		// LEFT maps to ALIGN_NORMAL and RIGHT to ALIGN_OPPOSITE; any other value, CENTER included,
		// centres the text.
		if (align == Align.LEFT) alignment = Alignment.ALIGN_NORMAL;
		else if (align == Align.RIGHT) alignment = Alignment.ALIGN_OPPOSITE;
		else alignment = Alignment.ALIGN_CENTER;
		
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(fontname);
		textPaint.setTextSize(size*CCMacros.CC_CONTENT_SCALE_FACTOR());
		
		// A width of zero or less means one line sized to the text, measured in the label's font,
		// plus 2 pixels. Any other width, and the height, are converted from points to pixels by
		// the content scale factor, as the layout measures in pixels.
		width = width <= 0 ? textPaint.measureText(name) + 2 : width*CCMacros.CC_CONTENT_SCALE_FACTOR();
		height = height*CCMacros.CC_CONTENT_SCALE_FACTOR();
		
		int outlineOffset = isOutline_ ? 4 : 0;
		
		// shrink the font until the text fits the given height
		do {
			textPaint.setTextSize(size*CCMacros.CC_CONTENT_SCALE_FACTOR());
			labelMeter = new StaticLayout(name, textPaint, (int) width, alignment, 1.0f, 0.0f, true);
			// Pixel sizes are converted back to points. With a scale factor of 2, a 40 px high
			// layout and no outline, the height is 20 points.
			dimensions = CGSizeMake(labelMeter.getWidth()/CCMacros.CC_CONTENT_SCALE_FACTOR(), (labelMeter.getHeight()+outlineOffset)/CCMacros.CC_CONTENT_SCALE_FACTOR());
			if (labelMeter.getHeight() > height) size--;
		} while (labelMeter.getHeight() > height && size >= FONT_SIZE_MINIMUM);
		
		// Uses the last font size the loop left, which can be one below FONT_SIZE_MINIMUM when the
		// text never fitted.
		initWithString(name, dimensions, align, fontname, size);
		
		if (outlineColor != null) {
			outlineLabel_ = new LabelTTF();
			outlineLabel_.isOutline_ = true;
			outlineLabel_.initWithString(name, dimensions, align, fontname, size);
			outlineLabel_.setColor(outlineColor);
			// Puts the outline child at the label's centre, shifted one pixel right and one pixel
			// down (1/scale points).
			outlineLabel_.setPosition(dimensions.width/2+1/CCMacros.CC_CONTENT_SCALE_FACTOR(), dimensions.height/2-1/CCMacros.CC_CONTENT_SCALE_FACTOR() );
			this.addChild(outlineLabel_, -1);
		}
	}
	
	/**
	 * Wraps the text at maxWidth and keeps the label no wider than the text. The font size is used
	 * as given, without the content scale factor.
	 */
	public void initWithString(String label, float maxWidth, Align align, Typeface typeface, int fontSize, ccColor3B outlineColor) {
		TextPaint textPaint = new TextPaint();
		textPaint.setTextSize(fontSize);
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(typeface);
		Alignment alignment;
		if (align == Align.LEFT) alignment = Alignment.ALIGN_NORMAL;
		else if (align == Align.RIGHT) alignment = Alignment.ALIGN_OPPOSITE;
		else alignment = Alignment.ALIGN_CENTER;
		
		int outlineOffset = isOutline_ ? 4 : 0;
		StaticLayout labelMeter = new StaticLayout(label, new TextPaint(textPaint), (int) maxWidth, alignment, 1.0f, 0.0f, true);
		
		
		// Width is min(measured text + 4 + outline padding, layout width). For 100 px of text, a
		// maxWidth of 300 and no outline, that is min(104, 300) = 104.
		CGSize dimensions = CGSizeMake(Math.min(textPaint.measureText(label)+4+outlineOffset, labelMeter.getWidth()), labelMeter.getHeight()+outlineOffset);
		initWithString(label, dimensions, align, typeface, fontSize);

		// if the string has outline, set the outline label
		if (outlineColor != null) {
			outlineLabel_ = new LabelTTF();
			outlineLabel_.isOutline_ = true;
			outlineLabel_.initWithString(label, dimensions, align, typeface, fontSize);
			outlineLabel_.setColor(outlineColor);
			// x is one unit left of the centre. y is half the layout height below the top edge,
			// minus one.
			outlineLabel_.setPosition(dimensions.width/2-1, dimensions.height-labelMeter.getHeight()/2.0f-1);
			this.addChild(outlineLabel_, -1);
		}
	}
	
	/**
	 * Copies the opacity to every child that implements CCRGBAProtocol, so the outline label fades
	 * with the text.
	 */
	@Override
	public void setOpacity(int anOpacity) {
		super.setOpacity(anOpacity);
		
		// apply opacity to Children.
		ArrayList<CCNode> pArrayData = this.children();
		for (int i=0, n = pArrayData.size(); i<n ;i++) {
			if (pArrayData.get(i) instanceof CCRGBAProtocol) {
				((CCRGBAProtocol)pArrayData.get(i)).setOpacity(anOpacity);
			}
		}
	}
	
	/**
	 * Shows or hides the outline child; it relies on an outline colour having been given at init.
	 */
	public void setEnableOutline(boolean enable) {
		outlineLabel_.setVisible(enable);
	}
	
	/**
	 * A normal label renders through the base class and passes the new text to its outline child.
	 * The outline child builds its own texture instead.
	 */
	@Override
	public void setString(String s) {
		if(!isOutline_){
			
			super.setString(s);
			if (outlineLabel_ != null) {
				
				outlineLabel_.setString(s);
			}
		} else {
			// The field is set directly because super.setString is not called on the outline path.
			string_ = s;

			CCTexture2D tex = new CCTexture2D();
			this.setTexture(tex);
			
			Paint paint = new Paint();
			paint.setTextSize(fontSize_);
			paint.setAntiAlias(true);
			paint.setTypeface(fontName_);
			Alignment alignment;
			if (alignment_ == Align.LEFT) alignment = Alignment.ALIGN_NORMAL;
			else if (alignment_ == Align.RIGHT) alignment = Alignment.ALIGN_OPPOSITE;
			else alignment = Alignment.ALIGN_CENTER;
			
			// Wraps at dimensions_.width, or at the measured text width when that width is 0.
			StaticLayout labelMeter = new StaticLayout(s, new TextPaint(paint), (int)( dimensions_.width == 0 ? paint.measureText(s): dimensions_.width), alignment, 1.0f, 0.0f, true);
			
			// The extra 4 pixels make room for the stamps, which reach 4 px right and 2 px down.
			CGSize size = CGSizeMake(Math.max(labelMeter.getWidth()+4,dimensions_.width), labelMeter.getHeight()+4);
			
			int size_width = (int) size.width;
			int size_height = (int) size.height;
			
			// round texture sizes up to powers of two
			if (size_width != 1 && (size_width & (size_width - 1)) != 0) {
	            int i = 1;
	            for (; i < size_width; i *= 2) {}
	            size_width = i;
	        }
			// The height is raised to at least one full line, ascent plus descent, before it is
			// rounded up.
			if (size_height < paint.descent() + Math.abs(paint.ascent())) {
	            size_height = (int) (paint.descent() + Math.abs(paint.ascent()));
	        }
	        if (size_height != 1 && (size_height & (size_height - 1)) != 0) {
	            int i = 1;
	            for (; i < size_height; i *= 2) {}
	            size_height = i;
	        }			
			
			// ALPHA_8 stores coverage only; the visible colour comes from the setColor call on the
			// outline child.
			Bitmap bitmap = Bitmap.createBitmap(size_width, size_height, Bitmap.Config.ALPHA_8);
			bitmap.eraseColor(0);
			Rect r = new Rect();
			paint.getTextBounds(string_, 0, string_.length(), r);
			Canvas canvas = new Canvas(bitmap);
			
			// draw the text at shifted offsets to build the outline
			canvas.translate(2, 0);
			labelMeter.draw(canvas);
			
			canvas.translate(1, 0);
			labelMeter.draw(canvas);
			
			canvas.translate(1, 0);
			labelMeter.draw(canvas);
			
			canvas.translate(-2, 1);
			labelMeter.draw(canvas);
			
			canvas.translate(2, 0);
			labelMeter.draw(canvas);
			
			canvas.translate(-2, 1);
			labelMeter.draw(canvas);
			
			canvas.translate(1, 0);
			labelMeter.draw(canvas);
			
			canvas.translate(1, 0);
			labelMeter.draw(canvas);
			
			
			// The content size is the unrounded size, so the texture rect below covers only the
			// text area and not the power-of-two padding.
			tex.initWithData(bitmap, Texture2DPixelFormat.kTexture2DPixelFormat_A8, size_width, size_height, size);
			size = tex.contentSize();
			setTextureRect(CGRectMake(0,0,size.width, size.height));
		}
	};
}
