/*
 * A glory coins item whose payment opens the SponsorPay offer wall for this user's UUID instead of
 * a store purchase.
 */
package com.hg.gunsandglory2.dlc;

import com.hg.gunsandglory2.Main;
import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;

public class SponsorPayItemGloryCoins extends DlcItem {

	/**
	 * Builds an item and fills it through initWithData with the given values.
	 */
	public static SponsorPayItemGloryCoins createWithData(String identifier, String title,
			String description, int price, String iapIdentifier, boolean consumable) {
		SponsorPayItemGloryCoins item = new SponsorPayItemGloryCoins();
		item.initWithData(identifier, title, description, price, iapIdentifier, consumable);
		return item;
	}

	@Override
	public void requestPayment(Main main) {
	    // The result returns to the activity with request code 255.
	    main.startActivityForResult(
	    		SponsorPayPublisher.getIntentForOfferWallActivity(main, main.getUuid().toString(), true, "YOUR_SPONSORPAY_GLORY_COINS_APP_ID"),
	    		255);
	}
	
}
