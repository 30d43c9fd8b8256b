package com.hg.android.dlc;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.hg.android.Configuration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Timer;

/**
 * Wraps the billing service, tracks queued and purchased identifiers, and forwards purchase
 * results to the registered observers.
 */
public class IapHelper {
	
	public static final String FEATURE_INAPP_PURCHASE = "inapp.purchase";

	Activity activity;
	
	private boolean iapEnabled = true;
	
	// Whether the installed market app supports billing.
    public boolean mBillingSupported = false;

    // The backend handling the billing requests.
    BillingService billingService;
    
    // The local storage of purchases.
    PurchaseDatabase purchaseDatabase;
    // Identifiers of the triggered purchase requests.
    HashSet queuedItems = new HashSet();
    // The set contains all items purchased by the user. 
    HashSet purchasedItems = new HashSet(); 

    // The handler delegates calls to the UI thread.
    Handler handler;
    // The subclass implementing all response handling.
    private BillingResponseObserver billingObserver;
    
    /**
     * -1 means not computed yet, 1 means no billing and 0 means billing. It is cached after the
     * first isNobillingVersion call.
     */
    private int nobillingState = -1;
    
	ArrayList observers = new ArrayList();
	
	public IapHelper(Activity activity) {
		this.activity = activity;
		// Fixed at construction. onConnect, onDisconnect and purge do nothing while it is false.
		iapEnabled = Configuration.getFeature(FEATURE_INAPP_PURCHASE) != null;
	}

	public boolean isNobillingVersion() {
		if (nobillingState == -1) {
			// No billing if the last package name segment contains "nobilling"
			// or the in-app purchase feature is not configured.
			String appName = activity.getPackageName();
			int index = appName.lastIndexOf('.');
			if (index >= 0) {
				// The substring keeps the leading dot, e.g. "a.b.gamenobilling" gives
				// ".gamenobilling". A package name without a dot falls back to the feature check
				// alone.
				String postfix = appName.substring(index);
				if (postfix.contains("nobilling") || Configuration.getFeature(IapHelper.FEATURE_INAPP_PURCHASE) == null) {
					nobillingState = 1;
				} else {
					nobillingState = 0;
				}
			} else if (Configuration.getFeature(IapHelper.FEATURE_INAPP_PURCHASE) == null) {
				nobillingState = 1;
			} else {
				nobillingState = 0;
			}
		}
		return (nobillingState == 1);
	}

	public void onCreate() {
		// the initialisation is delayed by 50 ms
		DelayedInitTask delayedInitTask = new DelayedInitTask(this);
		Timer timer = new Timer();
		// Each call creates a new Timer, and the task runs on that timer's thread rather than the
		// caller's.
		timer.schedule(delayedInitTask, 50);
	}
	
	final void initBilling() {
		// Create the billingService object.
		billingService = new BillingService();
        billingService.setContext(this.activity.getApplicationContext());
        
        // Create the handler that delegates all calls to the UI thread.
		handler = new Handler();
		// Create the subclass implementing all the response handling.
		billingObserver = new BillingResponseObserver(this, this.activity, handler);        
		// Register as an observer of billing changes.
		ResponseHandler.register(billingObserver);
		
		// Check if the app can do in app billing.
        if(!billingService.checkBillingSupported()) {
        	// Only a failed check is reported here. Nothing is sent when the check succeeds.
        	billingObserver.onBillingSupported(false);
        }
        Log.i("billing","Billing started!");

		startInitThread();		
	}
	
	public void onStart() {
	}

	public void onStop() {
	}
	
	public void triggerBuySuccess(String identifier, int quantity, String payload) {
		int observerNum = observers.size();
		for (int i=0; i<observerNum; i++) {
			((IapHelper.IapCallbackObserver)observers.get(i)).onBuySuccess(identifier, quantity, payload);
		}
	}
	
	public void triggerBuyFail(String identifier, String payload) {
		int observerNum = observers.size();
		for (int i=0; i<observerNum; i++) {
			((IapHelper.IapCallbackObserver)observers.get(i)).onBuyFail(identifier, payload);
		}
	}
	
	public void triggerBuyUpdate(String identifier, String payload) {
		int observerNum = observers.size();
		for (int i=0; i<observerNum; i++) {
			((IapHelper.IapCallbackObserver)observers.get(i)).onBuyPending(identifier, payload);
		}
	}
	
	public void onConnect() {
		if (iapEnabled) {
			// billingObserver is only set by initBilling, so this relies on initBilling having run
			// first.
			ResponseHandler.register(billingObserver);
			startInitThread();
		}		
	}
	
	public void onDisconnect() {
		if (iapEnabled) {
			ResponseHandler.unregister(billingObserver);
		}		
	}
	
	public void purge() {
		if (iapEnabled) {
	        // Close the database.
	        purchaseDatabase.close();
			// Release the billingService object.
	        billingService.unbind();
			// Remove the response handler.
			ResponseHandler.unregister(billingObserver);
		}
	}
	
	// Check for the consumable identifier if the user already bought it.
	public boolean isItemPurchased(String identifier) {
		return purchasedItems.contains(identifier);
	}	
	
	public boolean isItemQueued(String identifier) { 
		// Reports false whenever billing is unsupported, even if the identifier is queued.
		return !mBillingSupported ? false : queuedItems.contains(identifier);
	}	
	
	/**
	 * Request buying a consumable
	 * @param identifier the identifier to buy
	 * @param payload is the developer payload passed to the callback observer on success, on fail etc. (see triggerBuy... functions)
	 * @return if true then the purchase is just started, and if false the purchase was requested already or the billing service refused the request
	 */
	public boolean requestPurchase(String identifier, String payload) {
		// Nothing in this class removes identifiers from queuedItems. A repeat request for the
		// same identifier returns false, even if the service refused the first one.
		if (queuedItems.contains(identifier)) {
			return false;
		}
		else {
			// remember the request in a set to avoid duplicate requests
			queuedItems.add(identifier);
			// start async purchase process
			return billingService.requestPurchase(identifier, payload);
		}
	}
	
    final void restorePurchases() {
    	// getPreferences is private to this activity. Restoring runs while "db_initialized" is
    	// false or missing.
    	SharedPreferences preferences = activity.getPreferences(Context.MODE_PRIVATE);
		boolean dbInitialized = preferences.getBoolean("db_initialized", false);
		if (!dbInitialized) {
			// Restore the previous transactions while the database is not initialized.
    		billingService.restoreTransactions();
	    }
    }
	
	private void startInitThread() {
        Thread jsonInitThread = new InitThread(this);
        jsonInitThread.start();
	}
	
	public boolean isIapAllowed() {
		return iapEnabled && mBillingSupported;
	}
	
	/**
	 * Duplicates are ignored, so each observer is notified once per event.
	 */
	public void registerObserver(IapHelper.IapCallbackObserver observer) {
		if (!observers.contains(observer)) {
			observers.add(observer);
		}
	}
	
	public void unregisterObserver(IapHelper.IapCallbackObserver observer) {
		// Removing an observer that is not registered changes nothing.
		observers.remove(observer);
	}

	/**
	 * Callbacks driven by IapHelper. onBuyPending is what triggerBuyUpdate calls.
	 */
	public interface IapCallbackObserver {
		void onBillingSupported();
		void onCurrencyChange(int newCurrency);
		void onBuySuccess(String identifier, int quantity, String payload);
		void onBuyFail(String identifier, String payload);
		void onBuyPending(String identifier, String payload);
	}
}
