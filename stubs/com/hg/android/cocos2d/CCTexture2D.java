// Plain stand-in for the maker's cocos2d port: a texture keeps only its sizes.
package com.hg.android.cocos2d;

import android.graphics.Bitmap;

import com.hg.android.CoreGraphics.CGGeometry.CGSize;

public class CCTexture2D {
	public enum Texture2DPixelFormat { kTexture2DPixelFormat_RGBA8888, kTexture2DPixelFormat_RGB565, kTexture2DPixelFormat_RGBA4444, kTexture2DPixelFormat_A8 }

	static Texture2DPixelFormat defaultAlphaPixelFormat = Texture2DPixelFormat.kTexture2DPixelFormat_RGBA8888;
	int pixelsWide, pixelsHigh;
	CGSize contentSize = new CGSize();

	public static void setDefaultAlphaPixelFormat(Texture2DPixelFormat f) { defaultAlphaPixelFormat = f; }

	/**
	 * Ignores the bitmap and format, whereas cocos2d uploads the pixels into an OpenGL texture.
	 */
	public CCTexture2D initWithData(Bitmap data, Texture2DPixelFormat format, int wide, int high, CGSize size) {
		pixelsWide = wide;
		pixelsHigh = high;
		contentSize = new CGSize(size.width, size.height);
		return this;
	}

	public CGSize contentSize() { return new CGSize(contentSize.width, contentSize.height); }
	public int pixelsWide() { return pixelsWide; }
	public int pixelsHigh() { return pixelsHigh; }
}
