package com.hg.gunsandglory2.fx;

import com.hg.gunsandglory2.units.GameObjectUnit;

import java.util.ArrayList;

/**
 * The debris of a dying unit: started once at the unit's particle time, then moved every death
 * frame until each part has faded out.
 */
public class FxDeathParticleManager {

	public GameObjectUnit parentUnit;
	public ArrayList<FxExplosionParts> deathParticles = new ArrayList<FxExplosionParts>();

	public FxDeathParticleManager(GameObjectUnit unit) {
		parentUnit = unit;
	}

	public void start(float dt) {}

	public void update(float dt) {
		for (int i = deathParticles.size() - 1; i >= 0; i--) {
			FxExplosionParts part = deathParticles.get(i);
			if (!part.step(dt)) {
				part.removeFromParentAndCleanup(true);
				deathParticles.remove(i);
			}
		}
	}
}
