/*
 * Wraps one dictionary holding the whole profile, read from profile.plist in the app's files
 * directory and written back by saveToDisk. loadProfile sets the static profile that
 * currentProfile returns, so it must run before anything reads the profile. Integer values go
 * through get and set, under keys built from a prefix, often a level name, and the faction class's
 * simple name. Savegames are separate files in a savegames folder, built from the objects gathered
 * through a dispatched event plus the level's own data.
 */
package com.hg.gunsandglory2.savegame;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.config.FactionAmerican;
import com.hg.gunsandglory2.config.FactionGerman;
import com.hg.gunsandglory2.level.Level;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.openfeint.HighscoreHandler;
import com.hg.gunsandglory2.skills.Skill;

import java.io.File;
import java.util.ArrayList;

/**
 * The player's profile: factions, progress, glory coins and bought skills, kept in one plist.
 */
public class UserProfile {

	/**
	 * When false, saveGame does nothing and loadSaveGame returns null.
	 */
	public static boolean ENABLE_SAVEGAMES = true;
	public static boolean UNLOCK_ALL_PACKS = false;
	/**
	 * Read by the level selection, where it opens every level regardless of progress.
	 */
	public static boolean UNLOCK_ALL_LEVELS = false;

	/** Leaderboard ids of the level pack, by faction ordinal */
	static final int[] PACK_OPENFEINT_IDS = { 1, 2 };

	/**
	 * Set by loadProfile; null until it has run.
	 */
	private static UserProfile current;

	private final NSDictionary data;

	/** Best scores of the player faction in one level pack. */
	public static class LevelPackData {
		/**
		 * Indexed by faction ordinal; the local score client picks the player's entry to build its
		 * key.
		 */
		public int[] openFeintID;
		public int[] scores;

		public LevelPackData(int[] openFeintID, int[] scores) {
			this.openFeintID = openFeintID;
			this.scores = scores;
		}

		/**
		 * Sums every level's score; a level never won adds 0, since levelScore defaults to 0.
		 */
		public int totalScore() {
			int total = 0;
			for (int score : scores)
				total += score;
			return total;
		}
	}

	private UserProfile(NSDictionary data) {
		this.data = data;
	}

	public static UserProfile currentProfile() {
		return current;
	}

	/** Loads the profile from disk, or starts a new one. */
	public static synchronized UserProfile loadProfile() {
		// The read result decides the path: null starts a fresh profile with default factions.
		NSDictionary data = NSDictionary.dictionaryWithContentsOfFile(file("profile.plist").getPath());
		current = new UserProfile(data != null ? data : new NSDictionary());
		// Only a new profile gets the default factions; a loaded one keeps its stored classes.
		if (data == null) {
			current.setPlayerFaction(FactionAmerican.class);
			current.setEnemyFaction(FactionGerman.class);
		}
		return current;
	}

	private static File file(String name) {
		return new File(ResHandler.getContext().getFilesDir(), name);
	}

	public synchronized void saveToDisk() {
		data.writeToFile(file("profile.plist").getPath());
	}

	private int get(String key) {
		Object value = data.objectForKey(key);
		// Absent keys read as 0, so unset coins, stars, levels and counters start at zero; stored
		// values must be Numbers.
		return value == null ? 0 : ((Number) value).intValue();
	}

	private void set(String key, int value) {
		data.setObject(key, value);
	}

	public String profileIdentifier() {
		return "profile_";
	}

	public synchronized int gloryCoins() {
		return get("gloryCoins");
	}

	public synchronized void addGloryCoins(int coins) {
		set("gloryCoins", gloryCoins() + coins);
	}

	public synchronized int getCurrentFaction() {
		return get("currentFaction");
	}

	public synchronized void setCurrentFaction(int faction) {
		set("currentFaction", faction);
	}

	public synchronized void setPlayerFaction(Class<? extends Faction> faction) {
		// Stored as the fully qualified class name so factionClass can rebuild the class with
		// Class.forName.
		data.setObject("playerFaction", faction.getName());
	}

	public synchronized void setEnemyFaction(Class<? extends Faction> faction) {
		data.setObject("enemyFaction", faction.getName());
	}

	public Class<? extends Faction> playerFactionClass() {
		return factionClass("playerFaction");
	}

	public Class<? extends Faction> enemyFactionClass() {
		return factionClass("enemyFaction");
	}

	@SuppressWarnings("unchecked")
	private synchronized Class<? extends Faction> factionClass(String key) {
		try {
			// An unknown class name is rethrown as an unchecked exception.
			return (Class<? extends Faction>) Class.forName((String) data.objectForKey(key));
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Zero-based; the levels up to it are open. */
	public synchronized int factionLevel(Class<? extends Faction> faction) {
		// 0 when nothing is won yet; levelWon raises it to the index after the won level.
		return get("level_" + faction.getSimpleName());
	}

	public synchronized int starCount(Class<? extends Faction> faction) {
		int stars = 0;
		for (String level : Level.LEVEL_NAMES)
			stars += get("stars_" + level + "_" + faction.getSimpleName());
		return stars;
	}

	public synchronized void increaseUnitsUpgraded(Class<? extends Faction> faction) {
		set("upgraded_" + faction.getSimpleName(), get("upgraded_" + faction.getSimpleName()) + 1);
	}

	public synchronized void setHasRateMeClicked(boolean clicked) {
		set("rateMeClicked", clicked ? 1 : 0);
	}

	public synchronized int levelStars(String levelName) {
		return get("stars_" + levelName + "_" + playerFactionClass().getSimpleName());
	}

	public synchronized int levelScore(String levelName) {
		return get("score_" + levelName + "_" + playerFactionClass().getSimpleName());
	}

	/**
	 * Records a won level for the player faction: best score and stars, a glory coin for each new
	 * star, the next level opened; then posts the pack's score.
	 */
	public synchronized void levelWon(String levelName, int score, int stars) {
		String faction = playerFactionClass().getSimpleName();
		// The coins equal the star gain: 1 star stored and 3 earned adds 2 coins. levelStars is
		// read again before the set below, so it still gives the old count.
		if (stars > levelStars(levelName)) {
			addGloryCoins(stars - levelStars(levelName));
			set("stars_" + levelName + "_" + faction, stars);
		}
		if (score > levelScore(levelName))
			set("score_" + levelName + "_" + faction, score);
		// indexOf gives -1 for a name not in LEVEL_NAMES, so index + 1 is 0 and cannot raise a
		// stored level of 0 or more.
		int index = java.util.Arrays.asList(Level.LEVEL_NAMES).indexOf(levelName);
		// Only raises, so replaying an earlier level never locks later ones; winning index 2
		// stores 3.
		if (index + 1 > factionLevel(playerFactionClass()))
			set("level_" + faction, index + 1);
		// Posts the whole pack's total after every win, even when no score improved.
		HighscoreHandler.postScore(levelPack());
	}

	public synchronized LevelPackData levelPack() {
		int[] scores = new int[Level.LEVEL_NAMES.length];
		for (int i = 0; i < scores.length; i++)
			scores[i] = levelScore(Level.LEVEL_NAMES[i]);
		// Every pack shares the same static id array rather than a copy.
		return new LevelPackData(PACK_OPENFEINT_IDS, scores);
	}

	public synchronized int skillLevel(Class<? extends Skill> skill) {
		return get("skill_" + skill.getSimpleName());
	}

	public synchronized void setSkillLevel(Class<? extends Skill> skill, int level) {
		set("skill_" + skill.getSimpleName(), level);
	}

	/** Every skill at its bought level. */
	public ArrayList<Skill> skills() {
		ArrayList<Skill> skills = new ArrayList<Skill>();
		for (Class<? extends Skill> cls : Skill.ALL_SKILLS) {
			try {
				// Each skill class needs an accessible no-argument constructor; any failure here
				// becomes an unchecked exception.
				Skill skill = cls.newInstance();
				skill.initWithLevel(skillLevel(cls));
				skills.add(skill);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return skills;
	}

	/** The bought skills that apply to the player faction. */
	public ArrayList<Skill> boughtSkills() {
		// A skill counts as bought at level 1 or more, and applies when it has no faction or the
		// player's faction.
		ArrayList<Skill> bought = new ArrayList<Skill>();
		for (Skill skill : skills())
			if (skill.getCurrentLevel() > 0 && (skill.faction == null || skill.faction == playerFactionClass()))
				bought.add(skill);
		return bought;
	}

	/** Saves the running level and its savable objects (event 20). */
	public void saveGame(String fileName) {
		if (!ENABLE_SAVEGAMES)
			return;
		NSDictionary game = new NSDictionary();
		ArrayList<NSDictionary> objects = new ArrayList<NSDictionary>();
		// The list goes out with event 20 so the savable objects can add their dictionaries before
		// it is stored.
		GameEventDispatcher.sharedDispatcher().sendMessage(20, objects);
		game.setObject("objects", objects);
		Level.sharedInstance().saveLevelData(game);
		File dir = file("savegames");
		// Creates the savegames folder on first save; loadSaveGame and deleteSaveGames use the
		// same folder.
		dir.mkdirs();
		game.writeToFile(new File(dir, fileName).getPath());
	}

	public NSDictionary loadSaveGame(String fileName) {
		if (!ENABLE_SAVEGAMES)
			return null;
		return NSDictionary.dictionaryWithContentsOfFile(new File(file("savegames"), fileName).getPath());
	}

	public void deleteSaveGames(String levelName, String factionSuffix) {
		File[] files = file("savegames").listFiles();
		// listFiles gives null when the folder does not exist yet, as before any save.
		if (files == null)
			return;
		// Matches by the prefix "profile_" plus level name plus suffix, so every savegame with
		// that prefix is deleted.
		for (File f : files)
			if (f.getName().startsWith(profileIdentifier() + levelName + factionSuffix))
				f.delete();
	}
}
