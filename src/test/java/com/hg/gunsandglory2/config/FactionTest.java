/*
 * Checks that getFaction returns one shared instance per faction class and that building a faction
 * puts its flag into the map's collision data.
 */
package com.hg.gunsandglory2.config;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.hg.android.CoreGraphics.ResHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FactionTest {

	@Test
	public void getFactionGivesOneInstancePerClassAndPutsItsFlagInTheCollisionData() {
		Application app = RuntimeEnvironment.getApplication();
		// Resources are set up with the app's package before any faction is built.
		ResHandler.setup(app, app.getPackageName());

		Faction us = Faction.getFaction(FactionAmerican.class);
		Faction german = Faction.getFaction(FactionGerman.class);

		// A second call for the same class gives the very same object.
		assertSame(us, Faction.getFaction(FactionAmerican.class));
		assertNotNull(GameConfig.MapConfig.objectsCollisionData.get(german.FLAG_NAME));
	}
}
