/*
 * Loads bitmaps from streams or app assets and wraps each one in an Image, which rescales it by
 * OpeningAnimation.sRatio on creation. Image also keeps an x, y position that Graphics.drawImage
 * records. The asset loaders strip one leading slash from the name and close their stream after
 * decoding. The overload that takes only a name uses the static context, which must be assigned
 * before that overload is called.
 */
package cn.telvebex.gamebilling.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class Image {

	private Bitmap bitmap;
	private int x;
	private int y;
	/**
	 * If this is still null, createImage(String) throws NullPointerException when it opens the
	 * asset.
	 */
	public static Context context = null;

	/**
	 * Returns null instead of throwing when the stream cannot be decoded into a bitmap.
	 */
	public static Image createImage(InputStream inputStream) {
		Bitmap img = BitmapFactory.decodeStream(inputStream);
		return img == null ? null : new Image(img);
	}

	public static Image createImage(String imageName) throws IOException {
		// Strips one leading slash, so "/img/a.png" opens the asset "img/a.png".
		if (imageName.startsWith("/")) {
			imageName = imageName.substring(1, imageName.length());
		}
		InputStream is = context.getAssets().open(imageName);
		// The finally block closes the stream even when decoding throws.
		try {
			return createImage(is);
		} finally {
			is.close();
		}
	}

	public static Image createImage(Context context, String imageName) throws IOException {
		if (imageName.startsWith("/")) {
			imageName = imageName.substring(1, imageName.length());
		}
		InputStream is = context.getAssets().open(imageName);
		try {
			return createImage(is);
		} finally {
			is.close();
		}
	}

	public static Image createImage(Context context, String imageName, float zoom) throws IOException {
		if (imageName.startsWith("/")) {
			imageName = imageName.substring(1, imageName.length());
		}
		InputStream is = context.getAssets().open(imageName);
		try {
			return createImage(is);
		} finally {
			is.close();
		}
	}

	/**
	 * Scales both sides by sRatio and truncates the result. For example, 100x50 at ratio 1.5
	 * becomes 150x75, and at ratio 0.33 it becomes 33x16.
	 */
	private Image(Bitmap bitmap) {
		int srcWidth = bitmap.getWidth();
		int srcHeight = bitmap.getHeight();
		this.bitmap = Bitmap.createScaledBitmap(bitmap, (int) (srcWidth * OpeningAnimation.sRatio), (int) (srcHeight * OpeningAnimation.sRatio), true);
	}

	/**
	 * Can be called more than once. Afterwards getBitmap returns null, and getWidth or getHeight
	 * throws NullPointerException.
	 */
	public void recycle() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		bitmap = null;
	}

	public Bitmap getBitmap() {
		return this.bitmap;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	/**
	 * Returns a new bitmap the same size as the current one.
	 */
	public Bitmap getScaledBitmap() {
		int w = getWidth() * 1;
		int h = getHeight() * 1;
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getX() {
		return x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getY() {
		return y;
	}
}
