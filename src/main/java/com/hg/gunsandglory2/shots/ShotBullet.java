package com.hg.gunsandglory2.shots;

import com.hg.gunsandglory2.savegame.Annotation;
import com.hg.gunsandglory2.units.GameObjectUnit;

/** An invisible bullet of a machine gun, rifle or pistol. */
@Annotation.SavedObject
public class ShotBullet extends Shot {
	protected void initShot(GameObjectUnit source, Object target, boolean muzzleSmoke) {
		super.initShot(source, target, muzzleSmoke);
		setVisible(false);
	}
}
