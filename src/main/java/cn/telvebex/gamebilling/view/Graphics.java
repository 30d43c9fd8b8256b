/*
 * Wraps an Android Canvas that draws onto a Bitmap, offering colour, filled rectangles, clipping
 * and bitmap drawing. One Paint is shared by fills and images, and setFont replaces it with a new
 * default Paint. strokePaint is copied from that Paint once, at construction. The anchor constants
 * are bit flags; setAlign maps certain combinations of them to a text alignment.
 */
package cn.telvebex.gamebilling.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;

public class Graphics {

	private Canvas canvas;
	private Bitmap bitmap;
	private Paint paint;
	Paint strokePaint;
	/**
	 * The anchor flags combine with |; for example, LEFT|TOP is 4|16 = 20.
	 */
	public static final int RIGHT = 8;
	public static final int HCENTER = 64;
	public static final int BOTTOM = 2;
	public static final int LEFT = 4;
	public static final int VCENTER = 32;
	public static final int TOP = 16;
	public static final int BASELINE = 1;

	public static final int DOTTED = 1;
	public static final int SOLID = 2;

	public Graphics(Bitmap bmp) {
		this(new Canvas(bmp), bmp);
	}

	/**
	 * setFont must run before the copy below because strokePaint is built from paint. The canvas
	 * state is saved once here, and this class never restores it.
	 */
	public Graphics(Canvas c, Bitmap bitmap) {
		setFont();
		this.canvas = c;
		this.bitmap = bitmap;
		this.canvas.save();

		// The copy takes paint's settings as they are at this moment, so later setColor or setFont
		// calls leave strokePaint unchanged.
		strokePaint = new Paint(paint);
		strokePaint.setStyle(Paint.Style.STROKE);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Forces the alpha byte to full, so callers pass 0xRRGGBB. For example, 0x00FF00 becomes
	 * 0xFF00FF00, and any alpha the caller supplies is overridden.
	 */
	public void setColor(int color) {
		this.paint.setColor(0xFF000000 | color);
	}

	public void fillRect(int x, int y, int w, int h) {
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	/**
	 * Replaces paint with a default Paint, discarding the colour, alignment and text size set
	 * earlier.
	 */
	public void setFont() {
		paint = new Paint();
	}

	public void setClip(int x, int y, int width, int height) {
		// Region.Op.REPLACE makes this rectangle the whole clip instead of intersecting it with
		// the current clip.
		canvas.clipRect(x, y, x + width, y + height, Region.Op.REPLACE);
	}

	/**
	 * The anchor changes only the paint's text alignment, so the bitmap's top-left corner is
	 * always placed at (x, y).
	 */
	public void drawImage(Bitmap img, int x, int y, int anchor) {
		setAlign(anchor);
		drawImage(img, x, y);
	}

	/**
	 * Does nothing when the image or its bitmap is null. Otherwise it records x and y on the Image
	 * before drawing it.
	 */
	public void drawImage(Image img, int x, int y, int anchor) {
		if (img != null && img.getBitmap() != null) {
			setAlign(anchor);
			img.setX(x);
			img.setY(y);
			drawImage(img.getBitmap(), x, y);
		}
	}

	public void drawImage(Bitmap img, int x, int y) {
		canvas.drawBitmap(img, x, y, paint);
	}

	/**
	 * Only the listed combinations change the paint, and each of them also sets text size 22.
	 * Other anchors, such as LEFT|VCENTER or HCENTER|BOTTOM (66), leave the paint unchanged.
	 */
	public void setAlign(int anchor) {
		if ((Graphics.LEFT == anchor) || ((Graphics.LEFT | Graphics.TOP) == anchor) || ((Graphics.LEFT | Graphics.BOTTOM) == anchor)) {
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setTextSize(22);
		} else if ((Graphics.HCENTER == anchor) || ((Graphics.HCENTER | Graphics.TOP) == anchor)) {
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(22);
		} else if ((Graphics.RIGHT == anchor) || ((Graphics.RIGHT | Graphics.TOP) == anchor)) {
			paint.setTextAlign(Paint.Align.RIGHT);
			paint.setTextSize(22);
		}
	}
}
