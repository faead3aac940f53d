/*
 * Robolectric tests for in-app purchases and card top-up. The server is overridden so that a test
 * can make payments succeed by setting paid, or return a fixed reply for one path through
 * replyPath and reply. The tests open the in-app and card screens, wait for their lists, drive a
 * purchase or a card recharge, and then check the payment request that was sent, the toast text
 * and the logged success or failure callback. Purchases reach the SDK either through the billing
 * listener, through SDKManager.PayByProductId or through SDK.paymentIapSuccess.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.example.sdkgame.R;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import org.cocos2dx.lua.SDKManager;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import result.SDKMoneyItem;

import sdk.SDK;
import sdk.SDKScreen;
import sdkserver.SDKStandInServer;
import testsupport.SDKTestCase;

public class TopUpTest extends SDKTestCase {
    /** Set by a test: the stand-in server then takes payments. */
    private boolean paid;
    /** Set by a test: the stand-in server's reply to one path. */
    private String replyPath, reply;

    @Override
    protected SDKStandInServer createServer() throws Exception {
        return new SDKStandInServer(0) {
            @Override
            protected String pay(String path, Map<String, String> fields) {
                // The game_response text in this reply is what the success toast shows.
                return paid ? "{\"status\":1,\"message\":\"OK\",\"data\":{\"game_response\":\"Đã nạp\"}}" : super.pay(path, fields);
            }

            @Override
            protected String answer(String path, Map<String, String> fields) throws IOException {
                return path.equals(replyPath) ? reply : super.answer(path, fields);
            }
        };
    }

    private static Purchase purchase(String productId) throws Exception {
        // Only the product id changes; the order id, package, token and signature are fixed.
        return new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"com.example.sdkgame\",\"productId\":\"" + productId
                + "\",\"purchaseToken\":\"token-1\"}", "signature-1");
    }

    @Test
    public void inAppScreenListsProductsAndBuysOne() throws Exception {
        logInAsGuest();
        SDKManager.showIAP();
        FragmentRechargeIap iap = (FragmentRechargeIap) screen("SCREEN_RECHARGE_IAP");
        final ListView list = view(iap, R.id.recharge_iap_listview);
        // Waits for the product list reply to fill the adapter with both products.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertTrue(lastRequest().startsWith("payment/android_info "));

        // the billing stand-in answers unpaid: the flow ends with no purchase
        list.performItemClick(list, 0, 0);
        idleFor(100);
        assertTrue(logCount("launchBillingFLow: com.example.sdkgame.gold100 code: 0") > 0);
        assertTrue(logCount("Purchase defective items error code : 1") > 0);
        // The count is taken here so the verify request that follows can be awaited as one more.
        int sent = server.requests.size();

        paid = true;
        // Calls the purchase listener directly, as billing would, with an OK code and one
        // purchase; this must send a verify request for that product.
        iap.sdkPurchaseIAP.getPurchaseHelperListener().onPurchasesUpdated(BillingClient.BillingResponse.OK,
                Collections.singletonList(purchase("com.example.sdkgame.gold100")));
        waitForRequests(sent + 1);
        assertTrue(lastRequest().startsWith("payment/iap_verify "));
        assertTrue(lastRequest().contains("product_id=com.example.sdkgame.gold100"));
        assertEquals("Đã nạp", ShadowToast.getTextOfLatestToast());
        assertTrue(logCount("onPaymentInAppPurchaseSuccess") > 0);
    }

    @Test
    public void anEmptyProductListIsRequestedOnce() throws Exception {
        replyPath = "payment/android_info";
        reply = "{\"status\":1,\"message\":\"OK\",\"data\":[]}";
        logInAsGuest();
        SDKManager.showIAP();
        // The 500 ms idle gives a retry time to show up; exactly one list request means an empty
        // list is not asked for again.
        idleFor(500);
        assertEquals(1, server.requests.stream().filter(r -> r.startsWith("payment/android_info ")).count());
    }

    @Test
    public void payByProductIdGoesThroughTheActivitysPurchaseClient() throws Exception {
        // Lets the activity's purchase client finish setting up before buying.
        idleFor(50);
        SDKManager.PayByProductId("com.example.sdkgame.gold500");
        idleFor(100);
        assertTrue(logCount("launchBillingFLow: com.example.sdkgame.gold500 code: 0") > 0);
        // Buying by product id only launches the billing flow and sends nothing to the server.
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void reportAStorePurchase() throws Exception {
        logInAsGuest();
        SDK.getInstance().paymentIapSuccess("GPA.2", "com.example.sdkgame.gold100", "22000", "receipt", "s1", "Hero");
        // Two requests are the guest login and the purchase report.
        waitForRequests(2);
        assertTrue(lastRequest().startsWith("payment/iap_success "));
        // With paid unset the server refuses, so the toast and the failure callback follow.
        assertEquals("Giao dịch chưa được thanh toán", ShadowToast.getTextOfLatestToast());
        assertTrue(logCount("onPaymentInAppPurchaseFailure") > 0);

        // The same report, once paid is set, ends in the success callback.
        paid = true;
        SDK.getInstance().paymentIapSuccess("GPA.2", "com.example.sdkgame.gold100", "22000", "receipt", "s1", "Hero");
        waitForRequests(3);
        assertTrue(logCount("onPaymentInAppPurchaseSuccess") > 0);
    }

    @Test
    public void cardScreenRechargesTheChosenCard() throws Exception {
        logInAsGuest();
        SDKScreen.getInstance().showScreenRecharge();
        FragmentRecharge recharge = (FragmentRecharge) screen("SCREEN_RECHARGE");
        final Spinner cards = view(recharge, R.id.spinnerCard);
        final Spinner amounts = view(recharge, R.id.spinnerMoney);
        // Two card types are expected from the card list reply.
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 2);
        assertEquals("Version: 1.0", ((TextView) view(recharge, R.id.sdk_txt_version)).getText().toString());
        Button hotline = view(recharge, R.id.sdk_button_txt_hotline);
        assertEquals("Hotline: 19000000", hotline.getText().toString());
        view(recharge, R.id.sdk_button_hotline).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:19000000", dial.getDataString());
        // The first card offers three amounts; selecting the second card reloads the amount
        // spinner with its two amounts.
        assertEquals(3, amounts.getAdapter().getCount());

        cards.setSelection(1);
        idleFor(50);
        assertEquals(2, amounts.getAdapter().getCount());

        view(recharge, R.id.recharge_button_fast_recharge).performClick();
        // A click with the serial and the code empty only shows a toast.
        assertEquals("Vui lòng nhập đầy đủ thông tin", ShadowToast.getTextOfLatestToast());
        int sent = server.requests.size();

        ((EditText) view(recharge, R.id.recharge_edittext_seri)).setText("123456789");
        ((EditText) view(recharge, R.id.recharge_edittext_code)).setText("987654321");
        view(recharge, R.id.recharge_button_fast_recharge).performClick();
        waitForRequests(sent + 1);
        assertTrue(lastRequest().startsWith("card/recharge "));
        // The request carries the selected card's type and the amount chosen in the spinner.
        assertTrue(lastRequest().contains("card_type=VNP"));
        assertTrue(lastRequest().contains("amount=100000"));
        assertEquals("Giao dịch chưa được thanh toán", ShadowToast.getTextOfLatestToast());
        assertTrue(logCount("onPaymentCardFailure") > 0);

        view(recharge, R.id.sdk_button_close).performClick();
        // Closing the screen empties the serial field and removes the screen.
        assertEquals(0, ((EditText) view(recharge, R.id.recharge_edittext_seri)).length());
        assertNull(screen("SCREEN_RECHARGE"));
    }

    @Test
    public void aFailedCardListShowsTheMessage() throws Exception {
        logInAsGuest();
        // With the server stopped, the card list request fails and the error toast is shown.
        server.stop();
        SDKScreen.getInstance().showScreenRecharge();
        waitFor(() -> "Có lỗi trong quá trình thực hiện, vui lòng thử lại".equals(ShadowToast.getTextOfLatestToast()));
        Spinner cards = view(screen("SCREEN_RECHARGE"), R.id.spinnerCard);
        // No adapter is set and no success broadcast is logged after the failure.
        assertNull(cards.getAdapter());
        assertEquals(0, logCount("com.sdk.get.list.card.success"));
    }

    @Test
    public void cardAmountsSentAsTextAreRead() throws Exception {
        replyPath = "card/list";
        // One amount arrives as a string and one as a number; both must be read as ints.
        reply = "{\"status\":1,\"message\":\"OK\",\"data\":[{\"id\":1,\"name\":\"Viettel\",\"type\":\"VTT\",\"status\":1,"
                + "\"amount\":[{\"amount\":\"10000\"},{\"amount\":20000}]}]}";
        logInAsGuest();
        SDKScreen.getInstance().showScreenRecharge();
        final Spinner amounts = view(screen("SCREEN_RECHARGE"), R.id.spinnerMoney);
        waitFor(() -> amounts.getAdapter() != null);
        assertEquals(10000, ((SDKMoneyItem) amounts.getAdapter().getItem(0)).getValue());
        assertEquals(20000, ((SDKMoneyItem) amounts.getAdapter().getItem(1)).getValue());
    }
}
