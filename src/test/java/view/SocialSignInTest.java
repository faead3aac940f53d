/*
 * Robolectric tests for Facebook and Google sign-in, from the home, login and register screens,
 * and for linking a guest account on the connect screen. Google results come back through the
 * shadow activity's pending start-for-result request. Facebook results come back through
 * onActivityResult or the LoginManager class the tests use. Each test then checks the social
 * request the test server saw, the session type and token in SDKUserResponse and SDKPreference,
 * and the calls recorded for the Lua side. A failed or cancelled attempt must leave its button
 * usable for a second try.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;

import com.example.sdkgame.R;
import com.facebook.login.LoginManager;

import helper.SDKPreference;

import org.cocos2dx.lua.SDKManager;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import result.SDKUserResponse;
import sdk.SDKScreen;
import testsupport.SDKTestCase;

public class SocialSignInTest extends SDKTestCase {

    private Fragment home() {
        // Opens the SDK and returns its first screen, the select-login screen.
        SDKManager.showSDK();
        return screen("SCREEN_SELECT_LOGIN");
    }

    /** The Android host hands the sign-in screen's result back to the fragment that asked. */
    private void returnGoogleResult(int resultCode, boolean withAccount) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // On success the request intent itself is sent back as the result data; without an account
        // the data is null.
        shadowOf(activity).receiveResult(request.intent, resultCode, withAccount ? request.intent : null);
    }

    @Test
    public void facebookLoginFromHomeSignsInOnTheServer() throws Exception {
        // Registers the three callback ids; 11 is the one the login success later calls with the
        // user JSON.
        SDKManager.callbackLua(11, 12, 13);
        view(home(), R.id.home_button_facebook).performClick();
        // The social registration is the only request, because no login came before it.
        waitForRequests(1);

        assertTrue(lastRequest().startsWith("user/register_social "));
        assertTrue(lastRequest().contains("social_type=1"));
        // The social id sent is the user id that the LoginManager class used here hands back.
        assertTrue(lastRequest().contains("social_id=" + LoginManager.STAND_IN_USER_ID));
        assertEquals("2", SDKUserResponse.getType());
        // The token from the reply is also saved to preferences.
        assertEquals(SDKUserResponse.getToken(), SDKPreference.getInstance(activity).getLoginToken());
        assertTrue(luaCalls().contains("call function 11 with: {\"user_id\":\"1\",\"username\":\"fb_"));
    }

    @Test
    public void googleLoginFromTheLoginScreenSignsInOnTheServer() throws Exception {
        SDKManager.callbackLua(11, 12, 13);
        view(home(), R.id.home_button_login).performClick();
        view(screen("SCREEN_LOGIN"), R.id.login_button_google).performClick();
        returnGoogleResult(Activity.RESULT_OK, true);
        waitForRequests(1);

        assertTrue(lastRequest().startsWith("user/register_social "));
        assertTrue(lastRequest().contains("social_type=2"));
        assertTrue(lastRequest().contains("id_token=id-token-"));
        assertEquals("3", SDKUserResponse.getType());
        assertTrue(luaCalls().contains("call function 11 with: {\"user_id\":\"1\",\"username\":\"gg_"));
    }

    @Test
    public void aFailedGoogleResultShowsTheToastAndFreesTheButton() throws Exception {
        SDKManager.showRegister();
        Fragment register = screen("SCREEN_REGISTER");
        view(register, R.id.register_button_google).performClick();
        returnGoogleResult(Activity.RESULT_CANCELED, false);
        // A cancelled Google result with no data shows the toast and sends nothing.
        assertEquals("Đăng nhập Google thất bại", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.isEmpty());

        // The second click must start sign-in again, which shows the failed result freed the
        // button.
        view(register, R.id.register_button_google).performClick();
        returnGoogleResult(Activity.RESULT_OK, true);
        waitForRequests(1);
        assertTrue(lastRequest().contains("social_type=2"));
    }

    @Test
    public void aCancelledFacebookLoginFreesTheButton() throws Exception {
        Fragment home = home();
        View facebook = view(home, R.id.home_button_facebook);
        facebook.performClick();
        // the player backs out of the login before it returns
        home.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        idleFor(100);
        // The count is taken after the idle, so the retry is measured from whatever was already
        // sent.
        int sent = server.requests.size();

        facebook.performClick();
        waitForRequests(sent + 1);
        assertTrue(lastRequest().startsWith("user/register_social "));
    }

    private Fragment connectScreenAsGuest() throws Exception {
        logInAsGuest();
        SDKScreen.getInstance().showScreenConnectAccount();
        return screen("SCREEN_CONNECT_ACCOUNT");
    }

    @Test
    public void connectAccountWithFacebookAndGoogle() throws Exception {
        Fragment connect = connectScreenAsGuest();
        view(connect, R.id.connect_account_button_facebook).performClick();
        // Two requests are the guest login and the connect.
        waitForRequests(2);
        assertTrue(lastRequest().startsWith("user/connect_user "));
        assertTrue(lastRequest().contains("type=2"));
        assertEquals(View.VISIBLE, view(connect, R.id.connect_account_layout_3).getVisibility());
        assertEquals("2", SDKUserResponse.getType());

        view(connect, R.id.connect_account_button_google).performClick();
        returnGoogleResult(Activity.RESULT_OK, true);
        waitForRequests(3);
        // Connecting with Google sends type 3 and the session type follows.
        assertTrue(lastRequest().contains("type=3"));
        assertEquals("3", SDKUserResponse.getType());
    }

    @Test
    public void aRefusedConnectShowsTheServerMessage() throws Exception {
        Fragment connect = connectScreenAsGuest();
        // Clears the saved token, then builds a response with an unknown token; the test relies on
        // the constructor setting the token that SDKUserResponse.getToken returns, so the connect
        // request is refused.
        SDKPreference.getInstance(activity).saveLoginToken("");
        new SDKUserResponse(new org.json.JSONObject("{\"token\":\"unknown\"}"));
        view(connect, R.id.connect_account_button_facebook).performClick();
        waitForRequests(2);
        assertEquals("Phiên đăng nhập đã hết hạn", ShadowToast.getTextOfLatestToast());
        // A refused connect shows the server's message and does not reach step three.
        assertFalse(view(connect, R.id.connect_account_layout_3).getVisibility() == View.VISIBLE);
    }
}
