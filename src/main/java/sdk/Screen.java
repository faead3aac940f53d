/*
 * Holds the string constants that name SDK screens and the drag-button view, plus one mutable
 * static field, SCREEN. Code compares against the string values, so SCREEN_HOME matches
 * "SCREEN_SELECT_LOGIN" and not its own constant name.
 */
package sdk;

class Screen {
    final static String SCREEN_REGISTER = "SCREEN_REGISTER";
    final static String SCREEN_RECHARGE = "SCREEN_RECHARGE";
    final static String SCREEN_INFO = "SCREEN_INFO";
    final static String SCREEN_CENTER = "SCREEN_CENTER";
    final static String SCREEN_LOGIN = "SCREEN_LOGIN";
    final static String SCREEN_CHANGE_PASSWORD = "SCREEN_CHANGE_PASSWORD";
    final static String SCREEN_CONNECT_ACCOUNT = "SCREEN_CONNECT_ACCOUNT";
    final static String SCREEN_UPDATE_INFO = "SCREEN_UPDATE_INFO";
    final static String SCREEN_HOME = "SCREEN_SELECT_LOGIN";
    final static String SCREEN_RECHARGE_IAP = "SCREEN_RECHARGE_IAP";
    /**
     * The only non-final member, and nothing in this class assigns it, so it stays null until
     * other code sets it.
     */
    static String SCREEN;
    final static String DRAG_BUTTON = "DRAG_BUTTON";

    static final String SCREEN_FORGOT_PASSWORD = "SCREEN_FORGOR_PASSWORD";

    static final String NON_SCREEN = "NON_SCREEN";

    static final String PROGRESSING = "PROGRESSING";
    static final String SCREEN_TUTORIAL = "SCREEN_TUTORIAL";
    static final String SCREEN_REGISTRATION = "SCREEN_REGISTRATION";

    static final String SCREEN_NEWS = "SCREEN_NEWS";
}
