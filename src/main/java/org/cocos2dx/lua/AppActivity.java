/*
 * Starts the SDK, SDKManager, PlatformManager, the config list request and the purchase setup when
 * the activity is created, then forwards each lifecycle step to SDKManager. The SDK's eight result
 * actions reach a nested receiver. Login success and logout success go on to SDKManager; every
 * other result is only logged under the X-GAME tag. The receiver is registered in onCreate and
 * unregistered in onDestroy, so those two calls must stay paired.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import helper.SDKBaseConfig;

import receiver.SDKReceiver;

import sdk.SDK;

/**
 * The game's activity: starts the SDK, hands it to SDKManager and PlatformManager, and passes the
 * SDK's login and logout broadcasts on to the Lua side.
 */
public class AppActivity extends Activity {
    /**
     * Static and assigned in onCreate, so it holds the most recently created instance and is
     * replaced when the activity is recreated.
     */
    public static Context ctx;
    private GameReceiver gameReceiver;

    private static void log(String msg) {
        Log.d("X-GAME", "<<AppActivity>>" + msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ctx is assigned before any init call runs, so code reached from those calls already sees
        // this instance.
        ctx = this;
        SDK.getInstance().init(this);
        SDKManager.init(this);
        PlatformManager.init(this);
        // The test base class waits for this config request to finish before it starts counting
        // server requests.
        SDKBaseConfig.getInstance().initGetSdkConfigList();
        SDK.getInstance().sdkPurcharseIap();

        gameReceiver = new GameReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sdk.login.success");
        filter.addAction("com.sdk.login.failure");
        filter.addAction("com.sdk.payment.card.success");
        filter.addAction("com.sdk.payment.card.failure");
        filter.addAction("com.sdk.payment.purchase.success");
        filter.addAction("com.sdk.payment.purchase.failure");
        filter.addAction("com.sdk.logout.success");
        filter.addAction("com.sdk.logout.failure");
        // From Android 13 (API 33) a receiver registered at run time must state whether other apps
        // may reach it; RECEIVER_NOT_EXPORTED limits it to broadcasts from this app, such as the
        // ones the tests send through the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(gameReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(gameReceiver, filter);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKManager.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKManager.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKManager.onStop();
    }

    @Override
    protected void onDestroy() {
        // The receiver goes first, so no broadcast is handled while SDKManager and the activity
        // are being torn down.
        unregisterReceiver(gameReceiver);
        SDKManager.onDestroy();
        super.onDestroy();
    }

    public void restart() {
        new PlatformManager().restart();
    }

    /**
     * Hands the SDK's results to the game.
     */
    private static class GameReceiver extends SDKReceiver {
        /**
         * The receiver class is static, so it keeps no reference to a destroyed activity; the
         * static log helper is all it uses from the outer class.
         */
        @Override
        public void onLoginSuccess(String data) {
            SDKManager.loginSuccess(data);
        }

        @Override
        public void onLoginFailure(String data) {
            log("onLoginFailure: " + data);
        }

        @Override
        public void onPaymentInAppPurchaseSuccess(String data) {
            log("onPaymentInAppPurchaseSuccess: " + data);
        }

        @Override
        public void onPaymentInAppPurchaseFailure(String data) {
            log("onPaymentInAppPurchaseFailure: " + data);
        }

        @Override
        public void onPaymentCardSuccess(String data) {
            log("onPaymentCardSuccess: " + data);
        }

        @Override
        public void onPaymentCardFailure(String data) {
            log("onPaymentCardFailure: " + data);
        }

        @Override
        public void onLogOutSuccess(String data) {
            SDKManager.onLogOutSuccess(data);
        }

        /**
         * A broadcast with no extras arrives here as "Cancel", which AccountJobsTest checks
         * through the log.
         */
        @Override
        public void onLogOutFailure(String data) {
            log("onLogOutFailure: " + data);
        }
    }
}
