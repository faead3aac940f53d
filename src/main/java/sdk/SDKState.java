/*
 * Keeps the host Activity's lifecycle stage, written by SDK's lifecycle methods, in a static
 * string, and answers two questions for the rest of the SDK: whether fragment commits may run
 * normally and whether a player is logged in.
 */
package sdk;

import result.SDKUserResponse;

public class SDKState {
    /**
     * Holds no stage until SDK.onStart runs, so isResume is false before then.
     */
    public static String STATE = "";
    public static final String STATE_START = "STATE_START";
    public static final String STATE_RESUME  = "STATE_RESUME" ;
    public static final String STATE_PAUSE  = "STATE_PAUSE";
    public static final String STATE_STOP  = "STATE_STOP";
    public static final String STATE_DESTROY  = "STATE_DESTROY";

    public static boolean isResume() {
        // True only after onStart or onResume; pause, stop and destroy give false.
        if (STATE == STATE_START || STATE == STATE_RESUME) {
            return true;
        }
        return false;
    }

    public static boolean isLogon() {
        // Both the token and the username must be non-empty.
        if (SDKUserResponse.getToken().length() > 0 && SDKUserResponse.getUsername().length() > 0) {
            return true;
        }
        return false;
    }

}
