package com.hg.gunsandglory2.cocos2dextensions;

/**
 * A node that can hold the focus of the D-pad navigation.
 */
public interface CCFocusProtocol {
	void onFocusChanged(boolean focused);

	boolean hasFocus();
}
