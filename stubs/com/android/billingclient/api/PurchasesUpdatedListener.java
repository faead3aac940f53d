package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Play billing (not available here):  purchases of a purchase flow.
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
