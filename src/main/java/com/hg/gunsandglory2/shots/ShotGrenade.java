/*
 * Sets up a grenade shot with the grenade sprite, a nine-frame medium explosion, rotation along
 * its path and a 0.6 s flight time up to 80 px, and it never asks for muzzle smoke.
 */
package com.hg.gunsandglory2.shots;

import com.hg.gunsandglory2.savegame.Annotation;
import com.hg.gunsandglory2.units.GameObjectUnit;

/** A thrown grenade that explodes where it lands. */
@Annotation.SavedObject
public class ShotGrenade extends Shot {
	protected void initShot(GameObjectUnit source, Object target, boolean muzzleSmoke) {
		super.initShot(source, target, false);
		initWithSpriteFrameName("bullets_grenade.png");
		initExplosionAnimationFramesWithName("sfx_explosion_medium", new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 });
		updateVisualDirection = true;
		if (null != source)
			setMaxTime(0.6f, 80);
	}
}
