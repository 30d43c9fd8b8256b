package com.hg.android.dlc;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.hg.android.mg.MoreGames;

public class Dialogs {

    static Dialog dialog;

    /**
     * Shows the dialog on the UI thread unless it has been disabled.
     * @param activity the activity to display on
     * @param billingService the billingservice for buying logic
     * @param title the title of the dialog
     * @param message the message of the dialog
     * @param callback the callback called when the dialog is closed
     * @return whether the dialog is shown
     */
    public static boolean display(Activity activity, BillingService billingService, String title, String message, DialogInterface.OnDismissListener callback) {
        // A missing key counts as enabled. True means the dialog task was posted to the UI thread,
        // not that it has already appeared.
        SharedPreferences prefs = MoreGames.getSharedPreferences();
        boolean isAdRemovalActive = !prefs.getBoolean("dlc_remove_ads_disabled", false);
        if(isAdRemovalActive) {
        	activity.runOnUiThread(new PurchaseDialogTask(activity, billingService, title, message, callback));
        	return true;
        }else{
        	return false;
        }
    }


    /**
     * The flag is only ever set to true, so once this runs, display returns false from then on.
     * commit writes synchronously.
     */
    public static void disableAdDialog() {
        SharedPreferences prefs = MoreGames.getSharedPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("dlc_remove_ads_disabled", true);
        editor.commit();
    }
}
