package com.hg.gunsandglory2.skills;

import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.units.GameObjectUnit;

/**
 * An upgrade bought in the glory shop, level by level, with glory coins.
 */
public abstract class Skill {

	@SuppressWarnings("unchecked")
	public static final Class<? extends Skill>[] ALL_SKILLS = new Class[] { BaseHitpoints.class, BonusCoinChance.class,
			PreparationTime.class, StartingFund.class, FlamingFrenzyChance.class, FlamingSoldierDPS.class,
			FlamingSoldierFlameRange.class, GrenadierAP.class, GrenadierHitpoints.class, GrenadierSplashDamageArea.class,
			MarksmanRange.class, MarksmanReloadTime.class, MarksmanSpeed.class, MedicAreaRange.class,
			MedicHealReloadTime.class, PrivateHitpoints.class, PrivateSpeed.class, PrivateVolleysize.class,
			ShermanDamage.class, ShermanHitpoints.class, SkilledMedicChance.class, TankbusterBaseArmor.class,
			TankbusterDamage.class, TankbusterRange.class, TigerBaseArmor.class, TigerCriticalChance.class,
			TigerReloadTime.class };

	public String iconSprite, effectSprite, name, description;
	public int[] priceList;
	/** 0 American, 1 German, 99 general */
	public int superCategory;
	public int category;
	/** The faction whose units the skill upgrades; null for general skills */
	public Class<? extends Faction> faction;

	private int currentLevel;

	public void initWithLevel(int level) {
		currentLevel = level;
	}

	public int getCurrentLevel() {
		return currentLevel;
	}

	protected abstract String getValueString();

	public String valueString() {
		return getValueString();
	}

	/** Price of the next level, -1 at the top level. */
	public int nextPrice() {
		return currentLevel < priceList.length ? priceList[currentLevel] : -1;
	}

	/** Buys the next level; refused at the top level or when the glory coins are short. */
	public boolean buy() {
		int price = nextPrice();
		if (price < 0 || UserProfile.currentProfile().gloryCoins() < price)
			return false;
		upgrade();
		return true;
	}

	/** Charges the next level's price, raises the level and keeps it in the profile. */
	public void upgrade() {
		UserProfile profile = UserProfile.currentProfile();
		profile.addGloryCoins(-nextPrice());
		currentLevel++;
		profile.setSkillLevel(getClass(), currentLevel);
	}

	public abstract void upgradeUnitEffect(GameObjectUnit unit);

	public abstract void upgradeLevelEffect(Level level);

	public abstract void upgradeCrateEffect(GameObjectCrate crate);
}
