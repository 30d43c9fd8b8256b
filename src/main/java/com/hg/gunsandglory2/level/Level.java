/*
 * Holds one shared instance for the running level. loadLevel builds it from a raw plist resource:
 * the map, the bases and the waves for the chosen difficulty. It then either places mines for a
 * fresh start or restores level fields and objects from a savegame. Each frame, update counts down
 * the preparation time, spawns the current wave's groups on a timer, runs units, shots and
 * collisions, then advances the wave or ends the level. Every wave start writes the auto savegame,
 * and saveLevelData writes the same keys that load reads back.
 */
package com.hg.gunsandglory2.level;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.gunsandglory2.achievements.AchievementManager;
import com.hg.gunsandglory2.collision.CollisionManager;
import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.crates.GameObjectCrate;
import com.hg.gunsandglory2.crates.Mine;
import com.hg.gunsandglory2.hud.HudLayer;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.objects.GameObject;
import com.hg.gunsandglory2.objects.GameObjectBase;
import com.hg.gunsandglory2.objects.GameObjectCoin;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.scenes.GameScene;
import com.hg.gunsandglory2.shots.ShotManager;
import com.hg.gunsandglory2.skills.Skill;
import com.hg.gunsandglory2.units.GameObjectUnit;
import com.hg.gunsandglory2.units.UnitManagerCollection;
import com.hg.gunsandglory2.wave.WaveConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The running level: loads the map and waves of a level and difficulty (or resumes a savegame),
 * counts down the preparation time, spawns the waves, drives units, shots and collisions each
 * frame and ends in victory after the last wave or in defeat when the base falls.
 */
public class Level {

	/** the level pack, in playing order; each name is a plist in res/raw */
	public static final String[] LEVEL_NAMES = { "level_pack1_1", "level_pack1_2" };

	public enum difficultyModes { Easy, Normal, Hard }

	/**
	 * Indexed by the difficultyModes ordinal, e.g. Hard picks the key waves_hard.
	 */
	public static String[] DIFFICULTY_WAVE_SUFFIX = { "_easy", "_normal", "_hard" };

	/** restart the wave: resume the save made at the start of the current wave */
	public static boolean forceLoadAuto = false;
	/** true while a savegame is restored */
	public static boolean loadSaveGame = false;

	private static Level sharedInstance;

	public String levelName;
	public int id;
	public int difficultyMode;
	public Faction playerFraction, enemyFraction;
	public GameObjectBase[] bases;
	/**
	 * currentWave counts from 1; the waves list is read at currentWave - 1.
	 */
	public int currentWave = 1, waveCount;
	public float preparationTime, preparationTimeBonus;
	public float bonusCoinChance;
	public int currentCash, score, stars, gloryCoins;
	public boolean won, ended;

	private WaveConfig waves;
	/**
	 * Spawn progress within the current wave; saved so a resumed game continues mid-wave.
	 */
	private int airDropsDone, groupIndex, spawnedInGroup;
	/**
	 * cashRemainder keeps the fractional cash not yet paid out.
	 */
	private float spawnTimer, cashRemainder;
	private ArrayList<Skill> skills;

	public static Level sharedInstance() {
		return sharedInstance;
	}

	/**
	 * Builds the level and its map; with loadSave (or forceLoadAuto for the wave-start save) a
	 * savegame of it is resumed when there is one.
	 */
	public static void loadLevel(String name, difficultyModes mode, boolean loadSave) {
		Level l = new Level();
		sharedInstance = l;
		l.levelName = name;
		l.difficultyMode = mode.ordinal();
		// -1 when the name is not in LEVEL_NAMES.
		l.id = java.util.Arrays.asList(LEVEL_NAMES).indexOf(name);
		UserProfile profile = UserProfile.currentProfile();
		l.playerFraction = Faction.getFaction(profile.playerFactionClass());
		l.enemyFraction = Faction.getFaction(profile.enemyFactionClass());
		NSDictionary data = NSDictionary.dictionaryWithContentsOfStream(ResHandler.getResources().openRawResource(
				ResHandler.getResources().getIdentifier(name, "raw", ResHandler.getContext().getPackageName())));
		NSDictionary save = null;
		// The file name needs levelName, playerFraction and difficultyMode, which are all set
		// above.
		if (forceLoadAuto || loadSave)
			save = profile.loadSaveGame(l.saveGameFile(forceLoadAuto));
		// A wave restart request is used once, so the next load is normal again.
		forceLoadAuto = false;
		// loadSaveGame is true only while load runs with a save.
		loadSaveGame = save != null;
		l.load(data, save);
		loadSaveGame = false;
	}

	private void load(NSDictionary data, NSDictionary save) {
		BackgroundMap map = BackgroundMap.createWithDictionary(levelName, data);
		CollisionManager.sharedInstance().setup(map);
		ArrayList<int[]> baseTiles = map.findTiles('B');
		bases = new GameObjectBase[baseTiles.size()];
		for (int i = 0; i < bases.length; i++) {
			CGGeometry.CGPoint p = map.convertTileToWorldPosition(baseTiles.get(i)[0], baseTiles.get(i)[1], true);
			bases[i] = GameObjectBase.createWithFaction(playerFraction, p.x, p.y, data.getIntValue("baseHitPoints"));
		}
		waves = WaveConfig.createWithArray((List<?>) data.objectForKey("waves" + DIFFICULTY_WAVE_SUFFIX[difficultyMode]));
		waveCount = waves.waves.size();
		currentCash = data.getIntValue("cash");
		skills = UserProfile.currentProfile().boughtSkills();
		// Skills act before preparationTime is computed, so any change they make to
		// preparationTimeBonus counts.
		for (Skill s : skills)
			s.upgradeLevelEffect(this);
		preparationTime = data.getFloatValue("preparationTime") + preparationTimeBonus;
		// Mines come from the map only on a fresh start; with a save, load restores the saved
		// level fields and objects instead.
		if (save == null) {
			for (int[] t : map.findTiles('M')) {
				CGGeometry.CGPoint p = map.convertTileToWorldPosition(t[0], t[1], true);
				Mine mine = Mine.create(data.getFloatValue("mineDamage"));
				mine.setPosition(p.x, p.y);
				map.addObject(mine);
			}
			return;
		}
		NSDictionary d = (NSDictionary) save.objectForKey("level");
		currentWave = d.getIntValue("currentWave");
		// The saved preparation time replaces the one from the data and skills.
		preparationTime = d.getFloatValue("preparationTime");
		currentCash = d.getIntValue("currentCash");
		cashRemainder = d.getFloatValue("cashRemainder");
		score = d.getIntValue("score");
		gloryCoins = d.getIntValue("gloryCoins");
		airDropsDone = d.getIntValue("airDropsDone");
		groupIndex = d.getIntValue("groupIndex");
		spawnedInGroup = d.getIntValue("spawnedInGroup");
		spawnTimer = d.getFloatValue("spawnTimer");
		List<?> hp = (List<?>) d.objectForKey("baseHitPoints");
		// Hit points match bases by index, which holds because findTiles scans the map in the same
		// order at save and load.
		for (int i = 0; i < bases.length; i++)
			bases[i].hitPoints = ((Number) hp.get(i)).floatValue();
		GameObject.loadObjects((List<?>) save.objectForKey("objects"));
	}

	/** the level's part of a savegame (UserProfile.saveGame) */
	public void saveLevelData(NSDictionary game) {
		NSDictionary d = new NSDictionary();
		d.setObject("currentWave", currentWave);
		d.setObject("preparationTime", preparationTime);
		d.setObject("currentCash", currentCash);
		d.setObject("cashRemainder", cashRemainder);
		d.setObject("score", score);
		d.setObject("gloryCoins", gloryCoins);
		d.setObject("airDropsDone", airDropsDone);
		d.setObject("groupIndex", groupIndex);
		d.setObject("spawnedInGroup", spawnedInGroup);
		d.setObject("spawnTimer", spawnTimer);
		ArrayList<Object> hp = new ArrayList<Object>();
		for (GameObjectBase b : bases)
			hp.add(b.hitPoints);
		d.setObject("baseHitPoints", hp);
		game.setObject("level", d);
	}

	/** the file PauseScreen saves to on exit, or the one saved at each wave's start */
	public String saveGameFile(boolean auto) {
		// E.g. for Normal with auto the name ends in the difficulty index 1 followed by
		// _auto.plist.
		return UserProfile.currentProfile().profileIdentifier() + name() + playerFraction.SUFFIX + difficultyMode
				+ (auto ? "_auto" : "") + ".plist";
	}

	public void onGameSceneInitialized(GameScene scene) {
		scene.addChild(HudLayer.sharedInstance(), 100);
	}

	public String name() {
		return levelName;
	}

	public int getDifficultyIndex() {
		return difficultyMode;
	}

	public int getAirDropsDone() {
		return airDropsDone;
	}

	public ArrayList<Skill> skills() {
		return skills;
	}

	public void addCurrentCash(int cash) {
		currentCash += cash;
	}

	/**
	 * A killed enemy: its score, its cash (averageCash on average) and, by bonusCoinChance, a
	 * bonus coin left where it fell.
	 */
	public void enemyKilled(GameObjectUnit unit) {
		score += unit.score;
		AchievementManager.sharedInstance().enemyKilled(unit.flameGrilledOnly);
		cashRemainder += unit.averageCash;
		// Only whole cash is paid. An averageCash of 2.5 pays 2 and keeps 0.5, so a second such
		// kill pays 3 and keeps 0.
		addCurrentCash((int) cashRemainder);
		cashRemainder -= (int) cashRemainder;
		if (CGGeometry.rand.nextFloat() < bonusCoinChance)
			GameObjectCoin.create(unit.position.x, unit.position.y);
	}

	/**
	 * One frame of the level; true once it has ended.
	 */
	public boolean update(float dt) {
		// After the end the level no longer advances; callers get true every frame.
		if (ended)
			return true;
		BackgroundMap.currentMap().update(dt);
		if (preparationTime > 0) {
			preparationTime -= dt;
			// The wave starts on the frame the countdown crosses zero; spawning begins the next
			// frame.
			if (preparationTime <= 0)
				startWave();
		} else {
			spawnUnits(dt);
		}
		UnitManagerCollection.sharedInstance().update(dt);
		ShotManager.sharedInstance().update(dt);
		CollisionManager.sharedInstance().resolveCollisions(dt);

		boolean spawned = groupIndex >= waves.waves.get(currentWave - 1).groups.size();
		// Defeat is decided by the first base's hit points and is checked before victory.
		if (bases[0].hitPoints <= 0) {
			end(false);
		} else if (preparationTime <= 0 && spawned && UnitManagerCollection.sharedInstance().getEnemyManager().units.isEmpty()) {
			if (currentWave < waveCount) {
				currentWave++;
				startWave();
			} else {
				end(true);
			}
		}
		return ended;
	}

	private void startWave() {
		preparationTime = 0;
		groupIndex = spawnedInGroup = 0;
		spawnTimer = 0;
		int[] drop = waves.waves.get(currentWave - 1).airDrop;
		if (drop != null) {
			CGGeometry.CGPoint p = BackgroundMap.currentMap().convertTileToWorldPosition(drop[0], drop[1], true);
			GameObjectCrate.create(p.x, p.y);
			airDropsDone++;
		}
		// The auto save, which forceLoadAuto later resumes, is written after the spawn state is
		// reset and the air drop is counted.
		UserProfile.currentProfile().saveGame(saveGameFile(true));
	}

	private void spawnUnits(float dt) {
		ArrayList<WaveConfig.Group> groups = waves.waves.get(currentWave - 1).groups;
		spawnTimer -= dt;
		// The loop can spawn several units in one long frame. Example: timer 0 and dt 0.016 give
		// -0.016, so one unit spawns. A delay of 1 then moves the timer to 0.984, and the next
		// spawn comes about a second later.
		while (spawnTimer <= 0 && groupIndex < groups.size()) {
			WaveConfig.Group g = groups.get(groupIndex);
			GameObjectUnit u = UnitManagerCollection.sharedInstance().getEnemyManager().spawnUnit(g.type);
			// The gap is the larger of the group delay and the unit's blobSpawnDelay.
			spawnTimer += Math.max(g.delay, u.blobSpawnDelay);
			// After g.count units the next group starts with a fresh count.
			if (++spawnedInGroup >= g.count) {
				groupIndex++;
				spawnedInGroup = 0;
			}
		}
	}

	private void end(boolean victory) {
		ended = true;
		won = victory;
		if (won) {
			float hp = 0, max = 0;
			for (GameObjectBase b : bases) {
				hp += b.hitPoints;
				max += b.maxHitPoints;
			}
			// Stars follow the remaining base health: full gives 3, at least half gives 2,
			// otherwise 1. E.g. 60 of 100 gives 2 and 40 gives 1.
			stars = hp >= max ? 3 : hp * 2 >= max ? 2 : 1;
		}
		HudLayer.sharedInstance().showLevelEnd();
	}
}
