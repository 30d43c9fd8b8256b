package com.hg.gunsandglory2.shots;

import com.hg.gunsandglory2.savegame.Annotation;
import com.hg.gunsandglory2.units.GameObjectUnit;

/** A burst of flame that reaches the weapon's overshoot past its target and sets enemies in its way burning. */
@Annotation.SavedObject
public class ShotFlame extends Shot {
	public static final float FLAME_RADIUS = 20.0f;

	protected void initShot(GameObjectUnit source, Object target, boolean muzzleSmoke) {
		super.initShot(source, target, false);
		initWithSpriteFrameName("bullets_flame.png");
		updateVisualDirection = true;
		if (null != source) {
			overShoot = source.weapon.overShootValue;
			setMaxTime(0.4f, 80);
		}
	}

	public void update(float dt) {
		for (GameObjectUnit u : sourceUnit.parentManager.opponent().units) {
			float dx = u.position.x - position.x, dy = u.position.y - position.y;
			if (dx * dx + dy * dy < FLAME_RADIUS * FLAME_RADIUS && !u.isDying && !u.isReachingBase && !u.isProtected)
				u.ignite(sourceUnit);
		}
	}
}
