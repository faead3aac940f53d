/*
 * Wraps a Play Billing client for one listener. The constructor builds the client, routes every
 * purchase-flow result to the listener and starts connecting at once. The setup result sets
 * isServiceConnected and is passed on, while a disconnect only clears the flag. getPurchasedItems
 * answers synchronously and getSkuDetails asynchronously, and each forwards only OK answers; other
 * codes are logged. Queries and purchase flows sent before onServiceConnected reports OK reach a
 * client that is not ready.
 */
package view.custom.iap;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

/**
 * Connects to the billing service on creation and hands its answers to one listener: the
 * connection, product details, purchases owned and purchases from a purchase flow.
 */
public class PurchaseHelper {
    private Context context;
    private BillingClient billingClient;
    private PurchaseHelperListener purchaseHelperListener;
    /**
     * Starts false; it is true only after an OK setup result and until the next disconnect.
     */
    private boolean isServiceConnected;

    private static void log(String msg) {
        Log.d("X-GAME", "<<PurchaseHelper>>" + msg);
    }

    public interface PurchaseHelperListener {
        void onServiceConnected(int resultCode);

        void onSkuQueryResponse(List<SkuDetails> skuDetailsList);

        void onPurchasehistoryResponse(List<Purchase> purchasedItems);

        void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
    }

    public PurchaseHelper(Context context, PurchaseHelperListener listener) {
        this.context = context;
        this.purchaseHelperListener = listener;
        // Purchase-flow results are forwarded unfiltered, including cancels and errors, where the
        // billing library may pass a null list, so the listener must handle null.
        billingClient = BillingClient.newBuilder(context).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
                purchaseHelperListener.onPurchasesUpdated(responseCode, purchases);
            }
        }).build();
        // Connecting begins as soon as the helper is built, and the outcome arrives later through
        // the state listener.
        startConnection();
    }

    private void startConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                log("onBillingSetupFinished: " + responseCode);
                // Any code other than OK leaves the flag false, but the listener still receives
                // the code so it can tell a failure from a success.
                isServiceConnected = responseCode == BillingClient.BillingResponse.OK;
                purchaseHelperListener.onServiceConnected(responseCode);
            }

            @Override
            public void onBillingServiceDisconnected() {
                log("onBillingServiceDisconnected");
                isServiceConnected = false;
            }
        });
    }

    public boolean isServiceConnected() {
        return isServiceConnected;
    }

    /**
     * Purchases owned and not yet consumed; only an OK answer reaches the listener.
     */
    public void getPurchasedItems(String skuType) {
        // queryPurchases is the synchronous form and returns the Play Store's cached list for the
        // type, so the listener is called on the caller's thread before this method returns.
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(skuType);
        if (purchasesResult.getResponseCode() == BillingClient.BillingResponse.OK) {
            purchaseHelperListener.onPurchasehistoryResponse(purchasesResult.getPurchasesList());
        } else {
            log("getPurchasedItems error code: " + purchasesResult.getResponseCode());
        }
    }

    public void getSkuDetails(List<String> skuList, String skuType) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(skuType).build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                // An OK code with a null list is also dropped, so the listener only ever receives
                // a non-null list.
                if (responseCode == BillingClient.BillingResponse.OK && skuDetailsList != null) {
                    purchaseHelperListener.onSkuQueryResponse(skuDetailsList);
                } else {
                    log("getSkuDetails error code: " + responseCode);
                }
            }
        });
    }

    /**
     * The context must be the Activity the purchase screen is shown over.
     */
    public void launchBillingFLow(String skuType, String productId) {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSku(productId).setType(skuType).build();
        // A non-Activity context, such as the application, makes this cast throw
        // ClassCastException; the returned code only tells whether the flow could start, and the
        // purchase itself arrives through the updates listener.
        int responseCode = billingClient.launchBillingFlow((Activity) context, params);
        log("launchBillingFLow: " + productId + " code: " + responseCode);
    }

    public void consumeAsync(Purchase purchase) {
        // Consuming by purchase token lets the same in-app product be bought again; the result is
        // only logged, so callers learn nothing of a failed consume.
        billingClient.consumeAsync(purchase.getPurchaseToken(), new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int responseCode, String purchaseToken) {
                log("onConsumeResponse: " + purchaseToken + " code: " + responseCode);
            }
        });
    }

    public void endConnection() {
        // isReady skips the call when the client never connected or has already disconnected.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
    }
}
