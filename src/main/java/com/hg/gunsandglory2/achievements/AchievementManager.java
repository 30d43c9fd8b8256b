/*
 * Keeps one shared manager that counts the kills of the current level and updates three
 * achievements through HighscoreHandler. Progress is a 0..1 fraction, and a progress of exactly 1
 * unlocks the achievement instead of updating it.
 */
package com.hg.gunsandglory2.achievements;

import com.hg.gunsandglory2.openfeint.HighscoreHandler;

/**
 * Tracks the achievement conditions while playing and reports them through the HighscoreHandler.
 */
public class AchievementManager {

	public static final int KILLS_IN_LEVEL = 50;
	public static final int KILLS_TOTAL = 1000;

	private static AchievementManager instance;

	public final Achievement flameGrilled = new Achievement("Flame Grilled", 1);
	public final Achievement killsInLevel = new Achievement("Hold The Line", 2);
	public final Achievement killsTotal = new Achievement("Veteran", 3);

	private int levelKills;

	public static synchronized AchievementManager sharedInstance() {
		if (instance == null)
			instance = new AchievementManager();
		return instance;
	}

	/** Starts the counting of a new level. */
	public void resetAfterUnschedule() {
		// Must run at each level start, or levelKills carries over into the next level.
		levelKills = 0;
	}

	/** An enemy unit was killed by the player's units. */
	public void enemyKilled(boolean flameGrilledOnly) {
		if (flameGrilledOnly)
			report(flameGrilled, 1.0f);
		levelKills++;
		// For example, the 25th kill of a level reports 25/50 = 0.5. From the 50th kill on, the
		// value is clamped to 1 and unlocks the achievement.
		report(killsInLevel, (float) levelKills / KILLS_IN_LEVEL);
		// The total is not counted here but rebuilt from the stored progress. Stored 0.1 gives
		// round(100) + 1 = 101 kills, reported as 0.101.
		int kills = Math.round(HighscoreHandler.getAchievementProgress(killsTotal) * KILLS_TOTAL) + 1;
		report(killsTotal, (float) kills / KILLS_TOTAL);
	}

	void report(Achievement achievement, float progress) {
		// Achievements that are already unlocked are skipped, so later kills send nothing more for
		// them.
		if (HighscoreHandler.isAchievementUnlocked(achievement))
			return;
		achievement.setPercentageDone(progress);
		if (achievement.getPercentageDone() == 1.0f)
			HighscoreHandler.unlockAchievement(achievement);
		else
			HighscoreHandler.updateAchievementProgress(achievement);
	}
}
