/*
 * Connects the game to the OpenFeint SDK, both as one HighscoreHandler client and as the SDK's
 * delegate. init() configures and starts the SDK without a login, then updateLists() fetches
 * leaderboards and achievements asynchronously into maps keyed by resource ID. Until those
 * callbacks succeed, lookups return null and score and achievement calls do nothing. Scores,
 * unlocks, progress and cloud saves go out through SDK callbacks that only log their outcome.
 * Opening the dashboard flushes HighscoreHandler's deferred data, and a login refreshes the lists.
 */
package com.hg.gunsandglory2.openfeint;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.Gravity;

import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.openfeint.api.Notification;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.CloudStorage;
import com.openfeint.api.resource.CurrentUser;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.resource.User;
import com.drateno.gunsandglory2.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenFeintClient extends OpenFeintDelegate implements HighscoreHandler.Client {

	/**
	 * Set by the updateLists() callbacks; null until the first successful fetch, and replaced
	 * whole on each refresh.
	 */
	private List<Leaderboard> leaderboards;
	private Map<String, Leaderboard> leaderboardsById;
	private List<Achievement> achievements;
	private Map<String, Achievement> achievementsById;

	@Override
	public void init(Context context) {
		Resources res = context.getResources();
		Map<String, Object> options = new HashMap<String, Object>();
		options.put("SettingCloudStorageCompressionStrategy",
				"CloudStorageCompressionStrategyDefault");
		options.put("RequestedOrientation",
				android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		options.put("NotificationGravity", Gravity.TOP);
		// App name, key, secret and ID all come from string resources.
		OpenFeintSettings settings = new OpenFeintSettings(res.getString(R.string.T_APPNAME),
				res.getString(R.string.openfeint_key), res.getString(R.string.openfeint_secret), res
						.getString(R.string.openfeint_id), options);
		Notification.setDelegate(new Notification.Delegate() {
			// Achievement notifications are suppressed
			@Override
			public boolean canShowNotification(Notification notification) {
				switch (notification.getCategory()) {
				case Achievement:
					return false;
				default:
					// Every other category falls back to the SDK's default decision.
					return super.canShowNotification(notification);
				}
			}
			@Override
			public void notificationWillShow(Notification notification) {
				super.notificationWillShow(notification);
			}
		});

		// Starts the SDK without a login prompt; this object, as delegate, receives the login and
		// dashboard events below.
		OpenFeint.initializeWithoutLoggingIn(context, settings, this);
		// Fetched at once; userLoggedIn() fetches again after a login.
		updateLists();
	}

	/**
	 * The two requests are asynchronous and independent; each replaces its list and rebuilds its
	 * ID map only on success, so a failure keeps the previous data.
	 */
	public void updateLists() {
		Leaderboard.list(new Leaderboard.ListCB() {

			@Override
			public void onSuccess(List<Leaderboard> resources) {
				leaderboards = resources;
				leaderboardsById = new HashMap<String, Leaderboard>();
				for (Leaderboard lb : resources) {
					leaderboardsById.put(lb.resourceID(), lb);
				}
			}

			@Override
			public void onFailure(String exceptionMessage) {
				Log.w("OpenFeint", "couldn't get leaderboards: " + exceptionMessage);
				super.onFailure(exceptionMessage);
			}
		});

		Achievement.list(new Achievement.ListCB() {
			@Override
			public void onSuccess(List<Achievement> achievementList) {
				achievements = achievementList;
				achievementsById = new HashMap<String, Achievement>();
				for (Achievement a : achievementList) {
					achievementsById.put(a.resourceID(), a);
				}
			}

			@Override
			public void onFailure(String exceptionMessage) {
				Log.w("OpenFeint", "couldn't get achievements: " + exceptionMessage);
				super.onFailure(exceptionMessage);
			}
		});
	}

	private CurrentUser getCurrentUser() {
		return OpenFeint.getCurrentUser();
	}

	private Leaderboard getLeaderBoard(UserProfile.LevelPackData data) {
		Leaderboard lb = null;
		
		if (leaderboardsById != null) {
			// The player's faction ordinal indexes the level pack's openFeintID array, and that ID
			// as a decimal string is the leaderboard's resource ID.
			int faction = Faction.getFaction(
					UserProfile.currentProfile().playerFactionClass()).FACTION_ID.ordinal();
			int levelId = data.openFeintID[faction];
			lb = leaderboardsById.get(Integer.toString(levelId));
		}
		return lb;
	}
	
	@Override
	public void postScore(final UserProfile.LevelPackData data) {
		final Leaderboard lb = getLeaderBoard(data);
		int newScore = data.totalScore();

		// Scores of zero or less and unknown leaderboards are skipped.
		if (newScore > 0 && lb != null) {
			
			// Never submits less than the stored best: with a stored 1200 and a new total of 900,
			// 1200 is sent.
			if (lb.localUserScore != null && lb.localUserScore.score > newScore) {
				newScore = (int) lb.localUserScore.score;
			}
			Log.i("OpenFeint", "try to submit score to " + lb.name);
			Score s = new Score(newScore);
			s.user = getCurrentUser();
			s.submitTo(lb, new Score.SubmitToCB() {
				@Override
				public void onSuccess(boolean newHighScore) {
					Log.i("OpenFeint", "score submitted, new highscore=" + newHighScore);
				}

				@Override
				public void onFailure(String exceptionMessage) {
					Log.w("OpenFeint", "couldn't submit score: " + exceptionMessage);
					super.onFailure(exceptionMessage);
				}
			});
		}
	}

	private Achievement getAchievement(final com.hg.gunsandglory2.achievements.Achievement ach) {
		Achievement result = null;
		if (achievementsById != null) {
			// The game's OpenFeint ID, as a decimal string, is the key into the resource ID map.
			result = achievementsById.get(Integer.toString(ach.getOpenFeintID()));
		}
		return result;
	}

	@Override
	public void unlockAchievement(final com.hg.gunsandglory2.achievements.Achievement achievement) {
		final Achievement ach = getAchievement(achievement);
		// Achievements already unlocked on the server are not sent again.
		if (ach != null && !ach.isUnlocked) {
			Log.i("OpenFeint", "try to unlock achievement " + ach.title);
			try {
				ach.unlock(new Achievement.UnlockCB() {
					@Override
					public void onSuccess(boolean newUnlock) {
						Log.i("OpenFeint", "Achievement \"" + ach.title + "\" unlocked (new="
								+ newUnlock + ")");
					}

					@Override
					public void onFailure(String exceptionMessage) {
						Log.w("OpenFeint", "couldn't update achievement: " + exceptionMessage);
						super.onFailure(exceptionMessage);
					}
				});

			} catch (Throwable t) {
				Log.e("OpenFeint", "Exception in OpenFeintClient#unlockAchievement("
						+ achievement.getName() + ")", t);
			}
		}
	}

	@Override
	public void updateAchievementProgress(final com.hg.gunsandglory2.achievements.Achievement achievement) {
		final Achievement ach = getAchievement(achievement);
		// Progress is read from the game's achievement object itself, not from a value passed in
		// by HighscoreHandler.
		final float percent = achievement.getPercentageDone();
		// Sent only when it raises the server's stored percentage, so an equal or lower value
		// makes no request.
		if (ach != null && !ach.isUnlocked && ach.percentComplete < percent) {
			Log.i("OpenFeint", "try to update achievement " + ach.title);
			try {
				ach.updateProgression(percent, new Achievement.UpdateProgressionCB() {
					@Override
					public void onSuccess(boolean success) {
						Log.i("OpenFeint", "updated achievement \"" + ach.title + "\", complete="
								+ success);
					}

					@Override
					public void onFailure(String exceptionMessage) {
						Log.w("OpenFeint", "couldn't update achievement: " + exceptionMessage);
						super.onFailure(exceptionMessage);
					}
				});

			} catch (Throwable t) {
				Log.e("OpenFeint",
						"Exception in OpenFeintClient#updateAchievementProgress("
								+ achievement.getName() + ", " + percent + ")", t);
			}
		}
	}

	@Override
	public void storeSavegameFile(final String key,byte[] data) {
		// Data larger than the SDK's cloud limit is dropped without a log entry.
		if (data.length <= CloudStorage.MAX_SIZE) {
			CloudStorage.save(key, data, new CloudStorage.SaveCB() {
				@Override
				public void onSuccess() {
					Log.i("OpenFeint", "Stored " + key);
				}

				@Override
				public void onFailure(String exceptionMessage) {
					Log.w("OpenFeint", "couldn't store cloud savegame " + key + ": "
							+ exceptionMessage);
					super.onFailure(exceptionMessage);
				}
			});
		}
	}

	@Override
	public void onDashboardAppear() {
		// Sends deferred achievement progress and queued savegames when the dashboard opens.
		HighscoreHandler.publishCache();
		super.onDashboardAppear();
	}

	@Override
	public void onDashboardDisappear() {
		super.onDashboardDisappear();
	}

	@Override
	public boolean showCustomApprovalFlow(Context ctx) {
		return super.showCustomApprovalFlow(ctx);

	}

	@Override
	public void userLoggedIn(CurrentUser user) {
		super.userLoggedIn(user);
		// Fetches the leaderboards and achievements again after a login.
		updateLists();
	}

	@Override
	public void userLoggedOut(User user) {
		super.userLoggedOut(user);
	}

	@Override
	public float getAchievementProgress(
			com.hg.gunsandglory2.achievements.Achievement achievement) {
		// Always reports 0, so HighscoreHandler's maximum is decided by the other clients.
		return 0.0f;
	}
}
