package com.hg.gunsandglory2.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.gunsandglory2.units.Grenadeer;
import com.hg.gunsandglory2.units.ShermanTankUnit;
import com.hg.gunsandglory2.wave.WaveConfig.UnitTypes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FactionTest {

	@Test
	public void getFactionGivesOneConfiguredInstancePerClass() {
		Application app = RuntimeEnvironment.getApplication();
		ResHandler.setup(app, app.getPackageName());

		Faction us = Faction.getFaction(FactionAmerican.class);
		Faction german = Faction.getFaction(FactionGerman.class);

		assertSame(us, Faction.getFaction(FactionAmerican.class));
		assertEquals(4, us.factoryCosts.get(UnitTypes.Tank).intValue());
		assertEquals(ShermanTankUnit.class, us.getUnitClass(UnitTypes.Tank));
		assertEquals(3, german.factoryCosts.get(UnitTypes.AT_Soldier).intValue());
		assertEquals(Grenadeer.class, german.getUnitClass(UnitTypes.AT_Soldier));
		assertEquals(GameConfig.FactionList.FactionGerman, german.FACTION_ID);
		assertNotNull(GameConfig.MapConfig.objectsCollisionData.get(german.FLAG_NAME));
	}
}
