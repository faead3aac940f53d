package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Play billing (not available here):  the answer of a product details query.
 */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
