/*
 * Callback that delivers a purchase-history response code with its list of Purchase records.
 */
package com.talmeren.sdk.core.thirdparty.google.iab.api;

import java.util.List;

public interface PurchaseHistoryListener {
	public void onPurchaseHistoryResponse(int rspcode, List<Purchase> history);
}
