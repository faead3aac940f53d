/*
 * Holds one instance of each feature controller (login, register, recharge, news and others),
 * fetched from their own singletons when this object is constructed, and hands the same Context to
 * all of them in init. SDK.init calls getInstance and then init, so the feature controllers have
 * their context before SDKBaseConfig.initGameConfig runs. Only autoLogin and logOut are exposed as
 * direct calls.
 */
package sdk;

import android.content.Context;
import android.util.Log;

import control.auto_login.SDKAutoLogin;
import control.card.SDKGetListCard;
import control.change_password.SDKChangePassword;
import control.config.SDKGetConfig;
import control.connect_account.SDKConnectAccount;
import control.forgot_password.SDKForgotPassword;
import control.login.SDKLogin;
import control.logout.SDKLogOut;
import control.news.SDKGetNews;
import control.payment_info.SDKGetPaymentInfo;
import control.recharge.SDKRecharge;
import control.recharge_iap.SDKRechargeIap;
import control.register.SDKRegister;
import control.registration.SDKRegistration;
import control.term.SDKGetTerm;
import control.tutorial.SDKGetTutorial;
import control.update_info.SDKUpdateInfo;

public class SDKController {

    private static SDKController sdkController;

    private static void log(String data) {
        Log.d("X-GAME", "<<SDKController>>" + data);
    }

    /**
     * Lazy and unsynchronized; the first call comes from SDK.init.
     */
    public static SDKController getInstance() {
        if (sdkController == null) {
            sdkController = new SDKController();
        }
        return sdkController;
    }

    private Context context;
    /**
     * This object is constructed from inside SDK.init, after SDK.getInstance has already stored
     * its instance, so this returns that same object rather than creating a second one.
     */
    private SDK sdk = SDK.getInstance();
    private SDKScreen sdkScreen = SDKScreen.getInstance();
    private SDKAutoLogin sdkAutoLogin = SDKAutoLogin.getInstance();
    private SDKLogin sdkLogin = SDKLogin.getInstance();
    private SDKRegister sdkRegister = SDKRegister.getInstance();
    private SDKChangePassword sdkChangePassword = SDKChangePassword.getInstance();
    private SDKGetConfig sdkGetConfig = SDKGetConfig.getInstance();
    private SDKGetListCard sdkGetListCard = SDKGetListCard.getInstance();
    private SDKGetTerm sdkGetTerm = SDKGetTerm.getInstance();
    private SDKGetNews sdkNews = SDKGetNews.getInstance();
    private SDKLogOut sdkLogOut = SDKLogOut.getInstance();
    private SDKRecharge sdkRecharge = SDKRecharge.getInstance();
    private SDKUpdateInfo sdkUpdateInfo = SDKUpdateInfo.getInstance();
    private SDKGetTutorial sdkGetTutorial = SDKGetTutorial.getInstance();
    private SDKGetPaymentInfo sdkGetPaymentInfo = SDKGetPaymentInfo.getInstance();
    private SDKRechargeIap sdkRechargeIap = SDKRechargeIap.getInstance();
    private SDKForgotPassword sdkForgotPassword = SDKForgotPassword.getInstance();
    private SDKRegistration sdkRegistration = SDKRegistration.getInstance();
    private SDKConnectAccount sdkConnectAccount = SDKConnectAccount.getInstance();

    /**
     * SDK.init is the caller; a later SDK.init with a new Activity hands every feature controller
     * the new Context.
     */
    public void init(Context context) {
        this.context = context;

        sdkAutoLogin.init(context);
        sdkLogin.init(context);
        sdkRegister.init(context);
        sdkRegistration.init(context);
        sdkForgotPassword.init(context);
        sdkChangePassword.init(context);
        sdkGetConfig.init(context);
        sdkGetListCard.init(context);
        sdkGetTerm.init(context);
        sdkNews.init(context);
        sdkLogOut.init(context);

        sdkRecharge.init(context);
        sdkUpdateInfo.init(context);
        sdkGetTutorial.init(context);
        sdkGetPaymentInfo.init(context);
        sdkRechargeIap.init(context);
        sdkConnectAccount.init(context);
    }

    public void autoLogin() {
        // Delegates without a login check; SDK.autoLogin performs that check before calling here.
        sdkAutoLogin.autoLogin();
    }

    public void logOut() {
        sdkLogOut.logOut();
    }
}
