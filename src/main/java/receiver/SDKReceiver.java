/*
 * Base broadcast receiver for login, logout and payment results. It reads the intent action and
 * the "data" string extra, then calls the abstract handler that matches the action, which a
 * subclass implements. Each handled broadcast is logged under the "X-GAME" tag.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public abstract class SDKReceiver extends BroadcastReceiver {

    private static void log(String s) {
        Log.d("X-GAME", "<<SDKReceiver>>" + s);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // An intent with a null or empty action is dropped before anything is logged.
        if (action == null || action.length() <= 0) {
            return;
        }

        Bundle bundle = intent.getExtras();
        String data = bundle != null ? bundle.getString("data") : null;
        // No extras, a missing "data" key or an empty string all become "Cancel". Handlers
        // therefore never get null or empty, but they cannot tell a real "Cancel" payload from a
        // missing one.
        if (data == null || data.length() < 1) {
            data = "Cancel";
        }

        // The action is logged even when it matches no branch below.
        log(action);

        // Exact, case-sensitive string matches. An action outside these eight calls no handler.
        // Card payments and in-app purchases have separate action pairs and handlers.
        if (action.equals("com.sdk.login.success")) {
            onLoginSuccess(data);
        } else if (action.equals("com.sdk.login.failure")) {
            onLoginFailure(data);
        } else if (action.equals("com.sdk.payment.card.success")) {
            onPaymentCardSuccess(data);
        } else if (action.equals("com.sdk.payment.card.failure")) {
            onPaymentCardFailure(data);
        } else if (action.equals("com.sdk.payment.purchase.success")) {
            onPaymentInAppPurchaseSuccess(data);
        } else if (action.equals("com.sdk.payment.purchase.failure")) {
            onPaymentInAppPurchaseFailure(data);

        } else if (action.equals("com.sdk.logout.success")) {
            onLogOutSuccess(data);
        } else if (action.equals("com.sdk.logout.failure")) {
            onLogOutFailure(data);
        }
    }

    public abstract void onLoginSuccess(String data);

    public abstract void onLoginFailure(String data);

    public abstract void onPaymentInAppPurchaseSuccess(String data);

    public abstract void onPaymentInAppPurchaseFailure(String data);

    public abstract void onPaymentCardSuccess(String data);

    public abstract void onPaymentCardFailure(String data);

    public abstract void onLogOutSuccess(String data);

    public abstract void onLogOutFailure(String data);

}
