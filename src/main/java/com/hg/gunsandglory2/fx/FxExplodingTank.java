package com.hg.gunsandglory2.fx;

import com.hg.gunsandglory2.units.GameObjectUnit;

// a special death animation for Tanks
public class FxExplodingTank extends FxDeathParticleManager
{
	public FxExplodingTank(GameObjectUnit unit)
	{
		super(unit);
	}

	@Override
	public void start(float dt)
	{
		super.start(dt);
		// At a frame time of 0.04 s or more, no parts are added at all.
		if(dt < 0.04f)
		{
			int numParts = 12;
			// reduce the number of parts when the frame time is high
			if(dt > 0.025f)
			{
				// The count scales linearly over 0.025 to 0.04 s. For dt 0.0325, factor 0.5 gives
				// 12 - 6 = 6 parts.
				float factor = (dt - 0.025f) / (0.04f - 0.025f);
				numParts -=  (int)(numParts * factor);
			}
			
			for(int i= 0; i < numParts;i++)
			{
				FxExplosionParts part = new FxExplosionParts(parentUnit.contentSize().width / 2, parentUnit.contentSize().height / 2 - 20);
				parentUnit.addChild(part);
				deathParticles.add(part);
			}
		}
	}
	
	@Override
	public void update(float dt)
	{
		super.update(dt);
	}
	
}
