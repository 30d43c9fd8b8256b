/*
 * Fans scores, achievement progress and savegame uploads out to a list of back-end clients that
 * init() fills: a local storage client always, plus an OpenFeint client when the "openfeint"
 * feature is configured. Achievement progress is read as the highest value any client reports.
 * Progress marked as delayed waits in a static cache, and savegame names wait in a queue with no
 * duplicates, until publishCache() sends both out. All state is static, so init() must run before
 * the other calls, which otherwise loop over an empty list; each further init() call appends more
 * clients.
 */
package com.hg.gunsandglory2.openfeint;

import android.content.Context;
import android.util.Log;

import com.hg.android.Configuration;
import com.hg.gunsandglory2.achievements.Achievement;
import com.hg.gunsandglory2.savegame.UserProfile;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HighscoreHandler {

	public static final String SAVEGAME_PREFIX_CAMPAIGN = "campaign_";

	/**
	 * Latest progress per achievement held back by delayed updates; a later put for the same
	 * achievement replaces the earlier value.
	 */
	static HashMap<Achievement, Float> offlineAchievementCache = new HashMap<Achievement, Float>();
	/**
	 * Savegame names waiting for publishCache(), kept unique by requestCloudSync().
	 */
	static ArrayList<String> requestCloudSync = new ArrayList<String>();

	/**
	 * Back end that receives game results; every public method of the handler loops over all
	 * registered clients in the order they were added.
	 */
	public static interface Client {
		void init(Context context);

		void postScore(UserProfile.LevelPackData data);

		float getAchievementProgress(Achievement achievement);

		void unlockAchievement(Achievement achievement);

		void updateAchievementProgress(Achievement achievement);

		void storeSavegameFile(String name, byte[] data);
	}

	static ArrayList<Client> clients = new ArrayList<Client>();

	public static void init(Context context) {
		Client client = new LocalStorageClient();
		client.init(context);
		clients.add(client);
		
		System.out.println("Try to :CLient added!");
		// The config lookup returns null when the feature is absent, which leaves only the local
		// client.
		if(Configuration.getFeature("openfeint") != null){
			
			client = new OpenFeintClient();
			client.init(context);
			clients.add(client);
			
			System.out.println("CLient added!");
		}
	}

	public static void postScore(UserProfile.LevelPackData data) {
		for (Client client : clients) {
			client.postScore(data);
		}
	}

	public static float getAchievementProgress(Achievement achievement) {
		// Starting at 0 means progress is 0 when there are no clients; otherwise the highest value
		// any client reports wins.
		float progress = 0;
		for (Client client : clients) {
			progress = Math.max(progress, client.getAchievementProgress(achievement));
		}
		return progress;
	}

	public static boolean isAchievementUnlocked(Achievement achievement) {
		// Exact comparison: only a reported value of exactly 1.0 counts as unlocked.
		return getAchievementProgress(achievement) == 1.0f;
	}

	public static void unlockAchievement(Achievement achievement) {
		for (Client client : clients) {
			client.unlockAchievement(achievement);
		}
	}

	public static void addAchievementProgress(Achievement achievement, float add,
			float granularity, boolean delayed) {
		float current = getAchievementProgress(achievement);
		current += add;
		// A NaN granularity skips rounding; otherwise progress is rounded to the nearest
		// 1/granularity, e.g. granularity 4 and a sum of 0.3 gives (int)(1.2+0.5)=1, so 0.25.
		if (!Float.isNaN(granularity)) {
			current = (int) (current * granularity + 0.5f) / granularity;
		}
		updateAchievementProgressInternal(achievement, current, delayed);
	}

	public static void updateAchievementProgress(Achievement achievement) {
		float current = getAchievementProgress(achievement);
		float nActual = achievement.getPercentageDone();
		current = Math.max(current, nActual);
		updateAchievementProgressInternal(achievement, current, false);
	}

	// Completed or non-delayed progress goes to the clients at once, the rest waits for publishCache()
	private static void updateAchievementProgressInternal(Achievement achievement, float current,
			boolean delayed) {
		// Clients receive only the achievement, not current; current decides the route and is the
		// value the cache stores.
		if (current == 1.0f || !delayed) {
			for (Client client : clients) {
				client.updateAchievementProgress(achievement);
			}
		} else {
			offlineAchievementCache.put(achievement, current);
		}
	}

	public static void requestCloudSync(String name) {
		if (!requestCloudSync.contains(name)) {
			requestCloudSync.add(name);
		}
	}

	public static void publishCache() {
		// Cached entries are replayed with delayed=false, so each goes straight to the clients
		// before the cache is emptied.
		for (Map.Entry<Achievement, Float> e : offlineAchievementCache.entrySet()) {
			updateAchievementProgressInternal(e.getKey(), e.getValue(), false);
		}
		offlineAchievementCache.clear();

		while (!requestCloudSync.isEmpty()) {
			final String key = requestCloudSync.get(0);
			// Each name leaves the queue before it is processed, so a failing save is logged and
			// dropped instead of retried forever.
			requestCloudSync.remove(0);
			try {
				ByteArrayOutputStream bout = null;
				byte[] data;
				DataOutputStream dout = new DataOutputStream(bout = new ByteArrayOutputStream());

				dout.close();
				data = bout.toByteArray();

				// Logs the payload as space-separated two-digit hex bytes.
				StringBuffer sb = new StringBuffer();
				for (byte b : data) {
					if (sb.length() > 0) {
						sb.append(" ");
					}
					sb.append(String.format("%02X", b));
				}
				Log.i("OpenFeint", "save " + key + ": " + sb.toString());
				for (Client client : clients) {
					client.storeSavegameFile(key, data);
				}

			} catch (IOException e) {
				Log.e("Save", "Error saving data for " + key, e);
			}
		}
	}
}
