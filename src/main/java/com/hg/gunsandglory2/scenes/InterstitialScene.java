/*
 * Waits half a second after its entry transition, then fades over 0.5 seconds into a new GloryShop
 * scene.
 */
package com.hg.gunsandglory2.scenes;

import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCScheduler;
import com.hg.android.cocos2d.CCTransition;

/**
 * Short interstitial scene that fades over to the GloryShop.
 *
 */
public class InterstitialScene extends CCScene {

 
	@Override
	public void onEnterTransitionDidFinish() {	
		super.onEnterTransitionDidFinish();
		CCScheduler.sharedScheduler().scheduleSelector("fadeOut", this,  0.5f, false);
		
		this.scheduleUpdate();
		
	}
	
	public void fadeOut(float delta){
		
		// All selectors are unscheduled first, so fadeOut runs only once.
		CCScheduler.sharedScheduler().unscheduleAllSelectorsForTarget(this);

		CCDirector.sharedDirector().replaceScene(CCTransition.CCTransitionFade.transitionWithDuration(CCTransition.CCTransitionFade.class, 0.5f, GloryShop.node(GloryShop.class)));	
	}
	
}
