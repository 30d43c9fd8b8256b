package com.hg.gunsandglory2.units;

import com.hg.android.cocos2d.CCSprite;
import com.hg.android.cocos2d.CCSpriteFrame;

/**
 * The turret of a tank: a sprite on the hull that turns towards the target on its own, with
 * inertia, and recoils a little when it fires if it bounces.
 */
public class GameObjectUnitTurret extends CCSprite {
	public static final float RECOIL = 4.0f;

	public GameObjectUnit parentUnit;
	public float direction = 180, inertia, recoil;
	protected boolean bouncing;
	protected CCSpriteFrame[][] frames;

	public void initWithUnitTurret(String name, int rows, int cols, UnitManager m, GameObjectUnit parent) {
		parentUnit = parent;
		frames = GameObjectUnit.sheet(name, rows, 0, cols);
		initWithSpriteFrame(frames[0][0]);
		parent.addChild(this, 2);
	}

	public void setIntertia(float inertia) {
		this.inertia = inertia;
	}

	public void setBouncingTurret(boolean bouncing) {
		this.bouncing = bouncing;
	}

	public void bounce() {
		if (bouncing)
			recoil = RECOIL;
	}

	/** turns towards the wanted direction and sits on the hull's centre, pushed back by the recoil */
	public void updateDirection(float dt, float wanted) {
		direction = GameObjectUnit.turn(direction, wanted, inertia, dt);
		GameObjectUnit.showDirection(this, frames, 0, direction, (frames.length - 1) * 2);
		recoil = Math.max(0, recoil - dt * RECOIL * 5);
		double a = Math.toRadians(direction);
		setPosition(parentUnit.contentSize().width / 2 - (float) Math.sin(a) * recoil,
				parentUnit.contentSize().height / 2 - (float) Math.cos(a) * recoil);
	}
}
