package com.hg.android.mg;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;

import com.hg.android.Configuration;
import com.hg.android.mg.notifications.MoreGamesNotification;
import com.hg.android.mg.notifications.Notification;
import com.hg.android.mg.notifications.RateMeNotification;
import com.hg.android.mg.notifications.RemoveAdsNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * More Games
 * 
 * class methods for accessing More Games
 * 
 */
public class MoreGames {
	/** logging tag */
	public static final String LOG_TAG = "HG.MoreGames";

	/** "moregames.button" feature, display a button on each screen */
	public static final String FEATURE_MOREGAMES_BUTTON = "moregames.button";

	/**
	 * "moregames.intro" feature, display an intro screen at the very start of
	 * the game
	 */
	public static final String FEATURE_MOREGAMES_INTRO = "moregames.intro";

	/** Configuration key for the "url" attribute. */
	public static final String FEATURE_MOREGAMES_ATTR_URL = "url";

	// Google Analytics
	public static final String G_ANALYTICS_CATEGORY_MG = "CAT_MOREGAMES";
	public static final String G_ANALYTICS_ACTION_RATEME = "ACTION_RATEME";
	public static final String G_ANALYTICS_ACTION_MG_POPUP = "ACTION_MG_POPUP";
	public static final String G_ANALYTICS_ACTION_MG_TAP = "ACTION_INTRO_TAP";
	public static final String G_ANALYTICS_ACTION_REMOVEADS_POPUP = "ACTION_REMOVEADS_POPUP";
	public static final String G_ANALYTICS_PAGE_RATEME = "moregames/rateme";
	public static final String G_ANALYTICS_PAGE_PURCHASEADS = "moregames/removeads";
	public static final String G_ANALYTICS_PAGE_MOREGAMES_POPUP = "moregames/moregamespopup";
	public static final String G_ANALYTICS_PAGE_INTRO = "moregames/intro";

	public static final String F_ANALYTICS_EVENT_POPUP = "EVENT_MG_POPUP_RESPONSE";
	public static final String F_ANALYTICS_EVENT_POPUP_RATEME = "RATE ME";
	public static final String F_ANALYTICS_EVENT_POPUP_REMOVEADS = "REMOVE ADS";
	public static final String F_ANALYTICS_EVENT_POPUP_MG = "MOREGAMES";

	public static final String F_ANALYTICS_EVENT_INTRO = "EVENT_MG_INTRO";
	public static final String F_ANALYTICS_EVENT_INTRO_TAP = "BANNER TAPPED";

	/** SharedPreferences */
	static SharedPreferences prefs;

	/** Package Name cached */
	public static String sPackageName = "";

	/**
	 * Call if startup notifications are enabled
	 * 
	 * @param context
	 *            context
	 */
	public static void init(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(
				"moregames", android.content.Context.MODE_PRIVATE);

		for (Notification item : (List<Notification>) Notifications.getNotifications()) {
			item.init(prefs);
		}

		try {
			sPackageName = context.getPackageName();
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(sPackageName, 0);
			int lastVersionCode = prefs.getInt("last_version", -1);
			if (lastVersionCode != packageInfo.versionCode) {
				Log.i(LOG_TAG, "Version number has changed from "
						+ lastVersionCode + " to " + packageInfo.versionCode);
				for (Notification item : (List<Notification>) Notifications.getNotifications()) {
					if (item.isClosed()) {
						item.setup();
						item.writeConfig(prefs);
					}
				}

				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("last_version", packageInfo.versionCode);
				editor.commit();
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(LOG_TAG, "", e);
		}
	}

	/** purges data, call when the app is closing */
	public static void purge() {
		prefs = null;
	}

	public static SharedPreferences getSharedPreferences() {
		return prefs;
	}

	/**
	 * Check if "More Games" is available
	 * 
	 * @return true if available
	 */
	public static boolean isMoreGamesAvailable() {
		return hasMoreGamesButton() || hasMoreGamesIntro();
	}

	/**
	 * Check if "More Games" button is enabled in Feature Configuration
	 * 
	 * @return <code>true</code> if "More Games" button is enabled
	 */
	public static boolean hasMoreGamesButton() {
		return Configuration.getFeature(FEATURE_MOREGAMES_BUTTON) != null;
	}

	/**
	 * Check if "More Games" intro is enabled in Feature Configuration
	 * 
	 * @return <code>true</code> if "More Games" intro is enabled
	 */
	public static boolean hasMoreGamesIntro() {
		return Configuration.getFeature(FEATURE_MOREGAMES_INTRO) != null;
	}

	/**
	 * Display browser with an URL for "More Games"
	 * 
	 * @param activity
	 *            activity context in which to display
	 * @param webview
	 *            WebView, the WebView to load the URL in
	 * @see #FEATURE_MOREGAMES_BUTTON
	 * @see #FEATURE_MOREGAMES_INTRO
	 */
	public static void displayMoreGames(Activity activity, WebView webview) {
		if (Configuration.getFeature(FEATURE_MOREGAMES_BUTTON) != null) {
			displayMoreGames(activity, FEATURE_MOREGAMES_BUTTON, webview);
		} else if (Configuration.getFeature(FEATURE_MOREGAMES_INTRO) != null) {
			displayMoreGames(activity, FEATURE_MOREGAMES_INTRO, webview);
		}
	}

	/**
	 * Display browser with an URL for "More Games"
	 * 
	 * @param activity
	 *            activity context in which to display
	 * @param featureKey
	 *            feature key to use ({@link #FEATURE_MOREGAMES_BUTTON} or
	 *            {@link #FEATURE_MOREGAMES_INTRO})
	 * @param webview
	 *            WebView, the WebView to load the URL in
	 * @see #FEATURE_MOREGAMES_BUTTON
	 * @see #FEATURE_MOREGAMES_INTRO
	 */
	public static void displayMoreGames(Activity activity, String featureKey,
			WebView webview) {
		if (isMoreGamesAvailable()) {
			String url = Configuration.getFeatureConfigString(featureKey,
					FEATURE_MOREGAMES_ATTR_URL);

			if (url == null) {
				url = "http://more.publisher.example/android/";
			}

			if (url.startsWith("market://")) {
				try {
					Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(url));

					activity.startActivity(marketIntent);
				} catch (ActivityNotFoundException e) {
					Log.e(LOG_TAG, "when trying to open: " + url, e);
				}
			} else {
				activity.runOnUiThread(new OpenUrlRunnable(webview, url,
						activity));
			}
		}
	}

	/**
	 * Class with helper static methods for accessing Notifications
	 * 
	 */
	public static class Notifications {
		/** default time for first display of notifications (3 days) */
		public static final int DEFAULT_TIMEOUT_FIRST_DISPLAY = 1000 * 60 * 60 * 24 * 3;

		/** default startups for first display of notifications */
		public static final int DEFAULT_STARTUPS_FIRST_DISPLAY = 5;

		/** static list of all Notifications */
		private static List notifications = java.util.Arrays.asList(
				new RateMeNotification(), new RemoveAdsNotification(),
				new MoreGamesNotification());

		/**
		 * Returns list of Notifications
		 * 
		 * @return list of Notifications
		 */
		public static List getNotifications() {
			return notifications;
		}

		/**
		 * Returns list of individual Notifications
		 * 
		 * @param classOf
		 *            Notification class to filter by
		 * @return list of individual Notifications
		 */
		public static List getNotifications(Class classOf) {
			ArrayList result = new ArrayList();

			for (Notification item : (List<Notification>) notifications) {
				if (classOf.isInstance(item)) {
					result.add(item);
				}
			}

			return result;
		}

		/** Updates counters for all Notifications */
		public static void updateCounters() {
			updateCounters(Notification.class);
		}

		/**
		 * Updates counters for individual Notifications
		 * 
		 * @param classOf
		 *            Notification class to filter by
		 */
		public static void updateCounters(Class classOf) {
			List<Notification> items = getNotifications(classOf);

			for (Notification item : items) {
				if (!item.isClosed()) {
					item.updateCounters();
				}
			}
		}

		/**
		 * Checks if any of the notifications can be displayed. Conditions for
		 * this are checked by the Notification class itself.
		 * 
		 * @param activity
		 *            the activity to attach the dialog to, if the request
		 *            succeeds.
		 * @return true if a dialog was displayed.
		 */
		public static boolean requestNotification(Activity activity) {
			return requestNotification(activity, Notification.class);
		}

		/**
		 * Checks if any of the notifications can be displayed. Conditions for
		 * this are checked by the Notification class itself.
		 * 
		 * @param activity
		 *            the activity to attach the dialog to, if the request
		 *            succeeds.
		 * @param classOf
		 *            Notification class to filter by
		 * @return true if a dialog was displayed.
		 */
		public static boolean requestNotification(Activity activity,
				Class classOf) {
			List<Notification> items = getNotifications(classOf);

			for (Notification item : items) {
				if (!item.isClosed()) {
					if (item.onRequestNotification()) {
						item.display(activity);
						return true;
					}
				}
			}
			return false;
		}

		/**
		 * Checks if any of the notifications can be displayed. Conditions for
		 * this are checked by the Notification class itself.
		 * 
		 * @param activity
		 *            the activity to attach the dialog to, if the request
		 *            succeeds.
		 * @param classOf
		 *            Notification class to filter by
		 * @return true if a dialog was displayed.
		 */
		public static boolean requestForcedNotification(Activity activity,
				Class classOf) {
			List<Notification> items = getNotifications(classOf);

			for (Notification item : items) {
				if (!item.isClosed()) {
					if (item.onRequestForcedNotification()) {
						item.display(activity);
						return true;
					}
				}
			}
			return false;
		}

		/**
		 * Resets to the state of a fresh install, i.e. all Notifications will
		 * be treated as if the user gets them for the first time with the
		 * current build of the application.
		 */
		public static void resetAll() {
			for (Notification item : (List<Notification>) getNotifications()) {
				item.setup();
				item.writeConfig(prefs);
			}
		}

	};

}
