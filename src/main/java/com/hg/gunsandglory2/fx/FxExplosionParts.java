package com.hg.gunsandglory2.fx;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCSprite;

/**
 * One piece of debris thrown up from (x, y) in the unit's coordinates: it flies with a random
 * speed and spin, falls with gravity and fades out.
 */
public class FxExplosionParts extends CCSprite {

	public static final float LIFE_TIME = 1.0f;
	public static final float GRAVITY = -400.0f;

	private float velocityX, velocityY, spin, time;

	public FxExplosionParts(float x, float y) {
		initWithSpriteFrameName("sfx_explosion_part_" + (CGGeometry.rand.nextInt(3) + 1) + ".png");
		setPosition(x, y);
		velocityX = (CGGeometry.rand.nextFloat() - 0.5f) * 200.0f;
		velocityY = 100.0f + CGGeometry.rand.nextFloat() * 150.0f;
		spin = (CGGeometry.rand.nextFloat() - 0.5f) * 720.0f;
	}

	/** advances the part; false once it has faded out */
	public boolean step(float dt) {
		time += dt;
		velocityY += GRAVITY * dt;
		setPosition(position.x + velocityX * dt, position.y + velocityY * dt);
		setRotation(rotation() + spin * dt);
		setOpacity((int) (255 * Math.max(0, 1 - time / LIFE_TIME)));
		return time < LIFE_TIME;
	}
}
