package com.hg.gunsandglory2.objects;

import android.os.Message;

import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;
import com.hg.gunsandglory2.collision.CollisionManager;
import com.hg.gunsandglory2.collision.CollisionObjectCircle;
import com.hg.gunsandglory2.units.GameObjectUnit;

/**
 * An object on the map that a unit picks up by touching it. onCollect decides whether the unit
 * takes it; once taken it is offered no more and is saved no more.
 */
public class GameObjectCollectable extends GameObject {

	protected boolean isCollected;
	private boolean onBattlefield;

	@Override
	public void init() {
		super.init();
		isCollected = false;
	}

	/** shows the frame at (x, y) on the map and makes it collectable */
	protected void place(String frame, float x, float y) {
		init();
		initWithSpriteFrameName(frame);
		setPosition(x, y);
		collisionObj = CollisionObjectCircle.createWithRadius(this, 12);
		BackgroundMap.currentMap().addObject(this);
		CollisionManager.sharedInstance().addObject(collisionObj);
	}

	@Override
	public boolean isSolidObject() {
		return false;
	}

	@Override
	public void onEnter() {
		super.onEnter();
		if (!onBattlefield) {
			onBattlefield = true;
			onEnterBattlefield();
		}
	}

	@Override
	public void onCollide(GameObject other, boolean initiator, float dt) {
		if (!isCollected && other instanceof GameObjectUnit && !((GameObjectUnit) other).isDying
				&& onCollect((GameObjectUnit) other))
			isCollected = true;
	}

	public boolean onCollect(GameObjectUnit collector) {
		return false;
	}

	protected void onEnterBattlefield() {}

	/** fades out and leaves the map */
	protected void onLeaveBattlefield() {
		runAction(CCActionInterval.CCSequence.actions(
				CCActionInterval.CCFadeTo.actionWithDuration(CCActionInterval.CCFadeTo.class, 0.3f, 0),
				CCActionInstant.CCCallFunc.actionWithTarget(CCActionInstant.CCCallFunc.class, this, "leave")));
	}

	/** leaves the collision lists here, outside the collision pass that collected it */
	public void leave() {
		CollisionManager.sharedInstance().removeObject(collisionObj);
		removeFromParentAndCleanup(true);
	}

	@Override
	public void handleEvent(Message msg) {
		if (!isCollected)
			super.handleEvent(msg);
	}

	@Override
	protected void saveCocosData(NSDictionary dict) {
		super.saveCocosData(dict);
		dict.setObject("x", position.x);
		dict.setObject("y", position.y);
	}
}
