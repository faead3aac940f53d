/*
 * Same decoding as SDKReceiver, applied to the SDK's own screens: forgot password, config, card
 * list, news, terms, tutorial and payment info, each with a success action and a failure action.
 * The action string picks one of fourteen abstract handlers, each given the "data" extra. Unlike
 * SDKReceiver, onReceive writes nothing to the log.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public abstract class SDKReceiverInLibs extends BroadcastReceiver {

    private static void log(String s) {
        Log.d("X-GAME", "<<SDKReceiverInLibs>>" + s);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A broadcast without an action is ignored.
        if (action == null || action.length() <= 0) {
            return;
        }

        Bundle bundle = intent.getExtras();
        String data = bundle != null ? bundle.getString("data") : null;
        // A missing bundle, key or empty value becomes "Cancel", the same default SDKReceiver
        // uses.
        if (data == null || data.length() < 1) {
            data = "Cancel";
        }

        // Each action needs an exact match. Actions that belong to SDKReceiver, such as login or
        // payment results, fall through here with no handler called.
        if (action.equals("com.sdk.forgot.password.success")) {
            onForgotPasswordSuccess(data);
        } else if (action.equals("com.sdk.forgot.password.failure")) {
            onForgotPasswordFailure(data);
        } else if (action.equals("com.sdk.get.config.success")) {
            onGetConfigSuccess(data);
        } else if (action.equals("com.sdk.get.config.failure")) {
            onGetConfigFailure(data);
        } else if (action.equals("com.sdk.get.list.card.success")) {
            onGetListCardSuccess(data);
        } else if (action.equals("com.sdk.get.list.card.failure")) {
            onGetListCardFailure(data);
        } else if (action.equals("com.sdk.get.news.success")) {
            onGetNewsSuccess(data);
        } else if (action.equals("com.sdk.get.news.failure")) {
            onGetNewsFailure(data);
        } else if (action.equals("com.sdk.get.term.success")) {
            onGetTermSuccess(data);
        } else if (action.equals("com.sdk.get.term.failure")) {
            onGetTermFailure(data);
        } else if (action.equals("com.sdk.get.tutorial.success")) {
            onGetTutorialSuccess(data);
        } else if (action.equals("com.sdk.get.tutorial.failure")) {
            onGetTutorialFailure(data);
        } else if (action.equals("com.sdk.get.payment.info.success")) {
            onGetPaymentInfoSuccess(data);
        } else if (action.equals("com.sdk.get.payment.info.failure")) {
            onGetPaymentInfoFailure(data);
        }
    }

    /**
     * Every handler below gets a non-null, non-empty string, either the broadcast's data or
     * "Cancel".
     */
    public abstract void onForgotPasswordSuccess(String data);

    public abstract void onForgotPasswordFailure(String data);

    public abstract void onGetConfigSuccess(String data);

    public abstract void onGetConfigFailure(String data);

    public abstract void onGetListCardSuccess(String data);

    public abstract void onGetListCardFailure(String data);

    public abstract void onGetNewsSuccess(String data);

    public abstract void onGetNewsFailure(String data);

    public abstract void onGetTermSuccess(String data);

    public abstract void onGetTermFailure(String data);

    public abstract void onGetTutorialSuccess(String data);

    public abstract void onGetTutorialFailure(String data);

    /**
     * Payment info handlers are separate from the card and in-app purchase result handlers in
     * SDKReceiver.
     */
    public abstract void onGetPaymentInfoSuccess(String data);

    public abstract void onGetPaymentInfoFailure(String data);

}
