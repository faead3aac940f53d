package com.android.billingclient.api;

/**
 * Stand-in for Play billing (not available here):  the state of the connection.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
