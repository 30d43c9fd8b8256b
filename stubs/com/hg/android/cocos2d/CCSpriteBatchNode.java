// Plain stand-in for the maker's cocos2d port: a batch node is a plain node here.
package com.hg.android.cocos2d;

public class CCSpriteBatchNode extends CCNode {
}
