package com.hg.android.dlc;

/**
 * Callbacks driven by IapHelper. onBuyPending is what triggerBuyUpdate calls.
 */
public interface IapHelper$IapCallbackObserver {
	void onBillingSupported();
	void onCurrencyChange(int newCurrency);
	void onBuySuccess(String identifier, int quantity, String payload);
	void onBuyFail(String identifier, String payload);
	void onBuyPending(String identifier, String payload);
}
