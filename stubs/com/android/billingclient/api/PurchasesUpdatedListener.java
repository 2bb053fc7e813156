// Stand-in for Google Play Billing (not served by any registry here): the end of a purchase
// flow (purchases is null unless something was bought).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
