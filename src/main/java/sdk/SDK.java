/*
 * Entry point the host game calls: a lazily created singleton that wires the screen, controller,
 * config and preference singletons to one Context in init, then routes lifecycle events, screen
 * requests, purchases and logout to them. Lifecycle callbacks write SDKState.STATE, which
 * SDKScreen reads to choose between commit and commitAllowingStateLoss. Most screen calls check
 * SDKState.isLogon first. init must run before the other methods, since they use the fields it
 * sets.
 */
package sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import control.recharge_iap.SDKRechargeIap;

import helper.SDKBaseConfig;
import helper.SDKPreference;

import result.SDKUserResponse;

import view.custom.iap.SDKPurchaseIAP;

public class SDK extends SDKLifecycle {

    /**
     * Created on the first getInstance call; the method is synchronized so concurrent first calls
     * share one instance.
     */
    private static SDK sdk;
    private Context context;

    private static void log(String data) {
        Log.d("X-GAME", "<<SDK>>" + data);
    }

    public static synchronized SDK getInstance() {
        if (sdk == null) {
            sdk = new SDK();
        }
        return sdk;
    }

    private SDKBaseConfig sdkBaseConfig;
    public SDKController sdkController;
    public SDKPurchaseIAP sdkPurchaseIAP;
    public SDKPreference sdkPreference;
    private SDKScreen sdkScreen;

    /**
     * The config receives the controller and preference before the screen and controller are
     * initialized, and initGameConfig runs only after all three hold the context. A later init
     * with a new Activity passes that context to the screen and controller again.
     */
    public void init(Context context) {
        this.context = context;
        sdkScreen = SDKScreen.getInstance();
        sdkController = SDKController.getInstance();
        sdkBaseConfig = SDKBaseConfig.getInstance();
        sdkPreference = SDKPreference.getInstance(context);

        sdkBaseConfig.init(context, sdkController, sdkPreference);
        sdkScreen.init(context);
        sdkController.init(context);

        sdkBaseConfig.initGameConfig();
    }

    //region Lifecycle
    @Override
    public void onStart() {
        SDKState.STATE = SDKState.STATE_START;
    }

    @Override
    public void onResume() {
        // The state is set before updateScreen because its back-stack cleanup and overlay removal
        // only commit and pop normally once isResume is already true.
        SDKState.STATE = SDKState.STATE_RESUME;
        sdkScreen.updateScreen();
    }

    @Override
    public void onPause() {
        // The state is set first, so anything SDKScreen commits from here on uses
        // commitAllowingStateLoss.
        SDKState.STATE = SDKState.STATE_PAUSE;
        sdkScreen.onPause();
    }

    @Override
    public void onStop() {
        SDKState.STATE = SDKState.STATE_STOP;
    }

    @Override
    public void onDestroy() {
        SDKState.STATE = SDKState.STATE_DESTROY;
        // Null until sdkPurcharseIap has been called.
        if (sdkPurchaseIAP != null) {
            sdkPurchaseIAP.disconnectPurchase();
        }
    }

    //endregion

    //region ShowSDK
    public void showSDK() {
        log("Call showSDK");
        sdkScreen.showSdkScreen();
    }
    //endregion

    //region Auto Login
    public void autoLogin() {
        log("Call autoLogin");
        // Auto login runs only when no token and username are held; for a logged-in player the
        // call does nothing.
        if (!SDKState.isLogon()) {
            sdkController.autoLogin();
        }
    }
    //endregion

    //region Show Auth Screen
    public void showLogin() {
        log("Call showLogin");
        if (!SDKState.isLogon()) {
            sdkScreen.showScreenLogin();
        }
    }

    public void showRegister() {
        log("Call showRegister");
        if (!SDKState.isLogon()) {
            sdkScreen.showScreenRegister();
        }
    }
    //endregion

    //region Screen
    public void showInfo() {
        log("Call showInfo");
        // Logged-out players get the home flow instead of the info screen; showIAP follows the
        // same rule for the purchase screen.
        if (!SDKState.isLogon()) {
            sdkScreen.showSdkScreen();
        } else {
            sdkScreen.showScreenInfo();

        }
    }

    public void showIAP() {
        log("Call showIAP");
        if (!SDKState.isLogon()) {
            sdkScreen.showSdkScreen();
        } else {
            sdkScreen.showScreenRechargeIap();
        }
    }
    //endregion

    //region IAP
    public void sdkPurcharseIap() {
        log("sdkPurcharseIap");
        // Each call builds a new purchase object and overwrites the field; purcharseIapByProductId
        // depends on this having run first.
        sdkPurchaseIAP = new SDKPurchaseIAP(context);
    }

    public void purcharseIapByProductId(String productId) {
        log("purcharseIapByProductId: " + productId);
        // Without a prior sdkPurcharseIap call the request is only logged and dropped.
        if (sdkPurchaseIAP != null) {
            log("purcharseIapByProductId: is sending........." + productId);
            sdkPurchaseIAP.purchaseIAPByProductId(productId);
        }
        else {
            log("init sdkPurcharseIap SDK.getInstance().sdkPurcharseIap()");
        }
    }

    public void paymentIapSuccess(String packageName, String productId, String purchaseToken, String price, String priceString, String cardCode) {
        // Forwards the completed store purchase to the recharge controller with its arguments
        // unchanged.
        SDKRechargeIap.getInstance().paymentIapSuccess(packageName, productId, purchaseToken, price, priceString, cardCode);
    }
    //endregion

    //region Character Info
    public void initInfo(String serverId, String characterName, String characterId) {
        // Kept in SDKUserResponse's static state, where other SDK code can read it.
        SDKUserResponse.setCharacterName(characterName);
        SDKUserResponse.setServerId(serverId);
        SDKUserResponse.setCharacterId(characterId);
    }
    //endregion

    public void logOut() {
        log("Call logOut()");
        // Saves an empty login token and clears the in-memory user data, then tells listeners
        // through a broadcast.
        sdkPreference.saveLoginToken("");
        SDKUserResponse.clearData();
        sendBroadcast("com.sdk.logout.success", "Thành công");
    }

    /**
     * Sends an implicit broadcast carrying the message under the extra key "data"; it needs the
     * context set by init.
     */
    private void sendBroadcast(String action, String data) {
        log("sendBroadcast: " + "action: " + action + "<-> data: " + data);
        Intent intent = new Intent(action);
        intent.putExtra("data", data);
        context.sendBroadcast(intent);
    }


}
