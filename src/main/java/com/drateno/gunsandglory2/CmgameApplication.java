/*
 * Loads the native library megjb when the application process starts.
 */
package com.drateno.gunsandglory2;

import android.app.Application;

public class CmgameApplication extends Application  
{
	@Override
	public void onCreate() {
		// Runs before any activity starts, so its native code is ready early.
		System.loadLibrary("megjb");
		
		}
         	
}
