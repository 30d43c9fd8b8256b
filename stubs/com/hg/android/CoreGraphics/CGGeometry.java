// Plain stand-in for the maker's cocos2d port: geometry value types.
package com.hg.android.CoreGraphics;

import java.util.Random;

public class CGGeometry {
	public static final CGPoint CGPointZero = new CGPoint();
	public static Random rand = new Random();

	public static class CGPoint {
		public float x, y;
		public CGPoint() {}
		public CGPoint(float x, float y) { this.x = x; this.y = y; }
		public void set(float x, float y) { this.x = x; this.y = y; }
		public String toString() { return "(" + x + "," + y + ")"; }
	}

	public static class CGSize {
		public float width, height;
		public CGSize() {}
		public CGSize(float w, float h) { width = w; height = h; }
		public String toString() { return "(" + width + "x" + height + ")"; }
	}

	public static class CGRect {
		public CGPoint origin = new CGPoint();
		public CGSize size = new CGSize();
		public CGRect() {}
		public CGRect(float x, float y, float w, float h) { origin.set(x, y); size.width = w; size.height = h; }
	}

	public static CGSize CGSizeMake(float w, float h) { return new CGSize(w, h); }
	public static CGRect CGRectMake(float x, float y, float w, float h) { return new CGRect(x, y, w, h); }

	/**
	 * Points on the right and top edges count as inside here, unlike Apple's CGRectContainsPoint,
	 * which leaves the maximum edges out.
	 */
	public static boolean CGRectContainsPoint(CGRect r, CGPoint p) {
		return p.x >= r.origin.x && p.y >= r.origin.y && p.x <= r.origin.x + r.size.width && p.y <= r.origin.y + r.size.height;
	}

}
