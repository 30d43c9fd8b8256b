/*
 * Stores best scores and achievement progress in a private shared-preferences file named
 * "highscores", and savegame bytes as files in the app's files directory. init must run before the
 * other methods, since each of them uses the context or preferences it sets.
 */
package com.hg.gunsandglory2.openfeint;

import android.content.Context;
import android.content.SharedPreferences;

import com.hg.gunsandglory2.achievements.Achievement;
import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.savegame.UserProfile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps achievement progress, best scores and cloud savegames on the device.
 */
public class LocalStorageClient implements HighscoreHandler.Client {

	private Context context;
	private SharedPreferences prefs;

	@Override
	public void init(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("highscores", Context.MODE_PRIVATE);
	}

	@Override
	public void postScore(UserProfile.LevelPackData data) {
		// Picks the leaderboard id for the player's faction: its FACTION_ID ordinal indexes the
		// pack's id array, so with ids {1, 2} ordinal 1 gives the key "score_2".
		int id = data.openFeintID[Faction.getFaction(UserProfile.currentProfile().playerFactionClass()).FACTION_ID.ordinal()];
		// Writes only a total that beats the stored best; a missing key counts as 0.
		if (data.totalScore() > prefs.getInt("score_" + id, 0))
			prefs.edit().putInt("score_" + id, data.totalScore()).commit();
	}

	@Override
	public float getAchievementProgress(Achievement achievement) {
		return prefs.getFloat("achievement_" + achievement.getOpenFeintID(), 0);
	}

	@Override
	public void unlockAchievement(Achievement achievement) {
		prefs.edit().putFloat("achievement_" + achievement.getOpenFeintID(), 1.0f).commit();
	}

	@Override
	public void updateAchievementProgress(Achievement achievement) {
		// Progress never goes down: the stored value and the achievement's current percentage are
		// compared and the larger is kept.
		float progress = Math.max(getAchievementProgress(achievement), achievement.getPercentageDone());
		prefs.edit().putFloat("achievement_" + achievement.getOpenFeintID(), progress).commit();
	}

	@Override
	public void storeSavegameFile(String name, byte[] data) {
		try {
			FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name));
			out.write(data);
			out.close();
		} catch (IOException e) {
			// A write failure is logged, not thrown, so the caller is not told of it.
			android.util.Log.e("Save", "Error storing " + name, e);
		}
	}
}
