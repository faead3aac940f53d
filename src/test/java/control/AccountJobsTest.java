/*
 * Drives account flows end to end through the SDK screens, the test server and the Lua callbacks,
 * whose calls the base class captures from standard output. Each test registers callback ids with
 * SDKManager.callbackLua, in the order login, login failure, logout, then checks the recorded
 * server requests, saved preferences, SDKState and toasts. Request counts start at zero after
 * setup, and registerOnServer adds one. That is why a register, a login and one more call are
 * awaited as three requests.
 */
package control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.EditText;

import api.SDKApi;
import api.SDKApiObject;

import com.example.sdkgame.R;

import control.recharge.SDKRecharge;

import helper.SDKCommon;

import helper.SDKPreference;

import java.util.ArrayList;

import org.cocos2dx.lua.SDKManager;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import result.SDKUserResponse;
import sdk.SDK;
import sdk.SDKController;
import sdk.SDKScreen;
import sdk.SDKState;
import testsupport.SDKTestCase;

public class AccountJobsTest extends SDKTestCase {

    /**
     * screen() runs pending fragment transactions first, so the login fragment is found right
     * after the click.
     */
    private Fragment openLoginScreen() {
        SDKManager.showSDK();
        view(screen("SCREEN_SELECT_LOGIN"), R.id.home_button_login).performClick();
        return screen("SCREEN_LOGIN");
    }

    @Test
    public void loginThroughTheScreensReachesLuaAndSavesTokenAndUsername() throws Exception {
        registerOnServer("player01", "secret1");
        // Ids 11, 12 and 13 are the login, failure and logout callbacks; the asserts match "call
        // function 11" for the login JSON and "call function 13" for logout text.
        SDKManager.callbackLua(11, 12, 13);
        logIn("player01", "secret1");

        // Requests are recorded as the path, a space and then the parameters, so the trailing
        // space keeps "user/login" from also matching "user/login_token".
        assertTrue(lastRequest().startsWith("user/login "));
        assertTrue(luaCalls().contains("call function 11 with: {\"user_id\":\"1\",\"username\":\"player01\""));
        SDKPreference preference = SDKPreference.getInstance(activity);
        // The token saved in preferences must be the one from the login response, which is what
        // autoLogin later sends.
        assertEquals(SDKUserResponse.getToken(), preference.getLoginToken());
        assertEquals("player01", preference.getUserLogin());
        assertTrue(SDKState.isLogon());
    }

    @Test
    public void loginRules() throws Exception {
        registerOnServer("player01", "secret1");
        SDKManager.callbackLua(11, 12, 13);
        Fragment login = openLoginScreen();
        view(login, R.id.login_button_login).performClick();
        assertEquals("Vui lòng nhập đầy đủ thông tin", ShadowToast.getTextOfLatestToast());
        // Empty fields stop the login before any request: the single request is the one made by
        // registerOnServer.
        assertEquals(1, server.requests.size());

        logIn("player01", "wrong-pass");
        assertEquals("Tài khoản hoặc mật khẩu không đúng", ShadowToast.getTextOfLatestToast());
        assertFalse(luaCalls().contains("call function 11"));
        // A rejected login reaches no Lua callback and leaves the saved token empty.
        assertEquals("", SDKPreference.getInstance(activity).getLoginToken());
    }

    @Test
    public void signUpLogsTheNewAccountIn() throws Exception {
        SDKManager.callbackLua(11, 12, 13);
        SDKManager.showRegister();
        Fragment register = screen("SCREEN_REGISTER");
        ((EditText) view(register, R.id.register_edittext_username)).setText("newplayer");
        ((EditText) view(register, R.id.register_edittext_password)).setText("secret1");
        ((EditText) view(register, R.id.register_edittext_re_password)).setText("secret2");
        view(register, R.id.register_button_sign_up).performClick();
        // Mismatched passwords are refused on the client, so no request is sent.
        assertEquals("Mật khẩu không khớp", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.isEmpty());

        ((EditText) view(register, R.id.register_edittext_re_password)).setText("secret1");
        view(register, R.id.register_button_sign_up).performClick();
        // With matching passwords the terms checkbox is still unticked, and that also stops the
        // request.
        assertEquals("Bạn chưa đồng ý với điều khoản sử dụng", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.isEmpty());

        view(register, R.id.register_checkbox_term).performClick();
        view(register, R.id.register_button_sign_up).performClick();
        // One request, because this test made no registerOnServer call.
        waitForRequests(1);
        assertTrue(lastRequest().startsWith("user/register "));
        assertTrue(luaCalls().contains("\"username\":\"newplayer\""));
        assertTrue(SDKState.isLogon());

        // the same name again is refused
        SDK.getInstance().logOut();
        // After logout the same username is sent again; the server refuses it, so the second
        // request leaves the player logged out and shows the duplicate-account toast.
        SDKManager.showRegister();
        register = screen("SCREEN_REGISTER");
        ((EditText) view(register, R.id.register_edittext_username)).setText("newplayer");
        ((EditText) view(register, R.id.register_edittext_password)).setText("secret1");
        ((EditText) view(register, R.id.register_edittext_re_password)).setText("secret1");
        view(register, R.id.register_button_sign_up).performClick();
        waitForRequests(2);
        assertFalse(SDKState.isLogon());
        assertEquals("Tài khoản đã tồn tại", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guestLoginAndAReturningGuestGetsTheConnectDialog() throws Exception {
        SDKManager.callbackLua(11, 12, 13);
        logInAsGuest();
        assertTrue(lastRequest().startsWith("user/register_quick "));
        assertEquals("4", SDKUserResponse.getType());
        assertEquals(SDKUserResponse.getToken(), SDKPreference.getInstance(activity).getLoginToken());
        assertTrue(luaCalls().contains("\"username\":\"guest1\""));
        // The first guest login shows no dialog; only the returning guest below gets the
        // connect-account dialog.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        SDK.getInstance().logOut();
        logInAsGuest();
        assertEquals("guest1", SDKUserResponse.getUsername());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's fragment transaction runs on the main looper, so it is idled
        // before the screen is checked.
        idleFor(100);
        assertTrue(screen("SCREEN_CONNECT_ACCOUNT").isVisible());

        // a recreated activity gets a dialog of its own
        activity = controller.recreate().get();
        // After recreation the dialog must be built on the new activity; AlertDialog wraps its
        // context in a theme wrapper, so the base context is the one compared.
        SDKScreen.getInstance().showDialogConnectAccount();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertSame(activity, ((ContextWrapper) dialog.getContext()).getBaseContext());
    }

    @Test
    public void autoLoginUsesTheSavedToken() throws Exception {
        SDKManager.autoLogin();
        idleFor(200);
        // With no saved token autoLogin sends nothing; the 200 ms idle gives any stray request
        // time to show up.
        assertTrue(server.requests.isEmpty());

        registerOnServer("player01", "secret1");
        logIn("player01", "secret1");
        String token = SDKPreference.getInstance(activity).getLoginToken();
        // Clearing the in-memory user forces autoLogin to use the token saved in preferences, and
        // the new ids 21 to 23 make its callback distinct.
        SDKUserResponse.clearData();
        SDKManager.callbackLua(21, 22, 23);
        SDKManager.autoLogin();
        // Three requests: the register, the screen login and the login_token call.
        waitForRequests(3);
        assertTrue(lastRequest().startsWith("user/login_token "));
        assertTrue(lastRequest().contains("token=" + token));
        assertTrue(luaCalls().contains("call function 21 with: {\"user_id\":\"1\""));
    }

    @Test
    public void autoLoginWithAnUnknownTokenFails() throws Exception {
        // A token the server does not know is saved straight into preferences, so the login_token
        // request fails and no callback runs.
        SDKPreference.getInstance(activity).saveLoginToken("expired-token");
        SDKManager.callbackLua(21, 22, 23);
        SDKManager.autoLogin();
        waitForRequests(1);
        assertFalse(SDKState.isLogon());
        assertFalse(luaCalls().contains("call function 21"));
    }

    @Test
    public void logOutLocallyAndOnTheServer() throws Exception {
        registerOnServer("player01", "secret1");
        SDKManager.callbackLua(11, 12, 13);
        logIn("player01", "secret1");
        String token = SDKUserResponse.getToken();

        // The controller's logout sends user/logout with the token and reports "Cancel" to
        // callback 13; the direct loginToken call then shows the server now refuses that token
        // with status 0.
        SDKController.getInstance().logOut();
        waitForRequests(3);
        assertTrue(lastRequest().startsWith("user/logout "));
        assertTrue(lastRequest().contains("token=" + token));
        assertTrue(luaCalls().contains("call function 13 with: Cancel"));
        ArrayList<SDKApiObject> fields = new ArrayList<>();
        fields.add(new SDKApiObject("token", token));
        assertEquals(0, SDKCommon.getStatus(SDKApi.loginToken(activity, fields)));

        // SDKManager.logOut clears the saved token and login state locally and reports success
        // through the toast and callback 13.
        SDKManager.logOut();
        idleFor(200);
        assertEquals("", SDKPreference.getInstance(activity).getLoginToken());
        assertFalse(SDKState.isLogon());
        assertEquals("Đăng xuất thành công", ShadowToast.getTextOfLatestToast());
        assertTrue(luaCalls().contains("call function 13 with: Thành công"));

        // a result broadcast with no extras reads as "Cancel"
        activity.sendBroadcast(new Intent("com.sdk.logout.failure"));
        idleFor(50);
        // Exactly one log line shows the failure broadcast is handled once.
        assertEquals(1, logCount("onLogOutFailure: Cancel"));
    }

    @Test
    public void characterInfoGoesWithATopUp() throws Exception {
        registerOnServer("player01", "secret1");
        logIn("player01", "secret1");
        // InitInfo and initInfo are both called; the asserts show the recharge carries the server
        // id from the first and the target name from the second.
        SDKManager.InitInfo("server7", "Hero");
        idleFor(50);
        SDKManager.initInfo("role42", "Hero2");
        assertEquals("server7", SDKUserResponse.getServerId());
        SDKRecharge.getInstance().recharge("VTT", "10000", "123456789", "987654321");
        // Three requests: the register, the login and the card recharge.
        waitForRequests(3);
        assertTrue(lastRequest().startsWith("card/recharge "));
        assertTrue(lastRequest().contains("server_id=server7"));
        assertTrue(lastRequest().contains("target=Hero2"));
    }

    @Test
    public void luaCallbacksAreRegisteredAndReleased() throws Exception {
        SDKManager.callbackLua(11, 12, 13);
        // The two release calls together release all three registered ids.
        SDKManager.releaseLoginFunc();
        SDKManager.releaseLoginOutFunc();
        assertTrue(luaCalls().contains("release function 11"));
        assertTrue(luaCalls().contains("release function 12"));
        assertTrue(luaCalls().contains("release function 13"));

        // with no callback, a login is kept and handed over once the game asks for it
        SDKManager.loginSuccess("{\"username\":\"player01\"}");
        assertFalse(luaCalls().contains("call function"));
        SDKManager.callbackLua(31, 32, 33);
        // isreadLogin hands the kept login to the newly registered callback 31.
        SDKManager.isreadLogin();
        assertTrue(luaCalls().contains("call function 31 with: {\"username\":\"player01\"}"));
    }
}
