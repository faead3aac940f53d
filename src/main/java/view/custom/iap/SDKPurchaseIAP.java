/*
 * Drives in-app purchases through a PurchaseHelper: it starts a purchase flow for a product id,
 * reports each purchase from an OK update to SDKRechargeIap, and consumes purchases so the same
 * product can be bought again. The helper reports back through the listener built in
 * getPurchaseHelperListener, and isPurchaseQueryPending is the state shared between loadData and
 * onServiceConnected. loadData queries owned items at once only if the helper is already
 * connected; otherwise onServiceConnected issues the query when the connection is made. Purchases
 * returned by the history query are consumed without being reported.
 */
package view.custom.iap;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import control.recharge_iap.SDKRechargeIap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import result.SDKPaymentInfo;

public class SDKPurchaseIAP {
    Context context;
    /**
     * Replaced with the list from each purchase history response.
     */
    List<Purchase> purchaseHistory;
    PurchaseHelper purchaseHelper;
    /**
     * True once a purchased-items query has been issued; every later onServiceConnected call then
     * skips its queries.
     */
    boolean isPurchaseQueryPending;
    private static void log(String msg) {
        Log.d("X-GAME","<<SDKPurchaseIAP>>"+msg );
    }

    public SDKPurchaseIAP(Context context) {
        // The helper is created before loadData runs, since loadData checks its connection; the
        // listener reads the purchaseHelper field when its callbacks fire.
        purchaseHelper = new PurchaseHelper(context, getPurchaseHelperListener());
        this.context = context;
        loadData();
    }

    /**
     * Closes the billing connection; a null helper makes this a no-op.
     */
    public void disconnectPurchase(){
        if(purchaseHelper!=null){
            purchaseHelper.endConnection();
        }
    }

    public void purchaseIAPByProductId(String idProductMoney){
        // Null or empty product ids are ignored, so no billing flow starts for them.
        if(idProductMoney!= null && !idProductMoney.equals("")) {
            purchaseHelper.launchBillingFLow(BillingClient.SkuType.INAPP, idProductMoney);
        }
    }

    private void loadData(){
        log("loadData");
        // When connected, the query runs now and the flag blocks a second query in
        // onServiceConnected; when not, the flag is left false so onServiceConnected performs the
        // query once the connection is made.
        if(purchaseHelper!=null && purchaseHelper.isServiceConnected()) {
            isPurchaseQueryPending = true;
            purchaseHelper.getPurchasedItems(BillingClient.SkuType.INAPP);
        }else {
            isPurchaseQueryPending =false;
        }
    }

    public PurchaseHelper.PurchaseHelperListener getPurchaseHelperListener(){
        return

                new PurchaseHelper.PurchaseHelperListener() {
                    @Override
                    public void onServiceConnected(int result) {
                        log("onServiceConnected: " + result);

                        // The result code is logged but not checked, so the queries below run on
                        // the first callback whatever its value.
                        if (!isPurchaseQueryPending) {

                            //Get Purchase History
                            purchaseHelper.getPurchasedItems(BillingClient.SkuType.INAPP);
                            //Set flag for Update Purchase
                            isPurchaseQueryPending = true;

                            //Get Product Detail
                            ArrayList<String> skuList = new ArrayList<>();
                            purchaseHelper.getSkuDetails(skuList, BillingClient.SkuType.INAPP);
                        }
                    }

                    @Override
                    public void onSkuQueryResponse(List<SkuDetails> skuDetailsList) {
                        log("onSkuQueryResponse: ");
                        log("------------------------------------------");
                        // Logs each SKU's details only; the list is not stored.
                        for (int i = 0; i < skuDetailsList.size(); i++) {
                            log("getTitle: " + skuDetailsList.get(i).getTitle());
                            log("getDescription: " + skuDetailsList.get(i).getDescription());
                            log("getFreeTrialPeriod: " + skuDetailsList.get(i).getFreeTrialPeriod());
                            log("getPrice: " + skuDetailsList.get(i).getPrice());
                            log("getType: " + skuDetailsList.get(i).getType());
                        }
                        log("------------------------------------------");
                    }

                    @Override
                    public void onPurchasehistoryResponse(List<Purchase> purchases) {
                        // Each history entry is logged and then consumed, which frees it for
                        // repurchase but does not pass it to SDKRechargeIap.
                        purchaseHistory = purchases;
                        log("onPurchasehistoryResponse");
                        log("------------------------------------------");
                        for (int i = 0; i < purchases.size(); i++) {
                            log("getOrderId: " + purchases.get(i).getOrderId());
                            log("getOriginalJson: " + purchases.get(i).getOriginalJson());
                            log("getPackageName: " + purchases.get(i).getPackageName());
                            log("getPurchaseToken: " + purchases.get(i).getPurchaseToken());
                            log("getSignature: " + purchases.get(i).getSignature());
                            log("getSku: " + purchases.get(i).getSku());
                            log("getPurchaseTime: " + purchases.get(i).getPurchaseTime());

                            if(purchaseHelper!=null) {
                                purchaseHelper.consumeAsync(purchases.get(i));
                            }
                        }
                        log("------------------------------------------");
                    }

                    @Override
                    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
                        // Only an OK response leads to a recharge report; each purchase is
                        // reported first and consumed afterward.
                        if (responseCode == BillingClient.BillingResponse.OK) {
                            if(purchases!=null) {
                                for (Purchase purchase : purchases) {
                                    // Fields default to empty strings, so a missing or null key,
                                    // or JSON that fails to parse, still produces a rechargeIap
                                    // call with empty values.
                                    String orderId = "";
                                    String productId = "";
                                    String purchaseToken = "";
                                    JSONObject jsonObject;
                                    try {
                                        jsonObject = new JSONObject(purchase.getOriginalJson());
                                        if(!jsonObject.isNull("orderId")){
                                             orderId = (String) jsonObject.get("orderId");
                                        }
                                        if(!jsonObject.isNull("productId")){
                                            productId = (String) jsonObject.get("productId");
                                        }
                                        if(!jsonObject.isNull("purchaseToken")){
                                            purchaseToken = (String) jsonObject.get("purchaseToken");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    String originalJson = purchase.getOriginalJson();
                                    String signature = purchase.getSignature();
                                    String packageName = purchase.getPackageName();
                                    SDKRechargeIap.getInstance().rechargeIap(packageName,orderId,productId,originalJson,purchaseToken,signature);

                                    purchaseHelper.consumeAsync(purchase);


                                    log("Got a purchase: " + purchase);

                                }
                            }
                        } else if (responseCode == BillingClient.BillingResponse.ITEM_ALREADY_OWNED) {
                            // For ITEM_ALREADY_OWNED the returned purchases are consumed without a
                            // recharge report, which clears ownership so a new purchase can go
                            // through.
                            if(purchases!=null) {
                                for (Purchase purchase : purchases) {
                                    purchaseHelper.consumeAsync(purchase);
                                }
                            }
                        } else {
                            // Any other response code, including a user cancel, is only logged.
                            log("Purchase defective items error code : " + responseCode);
                        }
                    }
                };
    }
    /**
     * Checks the signed purchase data against SDKPaymentInfo's base64 key through SDKSecurity; an
     * IOException from the check counts as an invalid signature.
     */
    private boolean verifyValidSignature(String signedData, String signature) {
        try {
            return SDKSecurity.verifyPurchase(SDKPaymentInfo.getBase64Key(), signedData, signature);
        } catch (IOException e) {
            log( "Got an exception trying to validate a purchase: " + e);
            return false;
        }
    }

}
