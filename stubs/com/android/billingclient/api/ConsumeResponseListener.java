package com.android.billingclient.api;

/**
 * Stand-in for Play billing (not available here):  the answer of a consumption.
 */
public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseToken);
}
