// Plain stand-in for the maker's cocos2d port: node protocols.
package com.hg.android.cocos2d;

public class CCProtocols {
	public interface CCRGBAProtocol {
		void setColor(int r, int g, int b);
		void setOpacity(int opacity);
	}
}
