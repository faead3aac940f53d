/*
 * Holds the string constants that name the outcome of each SDK operation, with one success value
 * and one failure value per operation. They cover login variants, account changes, configuration
 * and content fetches, registration and payments. Every value is a distinct "com.sdk." string, so
 * comparing against these fields tells each outcome apart. The class has no state and no methods.
 */
package helper;

/**
 * Constants only; nothing here is instantiated or changed at run time.
 */
public class SDKAction {
    public static final String SDK_ACTION_LOGIN_SUCCESS = "com.sdk.login.success";
    public static final String SDK_ACTION_LOGIN_FAILURE = "com.sdk.login.failure";

    /**
     * These two fields carry register.quick values despite their login names, so code matching on
     * the string text sees a quick registration outcome. They still differ from the plain register
     * values further down.
     */
    public static final String SDK_ACTION_LOGIN_QUICK_ACCOUNNT_SUCCESS = "com.sdk.register.quick.success";
    public static final String SDK_ACTION_LOGIN_QUICK_ACCOUNNT_FAILURE = "com.sdk.register.quick.failure";

    public static final String SDK_ACTION_CONNECT_ACCOUNT_SUCCESS = "com.sdk.connect.account.success";
    public static final String SDK_ACTION_CONNECT_ACCOUNT_FAILURE = "com.sdk.connect.account.failure";

    public static final String SDK_ACTION_UPDATE_INFO_SUCCESS = "com.sdk.update.info.success";
    public static final String SDK_ACTION_UPDATE_INFO_FAILURE = "com.sdk.update.info.failure";

    public static final String SDK_ACTION_CHANGE_PASSWORD_SUCCESS = "com.sdk.change.password.success";
    public static final String SDK_ACTION_CHANGE_PASSWORD_FAILURE = "com.sdk.change.password.failure";

    public static final String SDK_ACTION_FORGOT_PASSWORD_SUCCESS = "com.sdk.forgot.password.success";
    public static final String SDK_ACTION_FORGOT_PASSWORD_FAILURE = "com.sdk.forgot.password.failure";

    public static final String SDK_ACTION_LOGOUT_SUCCESS = "com.sdk.logout.success";
    public static final String SDK_ACTION_LOGOUT_FAILURE = "com.sdk.logout.failure";

    /**
     * Facebook and Google logins have their own pairs, separate from the generic login pair.
     * Matching only the generic login values therefore leaves social login outcomes unmatched.
     */
    public static final String SDK_ACTION_LOGIN_FACEBOOK_SUCCESS = "com.sdk.login.facebook.success";
    public static final String SDK_ACTION_LOGIN_FACEBOOK_FAILURE = "com.sdk.login.facebook.failure";

    public static final String SDK_ACTION_LOGIN_GOOGLE_SUCCESS = "com.sdk.login.google.success";
    public static final String SDK_ACTION_LOGIN_GOOGLE_FAILURE = "com.sdk.login.google.failure";

    public static final String SDK_ACTION_GET_CONFIG_SUCCESS = "com.sdk.get.config.success";
    public static final String SDK_ACTION_GET_CONFIG_FAILURE = "com.sdk.get.config.failure";

    public static final String SDK_ACTION_GET_TUTORIAL_SUCCESS = "com.sdk.get.tutorial.success";
    public static final String SDK_ACTION_GET_TUTORIAL_FAILURE = "com.sdk.get.tutorial.failure";

    public static final String SDK_ACTION_GET_NEWS_SUCCESS = "com.sdk.get.news.success";
    public static final String SDK_ACTION_GET_NEWS_FAILURE = "com.sdk.get.news.failure";

    public static final String SDK_ACTION_GET_LIST_CARD_SUCCESS = "com.sdk.get.list.card.success";
    public static final String SDK_ACTION_GET_LIST_CARD_FAILURE = "com.sdk.get.list.card.failure";

    public static final String SDK_ACTION_GET_TERM_SUCCESS = "com.sdk.get.term.success";
    public static final String SDK_ACTION_GET_TERM_FAILURE = "com.sdk.get.term.failure";

    public static final String SDK_ACTION_REGISTER_SUCCESS = "com.sdk.register.success";
    public static final String SDK_ACTION_REGISTER_FAILURE = "com.sdk.register.failure";

    /**
     * Card payment and in-app purchase results are kept apart; retrieving payment info is a
     * separate fetch pair below.
     */
    public static final String SDK_ACTION_PAYMENT_CARD_SUCCESS = "com.sdk.payment.card.success";
    public static final String SDK_ACTION_PAYMENT_CARD_FAILURE = "com.sdk.payment.card.failure";

    public static final String SDK_ACTION_PAYMENT_IN_APP_PURCHASE_SUCCESS = "com.sdk.payment.purchase.success";
    public static final String SDK_ACTION_PAYMENT_IN_APP_PURCHASE_FAILURE = "com.sdk.payment.purchase.failure";

    public static final String SDK_ACTION_GET_PAYMENT_INFO_SUCCESS = "com.sdk.get.payment.info.success";
    public static final String SDK_ACTION_GET_PAYMENT_INFO_FAILURE = "com.sdk.get.payment.info.failure";

}
