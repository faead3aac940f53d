package example;

import android.app.Fragment;
import android.widget.EditText;

import com.example.sdkgame.R;

import org.cocos2dx.lua.SDKManager;
import org.junit.Test;

import testsupport.SDKTestCase;

/**
 * The start: the stand-in SDK server runs, AppActivity starts under Robolectric, and this plays
 * the Lua game's part: it registers its callbacks, shows the SDK and logs in through the screens.
 * What reaches the Lua bridge is printed as "[Lua bridge] ...".
 *
 * mvn -B -q test -Dtest=LuaGameExample
 */
public class LuaGameExample extends SDKTestCase {

    @Test
    public void play() throws Exception {
        registerOnServer("player01", "secret1");

        // Lua: SDKManager.callbackLua(onLoginFinished, onLoginFailed, onLogout)
        SDKManager.callbackLua(1, 2, 3);
        // Lua: SDKManager.showSDK()
        SDKManager.showSDK();

        // The player taps "Đăng nhập", types the account and logs in.
        view(screen("SCREEN_SELECT_LOGIN"), R.id.home_button_login).performClick();
        Fragment login = screen("SCREEN_LOGIN");
        ((EditText) view(login, R.id.login_edittext_user)).setText("player01");
        ((EditText) view(login, R.id.login_edittext_password)).setText("secret1");
        view(login, R.id.login_button_login).performClick();

        waitFor(() -> luaCalls().contains("[Lua bridge] call function 1 with:"));
    }
}
