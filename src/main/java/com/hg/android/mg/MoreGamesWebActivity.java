package com.hg.android.mg;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.hg.android.Configuration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Activity for downloading and displaying the more games page with link to the
 * actual game
 * 
 */
public class MoreGamesWebActivity extends Activity {
	/** tag for logging */
	public static final String TAG = "MoreGames";

	/** name of the cache directory */
	public static final String CACHE_SUBDIR = "moregames";

	/** WebView */
	private WebView webView;

	/** MoreGamesActivityListener */
	private MoreGamesActivityListener listener;

	/** whether the next onResume() should track the page view */
	private boolean trackOnResume = true;

	public static boolean is_SonyEricsson_XPeriaPlay() {
		try {
			return Build.DEVICE.startsWith("R800")
					&& Build.MANUFACTURER.equals("Sony Ericsson");
		} catch(Exception e){	
			return false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Configuration.getConfigutation() == null) {
			Configuration.init(this);
		}

		// The url comes first: the page's own orientation below applies whenever a page shows, a
		// cached zip page or one loaded from its url.
		String url = this.getResources().getString(
				R.string.moregames_webview_url_prefix, this
						.getPackageName());

		String cfg = Configuration.getFeatureConfigString(
				MoreGames.FEATURE_MOREGAMES_INTRO,
				MoreGames.FEATURE_MOREGAMES_ATTR_URL);

		if (cfg != null) {
			url = String.format(Locale.US, cfg, getPackageName());
		}

		// Set Orientation by String @landscape or @portrait
		int viewOrientation = 0; // Landscape
		String orientationString = getString(R.string.xperiaplay_moregames_webview_activity_orientation);
		if(is_SonyEricsson_XPeriaPlay() && "landscape".equals(orientationString)) {
			// Special Landscape Orientation for Sony Erricson Xperia Play
			viewOrientation = 0;
			setRequestedOrientation(viewOrientation);
		} else if (isCacheReady() || MoreGames.hasMoreGamesIntro() && !url.toLowerCase().endsWith(".zip")) {
			String orientation = getString(R.string.moregames_webview_source_orientation);
			if ("portrait".equals(orientation)) {
				viewOrientation = 1;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else if ("landscape".equals(orientation)) {
				viewOrientation = 0;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				Log.w(TAG, "Unknown orientation: " + orientation);
				viewOrientation = 1;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		String listenerName = this.getResources().getString(
				R.string.moregames_webview_activity_listener);

		if (!"none".equals(listenerName)) {
			try {
				Class listenerClass = Class.forName(listenerName);
				listener = (MoreGamesActivityListener) listenerClass
						.newInstance();
			} catch (ClassCastException ex) {
				listener = null;
				Log
						.e(
								TAG,
								"The listener defined by moregames_webview_activity_listener must implement MoreGamesActivityListener or set to none",
								ex);
			} catch (ClassNotFoundException ex) {
				listener = null;
				Log.e(TAG, "Cannot find listener class: " + listenerName, ex);
			} catch (IllegalAccessException ex) {
				listener = null;
				Log.e(TAG, "Cannot access listener class: " + listenerName, ex);
			} catch (InstantiationException ex) {
				listener = null;
				Log.e(TAG, "Cannot create listener class instance (Classname: "
						+ listenerName + ")", ex);
			}
		}

		if (!MoreGames.hasMoreGamesIntro()) {
			startGameActivity();
		} else {

			RelativeLayout.LayoutParams layoutParams;

			RelativeLayout layout = new RelativeLayout(this);

			layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);

			layout.setLayoutParams(layoutParams);

			ImageButton button = new ImageButton(this);

			
			Drawable icon;
		
			// Set Detection : xperiaplay @moregames/landscape Orientation landscape
			if(is_SonyEricsson_XPeriaPlay() && "landscape".equals(orientationString)) {
				// Param for xperiaplay
				icon = getResources().getDrawable(R.drawable.land_moregames_button);	
			} else {
				// Param for normal
				icon = getResources().getDrawable(R.drawable.moregames_button);		
			}


			DisplayMetrics metrics = getResources().getDisplayMetrics();

			int minScreenSize = 0;
			int maxScreenSize = 0;

			if (viewOrientation != 0) {
				minScreenSize = Math.min(metrics.widthPixels,
						metrics.heightPixels);
				maxScreenSize = Math.max(metrics.widthPixels,
						metrics.heightPixels);
			} else {
				minScreenSize = Math.max(metrics.widthPixels,
						metrics.heightPixels);
				maxScreenSize = Math.min(metrics.widthPixels,
						metrics.heightPixels);
			}

			if (viewOrientation != 0) {
				layoutParams = new RelativeLayout.LayoutParams(minScreenSize,
						Math.round((float) (icon.getIntrinsicHeight()
								* minScreenSize) / icon.getIntrinsicWidth()));

			} else {
				layoutParams = new RelativeLayout.LayoutParams(Math
						.round((float) (icon.getIntrinsicWidth()
								* maxScreenSize) / icon.getIntrinsicHeight()),
						maxScreenSize);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}

		
			// Set Detection : xperiaplay @moregames/landscape Orientation landscape
			if(is_SonyEricsson_XPeriaPlay() && "landscape".equals(orientationString)) {
				// Param for xperiaplay
				button.setId(R.id.land_moregames_button);
			} else {
				// Param for normal
				button.setId(R.id.moregames_button);
			}			
			
			
			button.setLayoutParams(layoutParams);

			button.setBackgroundDrawable(icon);
			

			button.setOnClickListener(new ButtonClickListener(this));

			layout.addView(button);

			webView = new WebView(this);

			layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			
			
			// Set Detection : xperiaplay @moregames/landscape Orientation landscape
			if(is_SonyEricsson_XPeriaPlay() && "landscape".equals(orientationString)) {
				// Param for xperiaplay
				layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.land_moregames_button);
			} else {
				// Param for normal
				if (viewOrientation != 0) {
					layoutParams.addRule(RelativeLayout.BELOW, R.id.moregames_button);
				} else {
					layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.moregames_button);
				}
			}
			
			webView.setLayoutParams(layoutParams);

			WebSettings settings = webView.getSettings();

			settings.setJavaScriptEnabled(true);
			webView.setVerticalScrollbarOverlay(true);
			webView.setHorizontalScrollbarOverlay(true);

			
			webView.setWebViewClient(new MoreGamesWebViewClient(this));

			layout.addView(webView);

			this.setContentView(layout);

			boolean showedCache = false;

			boolean listenerUsedWebView = false;

			if (listener != null) {
				try {
					listenerUsedWebView = listener.onCreate(webView);
				} catch (Exception ex) {
					Log
							.e(
									TAG,
									"Error in MoreGamesActivityListener:onCreate(), continue normal processing",
									ex);
					listenerUsedWebView = false;
				}
			}

			if (listenerUsedWebView) {
				return;
			}

			if (url.toLowerCase().endsWith(".zip")) {
				if (isCacheReady()) {
					String indexUrl = "index.html?source=" + this.getPackageName();

					String replacement = "<html><head><meta http-equiv=\"refresh\" content=\"0 ; URL="
							+ indexUrl
							+ "\"></head><body style=\"background-image: url('back.gif');\"></body></html>";

					webView.loadDataWithBaseURL("file://"
							+ getMoreGamesCacheDir() + "/", replacement,
							"text/html", "UTF-8", null);

					showedCache = true;
				}

				if (!showedCache) {
					startGameActivity();
				}

				ZipDownloadThread thread = new ZipDownloadThread(this, url);
				thread.start();
			} else {
				webView.loadUrl(url);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		trackOnResume = true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (trackOnResume) {
			trackOnResume = false;
			
			if (Configuration.getFeature("google.analytics") != null) {
				try {
					GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker.getInstance();
					
					tracker.trackPageView(MoreGames.G_ANALYTICS_PAGE_INTRO);
				} catch (Exception e) {
					// tracking errors are ignored
				}
			}
		}
	}

	/**
	 * checks if the cache data is available (index.html has been downloaded
	 * already)
	 * 
	 * @return true if cache data is available
	 */
	private boolean isCacheReady() {
		File cacheDir = getMoreGamesCacheDir();
		if (!cacheDir.exists()) {
			return false;
		}

		File index = new File(cacheDir, "index.html");

		return index.exists();
	}

	/**
	 * Starts the actual game activity (as defined by the application) and calls
	 * finish().
	 */
	final void startGameActivity() {
		boolean listenerHandledAction = false;

		if (listener != null) {
			try {
				listenerHandledAction = listener.onWebviewButton(this);
			} catch (Exception ex) {
				Log
						.e(
								TAG,
								"Error in MoreGamesActivityListener:onWebviewButton(), continue normal processing",
								ex);
				listenerHandledAction = false;
			}
		}

		if (!listenerHandledAction) {
			String clazz = this.getResources().getString(
					R.string.moregames_webview_game_activity_class);
			try {
				// Set Detection : xperiaplay @moregames/landscape Orientation landscape
				String orientationString = getString(R.string.xperiaplay_moregames_webview_activity_orientation);
				
				if(is_SonyEricsson_XPeriaPlay() && "landscape".equals(orientationString)) {
					// Special Landscape Orientation for Sony Erricson Xperia Play
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else {
					String orientation = getString(R.string.moregames_webview_game_orientation);
					if ("portrait".equals(orientation)) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
					else if ("landscape".equals(orientation)) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
					else {
						Log.w(TAG, "Unknown orientation: " + orientation);
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}					
				}
			
				Class clz = Class.forName(clazz);

				Intent gameIntent = new Intent(this, clz);

				this.startActivity(gameIntent);

				this.finish();
			} catch (ClassNotFoundException ex) {
				Log.e(TAG, "Cannot find game activity class: " + clazz, ex);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (listener != null) {
			listener.dispose();
			listener = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((webView != null) && (keyCode == KeyEvent.KEYCODE_BACK)
				&& webView.canGoBack()) {
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns the cache directory with the name of {@link #CACHE_SUBDIR}.
	 * 
	 * @return the cache directory File object
	 */
	final File getMoreGamesCacheDir() {
		File cacheDir = this.getCacheDir();
		return new File(cacheDir, CACHE_SUBDIR);
	}

	/**
	 * Returns the stored md5 hash of the more games page
	 * 
	 * @return the hash or an empty string if there was a problem
	 */
	public String getCachedHash() {
		File dir = getMoreGamesCacheDir();
		if (!dir.exists()) {
			return "";
		}

		try {
			FileInputStream fis = new FileInputStream(
					new File(dir, "md5"));

			byte[] bytes = readStream(fis);

			fis.close();

			return new String(bytes).toLowerCase().trim();
		} catch (IOException ex) {
			Log.e(MoreGamesWebActivity.TAG, "get cached hash", ex);
		}

		return "";
	}

	/**
	 * Reads data from InputStream and stores the data in a byte array
	 * 
	 * @param is
	 *            InputStream
	 * @return byte[] with content of the InputStream
	 * @throws IOException
	 *             if an IO error occours
	 */
	private static byte[] readStream(InputStream is) throws IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int count = 0;
		while ((count = is.read(buffer)) > 0) {
			os.write(buffer, 0, count);
		}
		byte[] data = os.toByteArray();

		os.close();

		return data;
	}

	/**
	 * Downloads an URL and stores the data in a byte array
	 * 
	 * @param url
	 *            the URL to download
	 * @return the data from the URL as byte array or null if an error occoured
	 */
	static byte[] download(String url) {
		try {
			URL theUrl = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) theUrl
					.openConnection();
			connection.setRequestMethod("GET");
			connection.connect();

			InputStream inputStream = connection.getInputStream();

			byte[] content = readStream(inputStream);

			inputStream.close();

			return content;
		} catch (IOException ex) {
			Log.e(TAG, "MoreGames WebActivity: download " + url, ex);
		}

		return null;
	}

	/**
	 * Creates an md5 hash of the data as String
	 * 
	 * @param data
	 *            byte[] data to digest
	 * @return the hash as String or an empty string if an error occours
	 */
	static String md5Hex(byte[] data) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(data);
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest()) {
				sb.append(String.format("%02x", b));
			}

			return sb.toString();
		} catch (NoSuchAlgorithmException ex) {
			Log.e(MoreGamesWebActivity.TAG, "compute MD5 Hash", ex);
		}
		return "";
	}
}
