/*
 * Checks what starting AppActivity sets up and the calls the Lua game makes on SDKManager and
 * PlatformManager. It covers the config values, the device token saved in preferences, SDKState
 * following pause and resume, the home screen for a logged-out player, replay of a login already
 * received, and the version, name and restart.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.widget.Button;

import com.example.sdkgame.R;

import helper.SDKBaseConfig;
import helper.SDKPreference;

import org.junit.Test;

import sdk.SDKState;
import testsupport.SDKTestCase;
import view.FragmentHome;

public class AppActivityTest extends SDKTestCase {

    @Test
    public void startInitsTheSdkAndForwardsTheLifecycle() {
        assertEquals("1", SDKBaseConfig.GAME_ID);
        assertEquals("example", SDKBaseConfig.CONTENT_PROVIDER);
        // Robolectric's default screen is portrait, so the height is at least the width.
        assertTrue(SDKBaseConfig.getInstance().getScreenHeight() >= SDKBaseConfig.getInstance().getScreenWidth());
        String token = SDKBaseConfig.getInstance().getDeviceToken();
        assertTrue(token.length() > 0);
        assertEquals(token, SDKPreference.getInstance(activity).getDeviceToken());
        // setup() leaves the activity resumed; pause and resume on the controller reach SDKState
        // through SDKManager.
        assertEquals(SDKState.STATE_RESUME, SDKState.STATE);

        controller.pause();
        assertEquals(SDKState.STATE_PAUSE, SDKState.STATE);
        controller.resume();
        assertEquals(SDKState.STATE_RESUME, SDKState.STATE);
    }

    @Test
    public void showSdkShowsTheHomeScreenWhenLoggedOut() {
        SDKManager.showSDK();
        Fragment home = screen("SCREEN_SELECT_LOGIN");
        assertTrue(home instanceof FragmentHome && home.isVisible());
        Button guest = view(home, R.id.home_button_login_as_guest);
        assertEquals("Chơi ngay", guest.getText().toString());
        assertNotNull(activity.findViewById(android.R.id.content));
    }

    @Test
    public void showSdkReplaysAKnownLoginToLua() throws Exception {
        // The login arrives before any callback is registered, so showSDK replays it to callback
        // 11 and shows no home screen.
        SDKManager.loginSuccess("{\"username\":\"player01\"}");
        SDKManager.callbackLua(11, 12, 13);
        SDKManager.showSDK();
        assertTrue(luaCalls().contains("call function 11 with: {\"username\":\"player01\"}"));
        assertEquals(null, screen("SCREEN_SELECT_LOGIN"));
    }

    @Test
    public void platformManagerGivesVersionNameAndRestarts() {
        assertEquals("1.0", PlatformManager.getVersion());
        assertEquals("yn", PlatformManager.getSdkName());

        // restartApp finishes the activity and starts AppActivity again with
        // FLAG_ACTIVITY_CLEAR_TOP set.
        PlatformManager.restartApp();
        assertTrue(activity.isFinishing());
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
