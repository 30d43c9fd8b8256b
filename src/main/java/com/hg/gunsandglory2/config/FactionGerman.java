/*
 * Sets up the German side in the same shape as the other faction classes. The constructor assigns
 * the inherited Faction fields: suffix, flag name, HUD sprites, speech clips, shop icons, unit
 * prices, and character popup texts with their portraits. It also puts the flag's collision entry
 * into the static map config keyed by FLAG_NAME. getUnitClass resolves each of the four
 * purchasable UnitTypes to the German unit class that is spawned for it.
 */
package com.hg.gunsandglory2.config;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.gunsandglory2.collision.CollisionData;
import com.hg.gunsandglory2.config.GameConfig.ObjectData;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.Grenadeer;
import com.hg.gunsandglory2.units.Marksman;
import com.hg.gunsandglory2.units.Medic;
import com.hg.gunsandglory2.units.TigerTankUnit;
import com.hg.gunsandglory2.wave.WaveConfig.UnitTypes;
import com.drateno.gunsandglory2.R;

public class FactionGerman extends Faction
{	
	public FactionGerman()
	{		
		SUFFIX = "_german";
		FLAG_NAME = "flag_german";
		ENEMYCOUNTER_SPRITE = "hud_enemycounter_flag_ge.png";
		PROFILE_INFO_SPRITE = "screens_infobox_fraction_ge.png";
		FACTION_ID = GameConfig.FactionList.FactionGerman;
		
		// Three success clips and five defeat clips are stored as raw resource ids.
		GENERIC_SUCESS_SOUNDS = new int[] {		
		R.raw.speech_german_success1, 
		R.raw.speech_german_success5, 
		R.raw.speech_german_success9,         
		};
		GENERIC_DEFEAT_SOUNDS = new int[] {
		R.raw.speech_german_dying1,
		R.raw.speech_german_dying2,
		R.raw.speech_german_dying4,
		R.raw.speech_german_dying5,
		R.raw.speech_german_dying7,
		};

		// The AT_Soldier slot shows the grenadier icon and Special_Type01 shows the medic,
		// matching the classes that getUnitClass returns for those keys.
		factoryImages.put(UnitTypes.Soldier, "hud_unitbuy_german_soldier.png");
		factoryImages.put(UnitTypes.Tank, "hud_unitbuy_german_tank.png");
		factoryImages.put(UnitTypes.AT_Soldier, "hud_unitbuy_german_grenadier.png");
		factoryImages.put(UnitTypes.Special_Type01, "hud_unitbuy_german_medic.png");
		
		// These costs are the same as the American ones: 2, 4, 3 and 5. Changing one side does not
		// change the other.
		factoryCosts.put(UnitTypes.Soldier, 2);
		factoryCosts.put(UnitTypes.Tank, 4);
		factoryCosts.put(UnitTypes.AT_Soldier, 3);
		factoryCosts.put(UnitTypes.Special_Type01, 5);
		
		// Sized 3 for the market slots 0 to 2 assigned below, with each text paired with its image
		// at the same index.
		CHARACTER_POPUP_TEXT_MARKET = new String[3];
		CHARACTER_POPUP_GFX_MARKET = new String[3];
		
		// ResHandler resolves the localized texts at construction, so resources must be available
		// before this faction is created.
		CHARACTER_POPUP_TEXT_PACK_LOCKED = ResHandler.getString(R.string.T_MENU_MAP_PACK_LOCKED_TEXT_GERMANY);
		CHARACTER_POPUP_GFX_PACK_LOCKED = "popup_char_ge_grenadier.png";
		
		CHARACTER_POPUP_TEXT_LEVEL_LOCKED = ResHandler.getString(R.string.T_MENU_LEVEL_LOCKED_TEXT_GERMANY);
		CHARACTER_POPUP_GFX_LEVEL_LOCKED = "popup_char_ge_marksman.png";
		
		CHARACTER_POPUP_TEXT_WELCOME_TO_SHOP = ResHandler.getString(R.string.T_GLORYSHOP_HINT_POPUP_GERMANY);
		CHARACTER_POPUP_GFX_WELCOME_TO_SHOP = "popup_char_ge_tank.png";
		
		CHARACTER_POPUP_TEXT_WRONG_FACTION = ResHandler.getString(R.string.T_GLORYSHOP_WARNING_POPUP_GERMANY);
		CHARACTER_POPUP_GFX_WRONG_FACTION = "popup_char_ge_marksman.png";
		
		// Every market slot shows the medic portrait; only the greeting text varies.
		CHARACTER_POPUP_TEXT_MARKET[0] = ResHandler.getString(R.string.T_MARKET_ENTER_GERMANY_01);
		CHARACTER_POPUP_GFX_MARKET[0] = "popup_char_ge_medic.png";
		
		CHARACTER_POPUP_TEXT_MARKET[1] = ResHandler.getString(R.string.T_MARKET_ENTER_GERMANY_02);
		CHARACTER_POPUP_GFX_MARKET[1] = "popup_char_ge_medic.png";
		
		CHARACTER_POPUP_TEXT_MARKET[2] = ResHandler.getString(R.string.T_MARKET_ENTER_GERMANY_03);
		CHARACTER_POPUP_GFX_MARKET[2] = "popup_char_ge_medic.png";
		
		CHARACTER_POPUP_WELCOME_BACK = "popup_char_ge_marksman.png";
		
		CHARACTER_POPUP_TEXT_ASK_FOR_OPENFEINT = ResHandler.getString(R.string.T_OPENFEINT_POPUP_GERMANY);
		CHARACTER_POPUP_GFX_ASK_FOR_OPENFEINT = "popup_char_ge_tank.png";
		
		//flag
		GameConfig.MapConfig.objectsCollisionData.put(FLAG_NAME, new ObjectData(new CollisionData(8, -20, -50), 0f, 0f));
	}
	
	/**
	 * Returns the correspondent unit class for this unit type.
	 * @param type Unit type
	 * @return the unit class, or null if this faction has none for the type
	 */
	@Override
	public Class<? extends GameObjectUnit> getUnitClass(UnitTypes type)
	{
		// Remains null for any type without a case, and callers receive that null. Passing a null
		// type throws NullPointerException at the switch.
		Class<? extends GameObjectUnit> retClass = null;
		switch(type)
		{
			case Tank:
				retClass = TigerTankUnit.class;
				break;
			case Soldier:
				retClass = Marksman.class;
				break;
			case AT_Soldier:
				retClass = Grenadeer.class;
				break;
			// No break is needed because this is the final case in the switch.
			case Special_Type01:
				retClass = Medic.class;
		}
		return retClass;
	}
}
