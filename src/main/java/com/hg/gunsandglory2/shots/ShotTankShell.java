/*
 * Sets up a tank shell shot on top of Shot's setup: the tank bullet sprite, small explosion
 * frames, direction-following visuals and, only when a source unit exists, setMaxTime(0.25, 80).
 */
package com.hg.gunsandglory2.shots;

import com.hg.gunsandglory2.savegame.Annotation;
import com.hg.gunsandglory2.units.GameObjectUnit;

@Annotation.SavedObject
public class ShotTankShell extends Shot
{
	protected void initShot(GameObjectUnit sourceUnit, Object target, boolean muzzleSmoke)
	{
		super.initShot(sourceUnit, target, muzzleSmoke);
		
		this.initWithSpriteFrameName("bullets_tank.png");
		
		this.initExplosionAnimationFramesWithName("sfx_explosion_small", new int[] { 0, 1, 2, 3, 4, 5 });
		
		this.updateVisualDirection = true;
		
		if (null != sourceUnit)
			this.setMaxTime(0.25f, 80);
	}
	
	
}
