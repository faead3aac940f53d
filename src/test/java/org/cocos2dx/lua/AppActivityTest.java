package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.widget.Button;

import com.example.sdkgame.R;

import helper.SDKBaseConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import view.FragmentHome;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startReadsConfigAndShowSdkShowsHome() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertEquals("1", SDKBaseConfig.GAME_ID);
        assertTrue(SDKBaseConfig.getInstance().getScreenHeight() > 0);

        SDKManager.showSDK();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment home = activity.getFragmentManager().findFragmentByTag("SCREEN_SELECT_LOGIN");
        assertTrue(home instanceof FragmentHome && home.isVisible());
        Button guest = home.getView().findViewById(R.id.home_button_login_as_guest);
        assertNotNull(guest);
        assertEquals("Chơi ngay", guest.getText().toString());
    }
}
