/*
 * A supply crate drawn with crate.png, which the current level's skills may upgrade when it is
 * created. Collecting it fully heals the collector and sends the crate off the battlefield.
 */
package com.hg.gunsandglory2.crates;

import com.hg.android.CoreTypes.NSDictionary;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.objects.GameObjectCollectable;
import com.hg.gunsandglory2.savegame.Annotation;
import com.hg.gunsandglory2.skills.Skill;
import com.hg.gunsandglory2.units.GameObjectUnit;

/**
 * An air-dropped supply crate: the player's unit that picks it up is repaired to full hit points.
 */
@Annotation.SavedObject
public class GameObjectCrate extends GameObjectCollectable {

	public static GameObjectCrate create(float x, float y) {
		GameObjectCrate c = new GameObjectCrate();
		c.place("crate.png", x, y);
		// Each skill of the level may change the new crate after it has been placed.
		for (Skill s : Level.sharedInstance().skills())
			s.upgradeCrateEffect(c);
		return c;
	}

	@Override
	public boolean onCollect(GameObjectUnit collector) {
		// A collector whose manager's owner is 1 is refused. Returning false leaves the crate in
		// place.
		if (collector.parentManager.owner == 1)
			return false;
		collector.hitPoints = collector.maxHitPoints;
		collector.showHeal();
		onLeaveBattlefield();
		return true;
	}

	@Override
	protected void loadObject(NSDictionary d) {
		// Only the position is read back from the saved dictionary. The skill upgrades that create
		// applies are not run here.
		place("crate.png", d.getFloatValue("x"), d.getFloatValue("y"));
	}
}
