/*
 * Sets up the American side. The constructor fills the inherited Faction fields with this side's
 * suffix, flag, HUD sprites, speech clips, shop icons, unit prices and character popup texts and
 * images. It also registers the flag's collision data in the shared map config under FLAG_NAME, so
 * every construction writes to that static map. getUnitClass then maps the same UnitTypes keys to
 * concrete unit classes, so each icon and price matches a unit that can be spawned.
 */
package com.hg.gunsandglory2.config;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.gunsandglory2.collision.CollisionData;
import com.hg.gunsandglory2.config.GameConfig.ObjectData;
import com.hg.gunsandglory2.units.Flamer;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.Private;
import com.hg.gunsandglory2.units.ShermanTankUnit;
import com.hg.gunsandglory2.units.TankBuster;
import com.hg.gunsandglory2.wave.WaveConfig.UnitTypes;
import com.drateno.gunsandglory2.R;

public class FactionAmerican extends Faction
{	
	public FactionAmerican()
	{		
		SUFFIX = "_american";
		FLAG_NAME = "flag_american";
		ENEMYCOUNTER_SPRITE = "hud_enemycounter_flag_us.png";
		PROFILE_INFO_SPRITE = "screens_infobox_fraction_us.png";
		FACTION_ID = GameConfig.FactionList.FactionAmerican;
		
		// Success and defeat speech clips are held as resource id arrays of three and five
		// entries.
		GENERIC_SUCESS_SOUNDS = new int[] {
		R.raw.speech_american_success3,
		R.raw.speech_american_success6,
		R.raw.speech_american_success9,
		};
		GENERIC_DEFEAT_SOUNDS = new int[] {
		R.raw.speech_american_dying1,
		R.raw.speech_american_dying2,
		R.raw.speech_american_dying3,
		R.raw.speech_american_dying4,
		R.raw.speech_american_dying7,
		};
		
		// Icons and prices use the same four UnitTypes keys, so each buyable type has both an
		// image and a cost.
		factoryImages.put(UnitTypes.Soldier, "hud_unitbuy_us_gi.png");
		factoryImages.put(UnitTypes.Tank, "hud_unitbuy_us_tank.png");
		factoryImages.put(UnitTypes.AT_Soldier, "hud_unitbuy_us_tankbuster.png");
		factoryImages.put(UnitTypes.Special_Type01, "hud_unitbuy_us_flamer.png");
		
		// Prices range from 2 for the basic soldier to 5 for the Special_Type01 unit, which is the
		// dearest.
		factoryCosts.put(UnitTypes.Soldier, 2);
		factoryCosts.put(UnitTypes.Tank, 4);
		factoryCosts.put(UnitTypes.AT_Soldier, 3);
		factoryCosts.put(UnitTypes.Special_Type01, 5);
		
		// Both market arrays are sized 3 to fit the fixed slots 0 to 2 filled below. A fourth
		// index would throw ArrayIndexOutOfBoundsException.
		CHARACTER_POPUP_TEXT_MARKET = new String[3];
		CHARACTER_POPUP_GFX_MARKET = new String[3];
		
		// Popup texts are read through ResHandler while the constructor runs, so string resources
		// must be loadable by then.
		CHARACTER_POPUP_TEXT_PACK_LOCKED = ResHandler.getString(R.string.T_MENU_MAP_PACK_LOCKED_TEXT_AMERICAN);
		CHARACTER_POPUP_GFX_PACK_LOCKED = "popup_char_us_tankbuster.png";
		
		CHARACTER_POPUP_TEXT_LEVEL_LOCKED = ResHandler.getString(R.string.T_MENU_LEVEL_LOCKED_TEXT_AMERICAN);
		CHARACTER_POPUP_GFX_LEVEL_LOCKED = "popup_char_us_gi.png";
		
		CHARACTER_POPUP_TEXT_WELCOME_TO_SHOP = ResHandler.getString(R.string.T_GLORYSHOP_HINT_POPUP_AMERICAN);
		CHARACTER_POPUP_GFX_WELCOME_TO_SHOP = "popup_char_us_tank.png";
		
		CHARACTER_POPUP_TEXT_WRONG_FACTION = ResHandler.getString(R.string.T_GLORYSHOP_WARNING_POPUP_AMERICAN);
		CHARACTER_POPUP_GFX_WRONG_FACTION = "popup_char_us_gi.png";
		
		// All three market greetings use the same flamer portrait and differ only in their text.
		CHARACTER_POPUP_TEXT_MARKET[0] = ResHandler.getString(R.string.T_MARKET_ENTER_USA_01);
		CHARACTER_POPUP_GFX_MARKET[0] = "popup_char_us_flamer.png";
		
		CHARACTER_POPUP_TEXT_MARKET[1] = ResHandler.getString(R.string.T_MARKET_ENTER_USA_02);
		CHARACTER_POPUP_GFX_MARKET[1] = "popup_char_us_flamer.png";
		
		CHARACTER_POPUP_TEXT_MARKET[2] = ResHandler.getString(R.string.T_MARKET_ENTER_USA_03);
		CHARACTER_POPUP_GFX_MARKET[2] = "popup_char_us_flamer.png";
		
		CHARACTER_POPUP_WELCOME_BACK = "popup_char_us_gi.png";
				
		CHARACTER_POPUP_TEXT_ASK_FOR_OPENFEINT = ResHandler.getString(R.string.T_OPENFEINT_POPUP_AMERICAN);
		CHARACTER_POPUP_GFX_ASK_FOR_OPENFEINT = "popup_char_us_tank.png";
		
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
		// Starts as null, so any type without a case below is returned as null. A null type makes
		// the switch itself throw NullPointerException.
		Class<? extends GameObjectUnit> retClass = null;
		switch(type)
		{
			case Tank:
				retClass = ShermanTankUnit.class;
				break;
			case Soldier:
				retClass = Private.class;
				break;
			case AT_Soldier:
				retClass = TankBuster.class;
				break;
			// This is the last case, so leaving the switch here has the same effect as a break.
			case Special_Type01:
				retClass = Flamer.class;
		}
		return retClass;
	}
}
