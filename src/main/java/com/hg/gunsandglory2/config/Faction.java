/*
 * Keeps one instance per faction subclass, created by reflection the first time getFaction asks
 * for it and returned on every later call. The public fields hold the faction's sprite names,
 * sounds, popup texts, and per-unit-type factory images and costs. getUnitClass maps a unit type
 * to the faction's unit class.
 */
package com.hg.gunsandglory2.config;

import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.wave.WaveConfig.UnitTypes;

import java.util.HashMap;

/**
 * Base of the faction configurations; one shared instance per class, built on first request.
 */
public abstract class Faction {

	/**
	 * Keyed by the concrete class, and read and written only inside the synchronized getFaction.
	 */
	private static final HashMap<Class<? extends Faction>, Faction> factions = new HashMap<Class<? extends Faction>, Faction>();

	public String SUFFIX;
	public String FLAG_NAME;
	public String ENEMYCOUNTER_SPRITE;
	public String PROFILE_INFO_SPRITE;
	public GameConfig.FactionList FACTION_ID;
	public int[] GENERIC_SUCESS_SOUNDS;
	public int[] GENERIC_DEFEAT_SOUNDS;
	/**
	 * HudLayer makes a buy button only for types that have an image here and then reads the cost
	 * of the same type, so both maps need matching keys.
	 */
	public final HashMap<UnitTypes, String> factoryImages = new HashMap<UnitTypes, String>();
	public final HashMap<UnitTypes, Integer> factoryCosts = new HashMap<UnitTypes, Integer>();
	public String CHARACTER_POPUP_TEXT_PACK_LOCKED, CHARACTER_POPUP_GFX_PACK_LOCKED;
	public String CHARACTER_POPUP_TEXT_LEVEL_LOCKED, CHARACTER_POPUP_GFX_LEVEL_LOCKED;
	public String CHARACTER_POPUP_TEXT_WELCOME_TO_SHOP, CHARACTER_POPUP_GFX_WELCOME_TO_SHOP;
	public String CHARACTER_POPUP_TEXT_WRONG_FACTION, CHARACTER_POPUP_GFX_WRONG_FACTION;
	public String CHARACTER_POPUP_TEXT_ASK_FOR_OPENFEINT, CHARACTER_POPUP_GFX_ASK_FOR_OPENFEINT;
	public String[] CHARACTER_POPUP_TEXT_MARKET, CHARACTER_POPUP_GFX_MARKET;
	public String CHARACTER_POPUP_WELCOME_BACK;

	public static synchronized Faction getFaction(Class<? extends Faction> cls) {
		Faction faction = factions.get(cls);
		if (faction == null) {
			try {
				// Needs an accessible no-argument constructor. Any failure is rethrown unchecked
				// and nothing is cached, so a later call tries again.
				faction = cls.newInstance();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			factions.put(cls, faction);
		}
		return faction;
	}

	public abstract Class<? extends GameObjectUnit> getUnitClass(UnitTypes type);
}
