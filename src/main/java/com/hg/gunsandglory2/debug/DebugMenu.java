/*
 * A full-screen debug dialog with Device, Map, Sound and Cheat tabs that shows device and memory
 * details and lets static map, save-game and sound settings be edited. prepareValues pauses the
 * director and copies the current static values into the widgets. OK runs updateValues, which
 * writes the widget contents back, and any dismissal resumes the director through onDismiss. The
 * volume seek bars also apply changes while being dragged, and the cheat buttons act at once
 * without closing the dialog.
 */
package com.hg.gunsandglory2.debug;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Debug;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.cocos2d.CCDirector;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.scenes.GameScene;
import com.hg.gunsandglory2.sound.Sound;
import com.drateno.gunsandglory2.R;

public class DebugMenu extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener
{	
	public static final int DIALOG_DEBUG_MENU = 2000;
	
	/**
	 * Each widget is looked up and skipped if absent. A numeric field that fails to parse keeps
	 * its current static value, because the parse helpers return the passed default.
	 */
	private void updateValues()
	{
		EditText txt = (EditText)findViewById(R.id.debug_map_file);
		if (txt != null)
		{
			BackgroundMap map = BackgroundMap.currentMap();
			if (map != null) 
			{
				String mapFile = txt.getText().toString().trim();
				// Only a changed map file name requests a level change, so OK without editing it
				// does not reload the level.
				if (!map.mapFile().equals(mapFile))
				{
					map.debug_requestLevelChange(mapFile);
				}
			}
		}
		txt = (EditText)findViewById(R.id.debug_map_drag_distance);
		if (txt != null)
		{
			BackgroundMap.MAP_DRAG_TRESHOLD = parseInt(txt.getText().toString(), BackgroundMap.MAP_DRAG_TRESHOLD);
		}
		txt = (EditText)findViewById(R.id.debug_map_overscroll_size);
		if (txt != null)
		{
			BackgroundMap.MAX_OVERSCROLL_SIZE = parseFloat(txt.getText().toString(), BackgroundMap.MAX_OVERSCROLL_SIZE);
		}
		txt = (EditText)findViewById(R.id.debug_map_fling_filter);
		if (txt != null)
		{
			BackgroundMap.MAP_DRAG_FILTER = parseFloat(txt.getText().toString(), BackgroundMap.MAP_DRAG_FILTER);
		}
		txt = (EditText)findViewById(R.id.debug_map_scroll_min_value);
		if (txt != null)
		{
			BackgroundMap.MAP_SCROLL_MIN_VALUE = parseFloat(txt.getText().toString(), BackgroundMap.MAP_SCROLL_MIN_VALUE);
		}
		CheckBox chk = (CheckBox)findViewById(R.id.debug_map_enable_savegame);
		if (chk != null)
		{
			UserProfile.ENABLE_SAVEGAMES = chk.isChecked();
		}
		chk = (CheckBox)findViewById(R.id.debug_map_display_invisible_objects);
		// Applied only while a map is loaded; otherwise the checkbox state is dropped.
		if (chk != null && BackgroundMap.currentMap() != null)
		{
			BackgroundMap.currentMap().setDisplayInvisibleObject(chk.isChecked());
		}
		// Sounds
		chk = (CheckBox)findViewById(R.id.debug_sound_enable_overrides);
		if (chk != null)
		{
			Sound.enableOverrides = chk.isChecked();
		}
		txt = (EditText)findViewById(R.id.debug_sound_override_root);
		if (txt != null)
		{
			Sound.overrideRoot = txt.getText().toString().trim();
			// A blank root is stored as null, which prepareValues shows again as an empty field.
			if (Sound.overrideRoot.length() == 0)
			{
				Sound.overrideRoot = null;
			}
		}
		SeekBar seek = (SeekBar)findViewById(R.id.debug_sound_music_volume);
		if (seek != null)
		{
			// Progress 0 to 100 maps to volume 0.0 to 1.0, e.g. 40 becomes 0.4.
			Sound.volumeMusic = seek.getProgress() / 100.0f;
			Sound.updateVolumes();
		}
		seek = (SeekBar)findViewById(R.id.debug_sound_sfx_volume);
		if (seek != null)
		{
			Sound.volumeSfx = seek.getProgress() / 100.0f;
			Sound.updateVolumes();
		}
	}
	
	/**
	 * Pauses the director first; only onDismiss resumes it, so each call must be followed by the
	 * dialog being dismissed.
	 */
	public void prepareValues()
	{
		CCDirector.sharedDirector().pause();
		String deviceInfo = "Device Info: \n";
		deviceInfo += "\t MANUFACTURER: " + Build.MANUFACTURER + "\n";
		deviceInfo += "\t MODEL: " + Build.MODEL + "\n";
		deviceInfo += "\t PRODUCT: " + Build.PRODUCT + "\n";
		deviceInfo += "\t DEVICE: " + Build.DEVICE + "\n";
		deviceInfo += "\t Board: " + Build.BOARD + "\n";
		deviceInfo += "\t Brand: " + Build.BRAND + "\n";
		deviceInfo += "\t CPU_ABI: " + Build.CPU_ABI + "\n";
		deviceInfo += "\t Display: " + Build.DISPLAY + "\n";
		deviceInfo += "\t Fingerprint: " + Build.FINGERPRINT+ "\n";
		deviceInfo += "\t Version: " + Build.VERSION.CODENAME + " " + Build.VERSION.RELEASE + "\n";
		deviceInfo += "\t API-Level: " + Build.VERSION.SDK_INT+ "\n"; 
		deviceInfo += "\n";
		deviceInfo += "Memory Info: \n";
		// Sizes are integer-divided into kB, so 1500 bytes shows as 1kB.
		deviceInfo += "\t Max VM Memory: " + (Runtime.getRuntime().maxMemory() / 1024) + "kB \n";
		deviceInfo += "\t Total Memory: " + (Runtime.getRuntime().totalMemory() / 1024) + "kB\n";
		deviceInfo += "\t Free Memory: " + (Runtime.getRuntime().freeMemory() / 1024) + "kB\n";
		deviceInfo += "\t Native Heap Size: " + (Debug.getNativeHeapSize() / 1024) + "kB\n";
		deviceInfo += "\t Native Heap Allocated: " + (Debug.getNativeHeapAllocatedSize() / 1024) + "kB\n";
		deviceInfo += "\t Native Heap Free: " + (Debug.getNativeHeapFreeSize() / 1024) + "kB\n";
		TextView deviceText = (TextView)findViewById(R.id.debug_device);
		if (deviceText != null)
		{
			deviceText.setText(deviceInfo);
		}
		BackgroundMap map = BackgroundMap.currentMap();
		if (map != null)
		{
			setEditTextValue(R.id.debug_map_file, String.valueOf(map.mapFile()));
		}
		setEditTextValue(R.id.debug_map_drag_distance, String.valueOf(BackgroundMap.MAP_DRAG_TRESHOLD));
		setEditTextValue(R.id.debug_map_overscroll_size, String.valueOf(BackgroundMap.MAX_OVERSCROLL_SIZE));
		setEditTextValue(R.id.debug_map_fling_filter, String.valueOf(BackgroundMap.MAP_DRAG_FILTER));
		setEditTextValue(R.id.debug_map_scroll_min_value, String.valueOf(BackgroundMap.MAP_SCROLL_MIN_VALUE));
		setCheckboxValue(R.id.debug_map_enable_savegame, UserProfile.ENABLE_SAVEGAMES);
		// Filled from the static BackgroundMap flag, whereas updateValues writes the checkbox to
		// the current map.
		setCheckboxValue(R.id.debug_map_display_invisible_objects, BackgroundMap.MAP_DISPLAY_INVISIBLE_OBJECT);
		// Volumes are scaled to 0-100, and setSeekBarValue attaches the listeners only after
		// setProgress.
		setSeekBarValue(R.id.debug_sound_music_volume, (int)(Sound.volumeMusic * 100), 100, new MusicListener());
		setSeekBarValue(R.id.debug_sound_sfx_volume, (int)(Sound.volumeSfx * 100), 100, new SfXListener());
		setCheckboxValue(R.id.debug_sound_enable_overrides, Sound.enableOverrides);
		setEditTextValue(R.id.debug_sound_override_root, (Sound.overrideRoot == null ? "" : Sound.overrideRoot));
	}

	public DebugMenu(Context context)
	{
		super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		setContentView(R.layout.debug);
		// Registering as the dismiss listener makes every dismissal, including back and the
		// buttons below, resume the director.
		setOnDismissListener(this);
		// Buttons missing from the layout are skipped; all five share onClick.
		Button btn = (Button)findViewById(R.id.debug_ok);
		if (btn != null)
		{
			btn.setOnClickListener(this);
		}
		btn = (Button)findViewById(R.id.debug_cancel);
		if (btn != null)
		{
			btn.setOnClickListener(this);
		}
		btn = (Button)findViewById(R.id.debug_restart);
		if (btn != null)
		{
			btn.setOnClickListener(this);
		}
		btn = (Button)findViewById(R.id.button_cheat_coins);
		if (btn != null)
		{
			btn.setOnClickListener(this);
		}
		btn = (Button)findViewById(R.id.button_cheat_unlock);
		if (btn != null)
		{
			btn.setOnClickListener(this);
		}
		TabHost tabs = (TabHost)findViewById(R.id.debug_tabhost);
		// setup is required before addTab for a TabHost found with findViewById; a missing TabHost
		// would throw here.
		tabs.setup();
		TabHost.TabSpec tab = tabs.newTabSpec("Device");
		tab.setIndicator("Device");
		tab.setContent(R.id.debug_tab_device);
		tabs.addTab(tab);
		tab = tabs.newTabSpec("Map");
		tab.setIndicator("Map");
		tab.setContent(R.id.debug_tab_map);
		tabs.addTab(tab);
		tab = tabs.newTabSpec("Sound");
		tab.setIndicator("Sound");
		tab.setContent(R.id.debug_tab_sound);
		tabs.addTab(tab);
		tab = tabs.newTabSpec("Cheat");
		tab.setIndicator("Cheat");
		tab.setContent(R.id.debug_tab_cheat);
		tabs.addTab(tab);
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.debug_cancel:
			// Discards field edits, but volumes already dragged on the seek bars stay applied.
			this.dismiss();
			break;
		case R.id.debug_ok:
			updateValues();
			this.dismiss();
			break;
		case R.id.debug_restart:
			// Restart also skips updateValues, so field edits are not written back.
			GameScene.requestRestart();
			this.dismiss();
			break;
		// Cheats
		case R.id.button_cheat_coins:
			// Each press adds 100 coins and leaves the dialog open.
			UserProfile.currentProfile().addGloryCoins(100);
			break;
		case R.id.button_cheat_unlock:
			UserProfile.UNLOCK_ALL_PACKS = true;
			UserProfile.UNLOCK_ALL_LEVELS = true;
			break;
		}
	}
	
	/**
	 * Trims before parsing, so " 12 " gives 12; text such as "12.5" is logged and the default
	 * returned.
	 */
	private int parseInt(String value, int defaultValue)
	{
		int rVal = defaultValue;
		try
		{
			rVal = Integer.parseInt(value.trim());
		}
		catch(NumberFormatException e)
		{
			Log.e("GnG2", "Cannot parse integer Value: " + value, e);
		}
		return rVal;
	}

	/**
	 * Accepts a decimal comma: "0,5" becomes "0.5" and parses to 0.5; failures log and return the
	 * default.
	 */
	private float parseFloat(String value, float defaultValue)
	{
		float rVal = defaultValue;
		try
		{
			rVal = Float.parseFloat(value.trim().replace(",", "."));
		}
		catch(NumberFormatException e)
		{
			Log.e("GnG2", "Cannot parse float Value: " + value, e);
		}
		return rVal;
	}
	
	/**
	 * Sets a value to an edittext
	 * @param viewID ID of Edittext
	 * @param value value to set at edittext
	 */
	private void setEditTextValue(int viewID, String value)
	{
		EditText txt = (EditText)findViewById(viewID);
		if (txt != null)
		{
			txt.setText(value);
		}
		else
		{
			Log.w("GnG2", "Cannot find EditText: " + viewID);
		}
	}

	/**
	 * Sets the values of a checkbox
	 * @param viewID ID of the checkbox
	 * @param value set or not
	 */
	private void setCheckboxValue(int viewID, boolean value)
	{
		CheckBox chk = (CheckBox)findViewById(viewID);
		if (chk != null)
		{
			chk.setChecked(value);
		}
		else
		{
			Log.w("GnG2", "Cannot find CheckBox: " + viewID);
		}
	}

	/** 
	 * Sets the values of a Seekbar
	 * @param viewId ID of the seekbar
	 * @param currentValue Current or default Value
	 * @param maxValue the maximum value
	 * @param listener listener to attach to the seeker
	 */
	public void setSeekBarValue(int viewId, int currentValue, int maxValue, SeekBar.OnSeekBarChangeListener listener)
	{
		SeekBar s = (SeekBar) findViewById(viewId);
		if (s != null)
		{
			// The max is set before the progress so a value above the previous max is not clamped.
			s.setMax(maxValue);
			s.setProgress(currentValue);
			if (listener != null)
			{
				s.setOnSeekBarChangeListener(listener);
			}
		}
		else
		{
			Log.w("GnG2", "Cannot find Seekbar: " + viewId);
		}
	}
	/**
	 * Sets the values of a spinner
	 * @param viewId ID of the spinner
	 * @param items values for the spinner
	 * @param selection item selection
	 */
	public void setSpinnerValue(int viewId, String[] items, int selection)
	{
		Spinner s = (Spinner) findViewById(viewId);
		if (s != null)
		{
			// The adapter uses the context from ResHandler, not the dialog's; selection is an
			// index into items.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(ResHandler.getContext(), android.R.layout.simple_spinner_item, items);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			s.setAdapter(adapter);
			s.setSelection(selection);
		}
		else
		{
			Log.w("GnG2", "Cannot find Spinner: " + viewId);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		// Counterpart to the pause in prepareValues.
		CCDirector.sharedDirector().resume();
	}
	
	private static class MusicListener implements SeekBar.OnSeekBarChangeListener
	{

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser)
		{
			// Only user drags change the volume, so programmatic setProgress calls leave Sound
			// untouched.
			if (fromUser)
			{
				Sound.volumeMusic = progress / 100.f;
				Sound.updateVolumes();
			}
			
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar)
		{
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
		{
		}

	}

	private static class SfXListener implements SeekBar.OnSeekBarChangeListener
	{

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser)
		{
			if (fromUser)
			{
				// Same rule as MusicListener, applied to the effects volume.
				Sound.volumeSfx = progress / 100.f;
				Sound.updateVolumes();
			}
			
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar)
		{
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
		{
		}

	}

}
