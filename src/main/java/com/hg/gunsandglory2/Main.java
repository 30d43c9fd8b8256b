/*
 * Hosts the game's activities inside one ActivityGroup. Each child is started through the
 * LocalActivityManager, and the child's window becomes this activity's content view. onCreate
 * starts the first child, and every later change goes through switchActivity, which destroys the
 * current child and defers at most one switch asked for while a start is still running. Other code
 * reaches this activity through a static singleton. The activity also stores two activation flags
 * in a private file, runs the GameInterface billing and exit prompts, serves the options menu,
 * sound dialog and action bar for the running child, and kills the process when destroyed.
 */
package com.hg.gunsandglory2;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;

import cn.cmgame.billing.api.GameInterface;

import com.hg.android.Configuration;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.mg.MoreGames;
import com.hg.android.mg.MoreGamesWebActivity;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.debug.DebugMenu;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.sound.Sound;
import com.openfeint.api.ui.Dashboard;
import com.drateno.added.Yodo1Settings;
import com.drateno.gunsandglory2.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class Main extends ActivityGroup implements Yodo1Settings {
    
    private static final int FLAG_ENABLED = 1;
    private static final int FLAG_DISABLED = 0;
    
    private static final int FLAG_UNDEFINED = -1;
    
    public static final int FLURRY_ANALYTICS_OFF = 0;
    public static final int FLURRY_ANALYTICS_ON = 1;

    /**
     * Analytics flags are tri-state: UNDEFINED until onStart resolves them from configuration
     * features, then ON or OFF for the rest of the process, because they are static.
     */
    public static final int FLURRY_ANALYTICS_UNDEFINED = -1;
    
    public static final int GOOGLE_ANALYTICS_OFF = 0;
    public static final int GOOGLE_ANALYTICS_ON = 1;
    public static final int GOOGLE_ANALYTICS_UNDEFINED = -1;
    
    /**
     * Static, so it guards the one-time sound defaults and readAdd in onCreate for the life of the
     * process, not of one activity instance.
     */
    public static boolean isFirstInit = false;

    /**
     * Set to landscape in onCreate and applied before a deferred switch is replayed.
     */
    public static int gameOrientation;
	public static int useGoogleAnalytics = GOOGLE_ANALYTICS_UNDEFINED;
	public static int useFlurryAnalytics = FLURRY_ANALYTICS_UNDEFINED;
    /**
     * Started by onCreate as the first child, unless MoreGames reports an intro page.
     */
    public static final Class< ? extends Activity> gameActivityClass = MainActivity.class;
    /**
     * Gives each started child a distinct LocalActivityManager id, its decimal string: "0" for the
     * first start, "1" for the next, and so on.
     */
    private static int activityID = 0;
    static boolean hasClickedRateMe = false;
 
    /**
     * Both flags are stored by saveAdd as one byte each; doBilling's success sets isActivation to
     * 1.
     */
    public int isActivation = 0;
    public int isFinishlevel = 0;
    /**
     * Set by onPause; onResume does not reset it, so after the first pause it stays true.
     */
    public boolean isPause = false;
    
  //====================================================================
    public void saveAdd(){

        // OutputStream.write(int) keeps only the low byte, so each flag round-trips through
        // readAdd only within 0..255. MODE_PRIVATE replaces the previous file. The write order
        // must match the read order in readAdd. Errors are swallowed, so a failed write leaves the
        // caller's fields unchanged.
        try{        
            FileOutputStream outStream=this.openFileOutput("cmcc.txt", Context.MODE_PRIVATE);
            outStream.write(isActivation);
            outStream.write(isFinishlevel);
            outStream.close();        
        }catch (java.io.FileNotFoundException e){
        
        }catch(java.io.IOException e){
              
        }
    }
    /**
     * read() returns -1 at end of file, so an empty or one-byte file yields -1 for the missing
     * flags. A missing file leaves both fields at their current values, which is 0 on a first run.
     */
    public void readAdd(){
        try {
            FileInputStream inStream =this.openFileInput("cmcc.txt");//打开私有文件
            isActivation=inStream.read();
            isFinishlevel=inStream.read();
            inStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch(IOException e){
        }
        
    }
    
    @Override
	protected void onPause() {
		super.onPause();
		isPause = true;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	// 退出游戏请求接口
	public void exitCmcc(){
        // GameInterface shows its exit prompt. Confirming finishes this activity, which leads to
        // onDestroy and the process kill in onDestroyGame. Cancelling only logs.
        GameInterface.exit(this, new GameInterface.GameExitCallback(){    

            @Override
            public void onCancelExit() {
                Log.e("tag1", "You have back to game UI...");
            }
    
            @Override
            public void onConfirmExit() {
                finish();
            }
         });
    }
    
    /**
     * Starts a billing request for index "000". Failure and user cancellation only print.
     */
    public void doBilling() {
        
        GameInterface.BillingCallback callback = new GameInterface.BillingCallback(){  
            @Override
            public void onBillingSuccess(String billingIndex) {
                System.out.println("success====");
                // Uses the singleton set in onCreate, not this. Saving at once lets readAdd
                // restore the flag on the next launch.
                getInstance().isActivation = 1;
                getInstance().saveAdd();
                GameInterface.setActivateFlag("000", true);
            }
            
            @Override
            public void onBillingFail(String billingIndex) {
                System.out.println("fail====");
            }
            @Override
            public void onUserOperCancel(String billingIndex) {
        
                System.out.println("Cancel====");
            }  
        };
        GameInterface.doBilling(this,  true ,false,"000", callback);
    }

    /**
     * Assigned first thing in onCreate; every static helper dereferences it, so none may run
     * before the first onCreate.
     */
    private static Main instance;
    
    /**
     * Set by every switchActivity call. It tells onCreate that the first child already asked to be
     * replaced, so that child's window must not become the content view.
     */
    private boolean switchedStartingActivity;
    
    /**
     * The one switch deferred while a start runs; a newer request replaces it.
     */
    private Intent pendingIntent;
    
    /**
     * True only while LocalActivityManager.startActivity runs, which executes the child's onCreate
     * in this call. Switches requested during that time are deferred.
     */
    private boolean isActivityStarting;
    
    /**
     * Memory cache for getUuid; null until the first call.
     */
    private UUID mUuid = null;
    
    private View contentView;
    
    private boolean inappBillingAllowed = true;
    
    private boolean hasAd = true;
    
    private int hasSponsorPay_ = -1;
    
    private MenuItem rateMeIcon = null;
   
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	// super runs first, then onDestroyGame ends the process, so nothing after it in the
    	// lifecycle runs.
    	onDestroyGame();
    }

    public void onDestroyGame() {
        // Sound is released before killProcess, because the kill ends the process at once and no
        // later cleanup gets a chance.
        Sound.dispose();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    
    public static Main getInstance() {
        return instance;
    }
    
    /**
     * Wraps the class in an explicit intent, with the singleton as context.
     */
    public static void switchActivity(final Class< ? extends Activity> nextActivity) {
        switchActivity(new Intent(instance, nextActivity));
    }
    
    /**
     * Only one intent can wait. A switch requested while another activity is still being started
     * is stored, replacing any earlier pending one, and replayed once that start returns: by
     * onCreate for the first start, here for the others.
     */
    public static void switchActivity(final Intent intent) {
        // Marks the switch even when it is deferred, so onCreate can tell that its first child
        // replaced itself.
        instance.switchedStartingActivity = true;
        if (instance.isActivityStarting) {
            if (instance.pendingIntent != null) {
                Log.w("cc", "Overriding Pending Intent: " + instance.pendingIntent);
            }
            instance.pendingIntent = intent;
        } else {
            final LocalActivityManager manager = instance.getLocalActivityManager();
            final String runningActivity = manager.getCurrentId();
            // The running child is destroyed with finish=true before the next one starts, so at
            // most one child is alive.
            manager.destroyActivity(runningActivity, true);
            // This start takes the place of a pending one, as when onCreate replays it.
            instance.pendingIntent = null;
            instance.isActivityStarting = true;
            // Post-increment means this start takes the current id and the next start gets a new
            // one.
            final Window window = manager.startActivity(activityID++ + "", intent);
            instance.isActivityStarting = false;
            // A switch that the new activity asked for in its own onCreate runs now, in its place.
            if (instance.pendingIntent != null) {
                switchActivity(instance.pendingIntent);
                return;
            }
            // After the start, the new child is told it has focus. Its root view then becomes the
            // content view, and the keep-screen-on state is applied again to that new view.
            instance.getCurrentActivity().onWindowFocusChanged(true);
            instance.registerContentView(window.getDecorView().getRootView());
            instance.setWakeLock();
        }
    }
    
    /**
     * The screen stays on unless the "keepscreenon.disabled" feature is set. Before any content
     * view is registered this does nothing.
     */
    private void setWakeLock() {
        if (contentView != null) {
            boolean hasToBeActive = (Configuration.getFeature("keepscreenon.disabled") == null);
            contentView.setKeepScreenOn(hasToBeActive);
        }
    }

    /**
     * On API 11 and later, the listener copies each visibility the system reports back onto the
     * view, and LOW_PROFILE dims the system bars. The action bar is hidden after setContentView,
     * once the window exists.
     */
    private void registerContentView(View view) {
        contentView = view;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            instance.contentView.setOnSystemUiVisibilityChangeListener(new SystemUIVisibilityListener(instance.contentView));
            instance.contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
        setContentView(view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && getActionBar() != null) {
            getActionBar().hide();
        }
    }
    
    /**
     * Returns false for either argument, so rate-me visibility depends only on the "rateme"
     * feature.
     */
    public boolean isRateMeClosed(boolean onProfile) {
        return false;
    }
    
    /**
     * Derives flags from the package name. For example, a name ending in "free" sets hasAd true.
     * Billing is turned off if the name contains "nobilling" or the "inapp.purchase" feature is
     * absent. Nothing here turns billing back on, so it stays true only from the field's initial
     * value.
     */
    private void analyzePackageName()
    {
        String packageName = getPackageName();
        
        if (GameConfig.DebugConfig.DEBUG_HAS_DEBUG_MENU)
        {
            System.out.println("Main#analyzePackageName: "+packageName);
        }
        
        if (packageName.endsWith("free"))
        {
            hasAd = true;
        }
        else
        {
            hasAd = false;
        }
        
        if (packageName.contains("nobilling") || Configuration.getFeature("inapp.purchase") == null)
        {
            inappBillingAllowed = false;
        }
    }
    
    public boolean inappBillingAllowed()
    {
        return inappBillingAllowed;
    }
    
    public void setInappBillingAllowed(boolean value) {
        inappBillingAllowed = value;
    }
    
    /**
     * Returns false whatever analyzePackageName or setHasAd stored in the field.
     */
    public boolean hasAd()
    {
        return false;
    }
    
    public void setHasAd(boolean b) {
        hasAd = b;
    }
 
    /**
     * Returns false in every case; the field hasSponsorPay_ is not read.
     */
    public boolean hasSponsorPay() {
        return false;
    }
    
    
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        Configuration.init(this);
        MoreGames.init(this);
        MoreGames.Notifications.updateCounters();
        GameInterface.initializeApp(this);

        gameOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        
        analyzePackageName();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        isActivityStarting = true;
        switchedStartingActivity = false;
        final Window window = getLocalActivityManager().startActivity(activityID++ + "", new Intent(this, MoreGames.hasMoreGamesIntro() ? MoreGamesWebActivity.class : gameActivityClass));
        // If the first child already asked for a switch, its window is not shown; the replayed
        // switch registers the next child's view.
        if (!switchedStartingActivity) registerContentView(window.getDecorView());
        if (!isFirstInit) {
            isFirstInit = true;
            // Both sound flags take the GameInterface music setting. readAdd then restores the
            // activation flags once per process.
            Sound.sfxEnabled = GameInterface.isMusicEnabled();
            Sound.musicEnabled = GameInterface.isMusicEnabled();
            getInstance().readAdd();
        }
        
        
        isActivityStarting = false;
        // Orientation is applied before the deferred switch replays. switchActivity clears
        // pendingIntent itself before starting, so the reset below only repeats that.
        if (pendingIntent != null) {
            setRequestedOrientation(gameOrientation);
            switchActivity(pendingIntent);
            pendingIntent = null;
        }
        
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Each flag is resolved once per process: ON if the matching configuration feature exists,
        // OFF otherwise.
        if (Main.useGoogleAnalytics == Main.GOOGLE_ANALYTICS_UNDEFINED) {
			if (Configuration.getFeature("google.analytics") != null) {
				Main.useGoogleAnalytics = Main.GOOGLE_ANALYTICS_ON;
			} else {
				Main.useGoogleAnalytics = Main.GOOGLE_ANALYTICS_OFF;
			}
		}
		if (Main.useFlurryAnalytics == Main.FLURRY_ANALYTICS_UNDEFINED) {
			if (Configuration.getFeature("flurry.analytics") != null) {
				Main.useFlurryAnalytics = Main.FLURRY_ANALYTICS_ON;
			} else {
				Main.useFlurryAnalytics = Main.FLURRY_ANALYTICS_OFF;
			}
		}
    }
    
  
    @Override
    protected void onStop() {
        super.onStop();
    }
 
    /**
     * The event name is ignored, so logging calls such as the info-view event record nothing here.
     */
    public void logEvent(String pEventName) {
    }
    
	public void logEventWithParameters(String pEventName, String pParamName, String pParamValue) {
	}

    private String mLastPageName = null;
    public String getLastPageName(){
      return mLastPageName;
    }
    
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final boolean isHoneycombOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
        // From API 11 the menu always inflates, for the action bar. Before that it inflates only
        // while the current child is MainActivity.
        if (isHoneycombOrLater || getCurrentActivity() instanceof MainActivity) {
            getMenuInflater().inflate(R.menu.settings, menu);
            return true;
        }
        return false;
    }
    
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        final boolean isHoneycombOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
        if (isHoneycombOrLater || getCurrentActivity() instanceof MainActivity) {
            MenuItem item = menu.findItem(R.id.settings_vibra);
            // The vibration item's icon and title show the current VIBRA setting each time the
            // menu opens.
            if (!GameConfig.ControlsConfig.VIBRA) {
                item.setIcon(R.drawable.settings_vibra_off);
                item.setTitle(getString(R.string.T_MENU_OPTIONS_VIBRATION)+" "+getString(R.string.T_MENU_OFF));
                Log.i("tag1", "关闭了震动");
            } else {
                item.setIcon(R.drawable.settings_vibra_on);
                item.setTitle(getString(R.string.T_MENU_OPTIONS_VIBRATION)+" "+getString(R.string.T_MENU_ON));
                Log.i("tag1", "开启了震动");
            }
            item = menu.findItem(R.id.settings_debug);
            item.setVisible(GameConfig.DebugConfig.DEBUG_HAS_DEBUG_MENU);

            item = menu.findItem(R.id.settings_openfeint);
            item.setVisible(Configuration.getFeature("openfeint") != null);

            // On API 11 and later the item is hidden when the device reports no vibrator. The
            // "vibration.disabled" feature then hides it in every case.
            if (isHoneycombOrLater) {
                item = menu.findItem(R.id.settings_vibra);
                item.setVisible(((Vibrator)getSystemService(Context.VIBRATOR_SERVICE)).hasVibrator());
            }
            
            if (Configuration.getFeature("vibration.disabled") != null) {
                menu.findItem(R.id.settings_vibra).setVisible(false);
            }
            
            
            updateRateMeVisibility(true);
            
            return true;
        }
        
        return false;
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
        case R.id.settings_sound:
            // sound settings dialog
            showDialog(MainActivity.DIALOG_SOUND_SETTINGS);
            break;

        case R.id.settings_vibra:
            // Toggles vibration and saves it through MainActivity.instance.writeOptions, so that
            // instance must exist when this item is chosen.
            GameConfig.ControlsConfig.VIBRA = !GameConfig.ControlsConfig.VIBRA;
            MainActivity.instance.writeOptions();
            
            if (!GameConfig.ControlsConfig.VIBRA) {
                item.setIcon(R.drawable.settings_vibra_off);
                item.setTitle(getString(R.string.T_MENU_OPTIONS_VIBRATION)+" "+getString(R.string.T_MENU_OFF));
                Log.i("tag1", "关闭了震动");
            } else {
                item.setIcon(R.drawable.settings_vibra_on);
                item.setTitle(getString(R.string.T_MENU_OPTIONS_VIBRATION)+" "+getString(R.string.T_MENU_ON));
                Log.i("tag1", "开启了震动");
            }
            
            hideActionBar();
            break;
        
        case R.id.settings_info:
        	
        	// The about dialog cannot be cancelled and closes only by OK or Back. Both paths clear
        	// MainActivity.instance.currentDialog and hide the action bar again.
        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
        	builder.setMessage(ResHandler.getString(R.string.MENU_ABOUT_TEXT1)+"\n"
					+ResHandler.getString(R.string.MENU_ABOUT_TEXT2)+"\n"
					+ResHandler.getString(R.string.MENU_ABOUT_TEXT3)+"\n"
					+ResHandler.getString(R.string.MENU_ABOUT_TEXT4));
        		builder.setCancelable(false);
		        builder.setPositiveButton(ResHandler.getString(R.string.T_INAPP_OK), new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int id) {
		                dialog.dismiss(); 
		                MainActivity.instance.currentDialog = null;
		                hideActionBar();
		            }
		        });
		        builder.setOnKeyListener(new Dialog.OnKeyListener() {
		            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		                boolean handled = true;
		                switch (keyCode) {
		                    case KeyEvent.KEYCODE_BACK:
		                        dialog.dismiss();
		                        MainActivity.instance.currentDialog = null;
		                        hideActionBar();
		                        break;
		                    default:
		                        handled = false;
		                }
		                return handled;
		            }
		        });

		        AlertDialog ad = builder.show();
		        // The shown dialog is registered as MainActivity's current dialog until it is
		        // dismissed.
		        MainActivity.instance.currentDialog = ad;
            
            if (useFlurryAnalytics == Main.FLURRY_ANALYTICS_ON) {
            getInstance().logEvent("INFO VIEWED");
            }
            break;
        case R.id.settings_debug:
            // debug menu dialog
            showDialog(DebugMenu.DIALOG_DEBUG_MENU);
            hideActionBar();
            break;
        case R.id.settings_openfeint:
            Main.getInstance().logEventWithParameters("OPEN_FEINT_CLICKED", "Origin", "Options");
            Dashboard.open();
            hideActionBar();
            break;
        case android.R.id.home:
            hideActionBar();
            break;
        default:
            handled = false;
        }
        return handled;
    }
    
    @Override
    protected Dialog onCreateDialog(final int id) {
        // Dialogs are built only while MainActivity.instance exists, because the sound dialog is
        // registered there. Other ids fall through to super.
        Dialog dialog;
        if (MainActivity.instance != null) {
            switch (id) {
                case MainActivity.DIALOG_SOUND_SETTINGS:
                    dialog = new Dialog(this);
                    dialog.setContentView(R.layout.dialog_sound_settings);
                    dialog.setTitle(ResHandler.getString(R.string.T_MENU_OPTIONS_SOUND));
                    dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
                    MainActivity.instance.currentDialog = dialog;
                    return dialog;
                case DebugMenu.DIALOG_DEBUG_MENU:
                    return new DebugMenu(this);
            }
        }
        return super.onCreateDialog(id);
    }
    
    @Override
    protected void onPrepareDialog(final int id, final Dialog dialog) {
        switch(id) {
            case MainActivity.DIALOG_SOUND_SETTINGS:
                MainActivity.instance.currentDialog = dialog;
                final MainActivity.CheckboxClickedListener cbListener = new MainActivity.CheckboxClickedListener();
                final MainActivity.VolumeChangedListenerListener sbListener = new MainActivity.VolumeChangedListenerListener();

                CheckBox cb = (CheckBox) dialog.findViewById(R.id.sfx_checkbox);
                cb.setChecked(Sound.sfxEnabled);
                cb.setText(ResHandler.getString(R.string.T_MENU_OPTIONS_SOUNDFX));
                cb.setOnCheckedChangeListener(cbListener);
                SeekBar sb = (SeekBar) dialog.findViewById(R.id.sfx_volume);
                sb.setProgress((int)(Sound.volumeSfx * 100));
                sb.setOnSeekBarChangeListener(sbListener);

                cb = (CheckBox) dialog.findViewById(R.id.music_checkbox);
                cb.setChecked(Sound.musicEnabled);
                cb.setText(ResHandler.getString(R.string.T_MENU_OPTIONS_MUSIC));
                cb.setOnCheckedChangeListener(cbListener);
                sb = (SeekBar) dialog.findViewById(R.id.music_volume);
                sb.setProgress((int)(Sound.volumeMusic * 100));
                sb.setOnSeekBarChangeListener(sbListener);
                dialog.setOnDismissListener(new MainActivity.SoundDismissListener());

                final Button okButton = (Button)dialog.findViewById(R.id.sound_settings_ok);
                okButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View v) {
                        // dismissDialog keeps the managed dialog cached, so the next showDialog
                        // reuses it through onPrepareDialog.
                        Main.this.dismissDialog(MainActivity.DIALOG_SOUND_SETTINGS);
                    }
                });

                dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                    public boolean onKey(final DialogInterface dialogInterface, final int keyCode, final KeyEvent event) {
                        boolean handled = true;
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                dialogInterface.dismiss();
                                break;
                            default:
                                handled = false;
                        }
                        
                        return handled;
                    }
                });
                break;
            case DebugMenu.DIALOG_DEBUG_MENU:
                ((DebugMenu)dialog).prepareValues();
                break;
            default:
                super.onPrepareDialog(id, dialog);
        }
    }

    /**
     * Copies each system UI visibility reported for the view back onto that same view.
     */
    public static class SystemUIVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
        private View view;

        public SystemUIVisibilityListener(View view) {
            this.view = view;
        }

        @Override
        public void onSystemUiVisibilityChange(int visibility) {
            if (view != null) {
                view.setSystemUiVisibility(visibility);
            }
        }
    }
    
    /**
     * On API 11 and later this toggles the action bar. Showing it also refreshes rate-me
     * visibility and makes the system bars visible; hiding it returns them to low profile.
     */
    public void onRequestActionBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (getInstance().getActionBar().isShowing()) {
                getInstance().getActionBar().hide();
                if (contentView != null) contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            } else {
                updateRateMeVisibility(true);
                getInstance().getActionBar().show();
                if (contentView != null) contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }
    
    public void hideActionBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getInstance().getActionBar().hide();
            if (contentView != null) contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }
    
    public void showActionBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            updateRateMeVisibility(true);
            getInstance().getActionBar().show();
            if (contentView != null) contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
    

    
    
    /**
     * Posts to the UI thread because menu items are changed there. Does nothing while rateMeIcon
     * is null; fromProfile is only passed on to isRateMeClosed.
     */
    public void updateRateMeVisibility(final boolean fromProfile) {
        if (rateMeIcon != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rateMeIcon.setVisible(Configuration.getFeature("rateme") != null && !isRateMeClosed(fromProfile));
                }
            });
        }
    }
    
    public void onRateNow() {
        // The click is stored on the current profile before the message is queued, so the profile
        // already shows it when the message is handled.
        UserProfile.currentProfile().setHasRateMeClicked(true);
        // rate-now clicked event
        GameEventDispatcher.sharedDispatcher().queueAsyncMessage(71, null);
    }
     
    /**
     * Returns the cached id if present. Otherwise it reads the "options" preferences, and when
     * nothing is stored it creates a random UUID and commits it at once, so later launches return
     * the same id. A malformed stored string makes UUID.fromString throw IllegalArgumentException.
     */
    public UUID getUuid() {
        UUID result = null;
        if (mUuid != null) {
            result = mUuid;
        } else {
            SharedPreferences prefs = getSharedPreferences("options", Context.MODE_PRIVATE);
            String uuidString = prefs.getString(P_DEVICE_UUID, null);
            if (uuidString != null) {
                mUuid = UUID.fromString(uuidString);
                if (GameConfig.DebugConfig.DEBUG_HAS_DEBUG_MENU) {
                    Log.d("GnG2", "UUID restored: " + mUuid.toString());
                }
            } else {
                mUuid = UUID.randomUUID();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(P_DEVICE_UUID, mUuid.toString());
                editor.commit();

                if (GameConfig.DebugConfig.DEBUG_HAS_DEBUG_MENU) {
                    Log.d("GnG2", "UUID created: " + mUuid.toString());
                }
            }
            result = mUuid;
        }

        return result;
    }

    
    /**
     * Preference key under which getUuid stores the device id.
     */
    private static final String P_DEVICE_UUID = "UniqueIdent";
}
