/*
 * Tests skill buying and the list of bought skills against a profile loaded fresh before each
 * test, after the resource handler is set up. Skills are taken from the profile's own list, so
 * buy() acts on that profile's coins and stored levels, as the assertions on the profile show.
 */
package com.hg.gunsandglory2.skills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.gunsandglory2.config.FactionAmerican;
import com.hg.gunsandglory2.config.FactionGerman;
import com.hg.gunsandglory2.savegame.UserProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SkillTest {

	private UserProfile profile;

	@Before
	public void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		ResHandler.setup(app, app.getPackageName());
		profile = UserProfile.loadProfile();
	}

	/**
	 * Returns the profile's skill instance of exactly the given class, not a subclass; the
	 * AssertionError names the class when the profile has none.
	 */
	private Skill shopSkill(Class<? extends Skill> cls) {
		for (Skill skill : profile.skills())
			if (skill.getClass() == cls)
				return skill;
		throw new AssertionError(cls);
	}

	@Test
	public void buyingIsRefusedWhenCoinsAreShortOrAtTheTopLevel() {
		Skill skill = shopSkill(TigerReloadTime.class);
		// A fresh profile has no coins, so the first buy is refused.
		assertFalse(skill.buy());
		profile.addGloryCoins(100);
		// Setting the instance to the length of its price list puts it at the top level, past the
		// last price, so even 100 coins cannot buy it and none are taken.
		skill.initWithLevel(skill.priceList.length);
		assertFalse(skill.buy());
		assertEquals(100, profile.gloryCoins());
		// initWithLevel changed the instance only, so the profile's stored level is still 0.
		assertEquals(0, profile.skillLevel(TigerReloadTime.class));
	}

	@Test
	public void boughtSkillsAreTheGeneralAndThePlayerFactionsOnes() {
		profile.setSkillLevel(TigerReloadTime.class, 2);
		profile.setSkillLevel(PrivateHitpoints.class, 1);
		profile.setSkillLevel(StartingFund.class, 1);
		// With a German player, the Private skill drops out of the bought list, leaving the Tiger
		// skill and the general starting fund.
		profile.setPlayerFaction(FactionGerman.class);

		ArrayList<Class<?>> bought = new ArrayList<Class<?>>();
		for (Skill skill : profile.boughtSkills())
			bought.add(skill.getClass());
		assertEquals(2, bought.size());
		assertTrue(bought.contains(TigerReloadTime.class) && bought.contains(StartingFund.class));

		profile.setPlayerFaction(FactionAmerican.class);
		// Switching to American still gives two: the faction skill changes and the general one
		// stays.
		assertEquals(2, profile.boughtSkills().size());
	}
}
