/*
 * Drives the SDK's purchase code through its billing listener, backed by the billing stub. It uses
 * log lines and server requests to check that an owned purchase is consumed without a report and
 * that billing errors are only logged. A second test checks RSA verification of purchase
 * signatures.
 */
package view.custom.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Collections;

import org.junit.Test;

import sdk.SDK;
import testsupport.SDKTestCase;

public class PurchaseRulesTest extends SDKTestCase {

    private static Purchase purchase() throws Exception {
        // The consume log lines below are matched on this purchaseToken, token-9.
        return new Purchase("{\"orderId\":\"GPA.9\",\"productId\":\"com.example.sdkgame.gold100\",\"purchaseToken\":\"token-9\"}", "sig");
    }

    @Test
    public void ownedItemsAreConsumedWithoutAReportAndErrorsOnlyLogged() throws Exception {
        // The stub reports billing setup from a posted main-thread task, so the test idles before
        // checking the connection.
        idleFor(50);
        SDKPurchaseIAP purchaseIAP = SDK.getInstance().sdkPurchaseIAP;
        assertTrue(purchaseIAP.purchaseHelper.isServiceConnected());

        // ITEM_ALREADY_OWNED (7) with a purchase must produce one consume of token-9 and no server
        // request.
        purchaseIAP.getPurchaseHelperListener().onPurchasesUpdated(BillingClient.BillingResponse.ITEM_ALREADY_OWNED,
                Collections.singletonList(purchase()));
        idleFor(50);
        assertEquals(1, logCount("onConsumeResponse: token-9"));
        assertTrue(server.requests.isEmpty());

        // SERVICE_DISCONNECTED (-1) with the same purchase must only log its code: the consume
        // count stays at one and the server still gets nothing.
        purchaseIAP.getPurchaseHelperListener().onPurchasesUpdated(BillingClient.BillingResponse.SERVICE_DISCONNECTED,
                Collections.singletonList(purchase()));
        idleFor(50);
        assertEquals(1, logCount("onConsumeResponse: token-9"));
        assertEquals(1, logCount("Purchase defective items error code : -1"));
        assertTrue(server.requests.isEmpty());

        // Once disconnected, the stub's launchBillingFlow returns SERVICE_DISCONNECTED, which the
        // launch logs as code -1.
        purchaseIAP.disconnectPurchase();
        purchaseIAP.purchaseIAPByProductId("com.example.sdkgame.gold100");
        assertEquals(1, logCount("launchBillingFLow: com.example.sdkgame.gold100 code: -1"));
        // The earlier launch log also starts with this prefix, so a count still at one means an
        // empty product id adds no launch log.
        purchaseIAP.purchaseIAPByProductId("");
        assertEquals(1, logCount("launchBillingFLow:"));
    }

    @Test
    public void signaturesAreCheckedAgainstThePublicKey() throws Exception {
        // SDKSecurity gets the Base64 of the X.509-encoded public key and a Base64 SHA1withRSA
        // signature over the exact UTF-8 bytes of the data.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        String data = "{\"orderId\":\"GPA.9\"}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes("UTF-8"));
        String signature = Base64.encodeToString(signer.sign(), Base64.DEFAULT);
        String key = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT);

        assertTrue(SDKSecurity.verifyPurchase(key, data, signature));
        assertFalse(SDKSecurity.verifyPurchase(key, data.replace('9', '8'), signature));
        assertFalse(SDKSecurity.verifyPurchase(key, data, "bm90IGEgc2lnbmF0dXJl"));
        // An empty key gives false, while a non-empty key that cannot be read throws IOException.
        assertFalse(SDKSecurity.verifyPurchase("", data, signature));
        try {
            SDKSecurity.verifyPurchase("bm90IGEga2V5", data, signature);
            throw new AssertionError("a bad key must throw");
        } catch (IOException expected) {
            assertTrue(expected.getMessage().startsWith("Invalid key"));
        }
    }
}
