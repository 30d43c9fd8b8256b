package com.hg.gunsandglory2.unitAbilitys;

import com.hg.gunsandglory2.units.GameObjectUnit;

/**
 * Every interval heals the friendly units within range of its parent: the full power at the
 * centre, falling to the min cap at the edge, multiplied on a critical heal, at most to full.
 */
public class HealAura extends UnitAbility {
	public float healInterval, healRange, healPower, critMultiplier, healRangeMinCap, critChance, timer;

	public static HealAura createWithParent(GameObjectUnit parent) {
		HealAura a = new HealAura();
		a.parent = parent;
		return a;
	}

	public void setHealInterval(float v) {
		healInterval = v;
	}

	public void setHealRange(float v) {
		healRange = v;
	}

	public void setHealPower(float power, float critMultiplier) {
		healPower = power;
		this.critMultiplier = critMultiplier;
	}

	public void setHealRangeMinCap(float v) {
		healRangeMinCap = v;
	}

	public void setCritChance(float v) {
		critChance = v;
	}

	public void addHealRange(float v) {
		healRange += v;
	}

	public void decreaseHealInterval(float v) {
		healInterval -= v;
	}

	public void update(float dt) {
		if ((timer += dt) < healInterval)
			return;
		timer = 0;
		for (GameObjectUnit u : parent.parentManager.units) {
			float d = (float) Math.hypot(u.position.x - parent.position.x, u.position.y - parent.position.y);
			if (d >= healRange || u.isDying || u.isReachingBase || u.hitPoints >= u.maxHitPoints)
				continue;
			float modifier = 1 - d / healRange;
			float heal = healPower * (healRangeMinCap * (1 - modifier) + modifier);
			if (parent.rnd.nextFloat() < critChance)
				heal *= critMultiplier;
			u.hitPoints = Math.min(u.maxHitPoints, u.hitPoints + heal);
			u.showHeal();
		}
	}
}
