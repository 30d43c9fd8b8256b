/*
 * Sets up in-app billing for the main activity and tracks purchases. The constructor only records
 * whether billing is allowed; onCreate schedules DelayedStart on a timer 50 ms later, and
 * startBilling then creates the billing service, registers a response listener bound to a new
 * Handler, and starts BillingStarter. requestPurchase and purge use that service, so they need
 * startBilling to have run first.
 */
package com.hg.gunsandglory2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.hg.android.Configuration;
import com.hg.android.dlc.BillingService;
import com.hg.android.dlc.PurchaseDatabase;
import com.hg.android.dlc.ResponseHandler;
import com.hg.gunsandglory2.config.GameConfig.DebugConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Timer;

public class IapHelper {

    /** The database that stores all purchase information. */
    PurchaseDatabase purchaseDatabase;
    
    /** The {@link BillingService}, used to request in-app purchases. */
    BillingService billingService;
    
    /** Callbacks to run once a purchase completes, keyed by item. */
    HashMap purchaseCallbacks;
    
    /**
     * True only when the activity allows billing and the in-app purchase feature is configured.
     */
    private boolean billingAllowed = true;
    
    boolean restoring = false;

    Handler handler;
    
    private BillingResponseListener billingListener;
    
    BillingService.RequestPurchase purchaseRequest;
    
    Main mainActivity;
    
    /** The set of items that the user has purchased. */
    HashSet purchasedItems;
    
    public final static String FEATURE_INAPP_PURCHASE = "inapp.purchase";
    

    public IapHelper(Main mainActivity) {
        this.mainActivity = mainActivity;
        
        purchaseCallbacks = new HashMap();
        // Starts empty, so isItemPurchased returns false for every item until the set is filled.
        purchasedItems = new HashSet();
        billingAllowed = mainActivity.inappBillingAllowed() && Configuration.getFeature(FEATURE_INAPP_PURCHASE) != null;
    }
    
    public void onCreate() {
        DelayedStart delayedStatrTask = new DelayedStart(this);
        Timer timer = new Timer();
        // The timer runs the task on its own thread after 50 ms, not on the caller's thread.
        timer.schedule(delayedStatrTask, 50);

    }

    final void startBilling() {
        billingService = new BillingService();
        billingService.setContext(mainActivity.getApplicationContext());

        handler = new Handler();
        billingListener = new BillingResponseListener(this, mainActivity, handler);
        ResponseHandler.register(billingListener);
        
        // A failed support check is reported to the listener as unsupported, yet startup still
        // goes on to BillingStarter.
        if (!billingService.checkBillingSupported()) {
            billingListener.onBillingSupported(false);
        }
        Log.i("billing", "Billing started!");
        
        BillingStarter starter = new BillingStarter(this);
        starter.start();
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void purge() {
        billingService.unbind();
        ResponseHandler.unregister(billingListener);
    }
    
    public boolean isItemPurchased(String item) {
        return this.purchasedItems.contains(item);
    }
    
    /**
     * Stores the callback before asking the service, and returns false without any request while
     * the same item already has a callback stored.
     */
    public boolean requestPurchase(String item, String developerPayload, Runnable runOnComplete) {
        if (purchaseCallbacks.containsKey(item)) {
            // only one pending purchase per item
            return false;
        }
        
        purchaseCallbacks.put(item, runOnComplete);
        return billingService.requestPurchase(item, developerPayload);
    }
    
    final void restoreIfFirstRun() {
        final String KEY_IS_INITIALIZED = "db_initialized";
        SharedPreferences prefs = mainActivity.getPreferences(Context.MODE_PRIVATE);
        // Restores only while the db_initialized preference is missing or false; this method does
        // not set it.
        if (!prefs.getBoolean(KEY_IS_INITIALIZED, false)) {
            billingService.restoreTransactions();
            // status toasts only in debug builds
            if (DebugConfig.DEBUG_HAS_DEBUG_MENU) {
                Toast.makeText(mainActivity, "Restoring transactions", Toast.LENGTH_LONG).show();
            }
        }
    }
 }
