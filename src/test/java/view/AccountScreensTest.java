/*
 * Robolectric tests for the SDK's account screens. Each test opens a screen through SDKManager or
 * SDKScreen, finds the shown fragment by its tag with the inherited screen helper, fills and
 * clicks its views, and then checks the requests the test server recorded, the latest toast text
 * and which views are visible. waitForRequests blocks until the server has seen a given number of
 * requests. idleFor lets queued main-looper work run before an assertion. server.requests counts
 * every request since the test began, including those sent by registerOnServer, logIn and
 * logInAsGuest, so expected counts include them.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.sdkgame.R;

import helper.SDKBaseConfig;

import org.cocos2dx.lua.SDKManager;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import result.SDKUserResponse;
import sdk.SDKScreen;
import testsupport.SDKTestCase;

public class AccountScreensTest extends SDKTestCase {

    /**
     * Sets the text directly on the EditText found by id in the fragment's view, with no typing or
     * focus change.
     */
    private void type(Fragment fragment, int id, String text) {
        ((EditText) view(fragment, id)).setText(text);
    }

    /** The back key goes to the focused view, as the device sends it. */
    private void pressBack(View focused) throws Exception {
        // Queued main-looper work, such as a pending screen change, runs first so the view to
        // focus is in place when the key arrives.
        idleFor(50);
        focused.requestFocus();
        // Both the down and the up event go through the activity, the way a hardware key does,
        // because a key listener may act on either one.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void forgotPasswordDialogFromTheLoginScreen() {
        SDKManager.showLogin();
        // This button opens an AlertDialog instead of switching screens, so the check reads the
        // most recently shown dialog.
        view(screen("SCREEN_LOGIN"), R.id.login_button_forgot_password).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Quên mật khẩu", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void forgotPasswordScreenSendsAValidEmailAndShowsSuccess() throws Exception {
        registerOnServer("me@example.com", "secret1");
        SDKScreen.getInstance().showScreenForgotPassword();
        Fragment forgot = screen("SCREEN_FORGOR_PASSWORD");
        // A value with no email form must be rejected before any request is sent.
        type(forgot, R.id.forget_password_content_start_edittext_email, "not-an-email");
        view(forgot, R.id.forgot_password_content_start_button_send).performClick();
        idleFor(100);
        // The single request is the one registerOnServer made, so the badly formed address sent
        // nothing.
        assertEquals(1, server.requests.size());

        type(forgot, R.id.forget_password_content_start_edittext_email, "me@example.com");
        view(forgot, R.id.forgot_password_content_start_button_send).performClick();
        // Two requests means the registration plus this reset request.
        waitForRequests(2);
        assertTrue(lastRequest().startsWith("user/forgot_password "));
        // On success the same fragment swaps its start layout for its success layout instead of
        // opening a new screen.
        assertEquals(View.VISIBLE, view(forgot, R.id.forget_password_content_success).getVisibility());
        assertEquals(View.GONE, view(forgot, R.id.forget_password_content_start).getVisibility());

        view(forgot, R.id.forgot_password_content_success_button_login).performClick();
        assertTrue(screen("SCREEN_LOGIN").isVisible());
    }

    @Test
    public void resendEmailScreenSendsAndWaitsAMinute() throws Exception {
        registerOnServer("me@example.com", "secret1");
        logIn("me@example.com", "secret1");
        SDKScreen.getInstance().showScreenRegistration();
        Fragment registration = screen("SCREEN_REGISTRATION");
        Button resend = view(registration, R.id.registration_button_re_send);
        // The button starts out not clickable, but performClick still calls its click listener, so
        // the send path runs anyway.
        assertFalse(resend.isClickable());

        resend.performClick();
        // Three requests are the registration, the login and the resend.
        waitForRequests(3);
        assertTrue(lastRequest().startsWith("user/resend_email "));
        assertTrue(lastRequest().contains("email=me@example.com"));
        assertEquals("Email đã được gửi, vui lòng kiểm tra hộp thư", ShadowToast.getTextOfLatestToast());
        // After sending, the button label becomes a countdown that starts with "Resend (".
        assertTrue(resend.getText().toString().startsWith("Resend ("));
    }

    @Test
    public void infoScreenShowsTheProfileAndItsRows() throws Exception {
        registerOnServer("player01", "secret1");
        logIn("player01", "secret1");
        SDKManager.showInfo();
        Fragment info = screen("SCREEN_INFO");
        assertEquals("Nữ", ((TextView) view(info, R.id.info_txt_gender)).getText().toString());
        // An account that registered with a password gets the change-password row and no connect
        // row; the guest test below expects the reverse.
        assertEquals(View.VISIBLE, view(info, R.id.info_layout_change_password).getVisibility());
        assertEquals(View.GONE, view(info, R.id.info_layout_connect_account).getVisibility());

        view(info, R.id.info_button_change_password).performClick();
        assertTrue(screen("SCREEN_CHANGE_PASSWORD").isVisible());
    }

    @Test
    public void infoScreenOfAGuestOffersConnectNotPassword() throws Exception {
        logInAsGuest();
        SDKManager.showInfo();
        Fragment info = screen("SCREEN_INFO");
        assertEquals(View.GONE, view(info, R.id.info_layout_change_password).getVisibility());
        assertEquals(View.VISIBLE, view(info, R.id.info_layout_connect_account).getVisibility());
        view(info, R.id.info_button_connect_account).performClick();
        assertTrue(screen("SCREEN_CONNECT_ACCOUNT").isVisible());
    }

    @Test
    public void changePassword() throws Exception {
        registerOnServer("player01", "secret1");
        logIn("player01", "secret1");
        SDKScreen.getInstance().showScreenChangePassword();
        Fragment change = screen("SCREEN_CHANGE_PASSWORD");
        // Clicking with every field empty only shows a toast.
        view(change, R.id.change_pass_button_change_pass).performClick();
        assertEquals("Vui lòng nhập đầy đủ thông tin", ShadowToast.getTextOfLatestToast());
        type(change, R.id.change_pass_edittext_old_pass, "secret1");
        type(change, R.id.change_pass_edittext_new_password, "secret2");
        type(change, R.id.change_pass_edittext_re_new_password, "secret3");
        view(change, R.id.change_pass_button_change_pass).performClick();
        assertEquals("Mật khẩu không khớp", ShadowToast.getTextOfLatestToast());
        // The two requests are the registration and the login, so neither rejected attempt reached
        // the server.
        assertEquals(2, server.requests.size());

        type(change, R.id.change_pass_edittext_re_new_password, "secret2");
        view(change, R.id.change_pass_button_change_pass).performClick();
        waitForRequests(3);
        assertTrue(lastRequest().startsWith("user/change_pass "));
        assertTrue(lastRequest().contains("id=1"));
        // The request carries the token held by SDKUserResponse at the moment of sending.
        assertTrue(lastRequest().contains("token=" + SDKUserResponse.getToken()));
        assertEquals("Đổi mật khẩu thành công", ShadowToast.getTextOfLatestToast());
        // After a successful change the old-password field is emptied.
        assertEquals(0, ((EditText) view(change, R.id.change_pass_edittext_old_pass)).length());

        // The password is now secret2, so the server rejects secret1 as the old password, and its
        // message becomes the toast.
        type(change, R.id.change_pass_edittext_old_pass, "secret1");
        type(change, R.id.change_pass_edittext_new_password, "secret4");
        type(change, R.id.change_pass_edittext_re_new_password, "secret4");
        view(change, R.id.change_pass_button_change_pass).performClick();
        waitForRequests(4);
        assertEquals("Mật khẩu cũ không đúng", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateInfoShowsTheInfoScreenWithTheNewData() throws Exception {
        registerOnServer("player01", "secret1");
        logIn("player01", "secret1");
        SDKScreen.getInstance().showScreenUpdateInfo();
        Fragment update = screen("SCREEN_UPDATE_INFO");
        type(update, R.id.update_info_edittext_full_name, "Nguyễn Văn A");
        type(update, R.id.update_info_edittext_phone, "0901234567");
        type(update, R.id.update_info_edittext_email, "a@example.com");
        type(update, R.id.update_info_edittext_address, "Hà Nội");
        ((RadioButton) view(update, R.id.update_info_radio_male)).setChecked(true);
        view(update, R.id.update_info_button_update_info).performClick();
        waitForRequests(3);
        assertTrue(lastRequest().startsWith("user/update_info "));

        // After the update succeeds, the info screen is shown with the values just sent, and the
        // gender label follows the checked radio button.
        Fragment info = screen("SCREEN_INFO");
        assertTrue(info.isVisible());
        assertEquals("Nguyễn Văn A", ((TextView) view(info, R.id.info_txt_full_name)).getText().toString());
        assertEquals("Nam", ((TextView) view(info, R.id.info_txt_gender)).getText().toString());
        assertEquals("0901234567", ((TextView) view(info, R.id.info_txt_phone)).getText().toString());
    }

    @Test
    public void connectAGuestAccountInThreeSteps() throws Exception {
        // The name is registered first so that the name check in step one fails.
        registerOnServer("taken01", "secret1");
        logInAsGuest();
        SDKScreen.getInstance().showScreenConnectAccount();
        Fragment connect = screen("SCREEN_CONNECT_ACCOUNT");
        assertEquals(View.VISIBLE, view(connect, R.id.connect_account_layout_1).getVisibility());

        type(connect, R.id.connect_account_edittext_user, "taken01");
        view(connect, R.id.connect_account_button_connect_1).performClick();
        waitForRequests(3);
        // A name that is already taken keeps the screen on step one.
        assertEquals("Tài khoản đã tồn tại", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, view(connect, R.id.connect_account_layout_1).getVisibility());

        type(connect, R.id.connect_account_edittext_user, "mynewname");
        view(connect, R.id.connect_account_button_connect_1).performClick();
        waitForRequests(4);
        // The fourth request is the name check for the free name; once it passes, the screen moves
        // to step two.
        assertTrue(lastRequest().startsWith("user/check_user "));
        assertEquals(View.VISIBLE, view(connect, R.id.connect_account_layout_2).getVisibility());

        type(connect, R.id.connect_account_edittext_password, "secret9");
        type(connect, R.id.connect_account_edittext_re_password, "secret9");
        view(connect, R.id.connect_account_button_connect_2).performClick();
        waitForRequests(5);
        // Sending the password connects the guest account and shows step three.
        assertTrue(lastRequest().startsWith("user/connect_user "));
        assertEquals(View.VISIBLE, view(connect, R.id.connect_account_layout_3).getVisibility());
        // After connecting with a password, the session's type reads "1".
        assertEquals("1", SDKUserResponse.getType());
    }

    @Test
    public void backButtonsAndBackKey() throws Exception {
        SDKManager.showRegister();
        // The on-screen back button on the register screen returns to the select-login screen.
        view(screen("SCREEN_REGISTER"), R.id.sdk_button_back).performClick();
        assertTrue(screen("SCREEN_SELECT_LOGIN").isVisible());

        SDKManager.showLogin();
        pressBack(screen("SCREEN_LOGIN").getView());
        assertTrue(screen("SCREEN_SELECT_LOGIN").isVisible());

        registerOnServer("player01", "secret1");
        logIn("player01", "secret1");
        SDKManager.showInfo();
        // On the info screen the back key removes the screen and leaves the back stack empty,
        // instead of returning to an earlier screen.
        pressBack(screen("SCREEN_INFO").getView());
        // Lets the removal transaction run before the fragment lookup.
        idleFor(50);
        assertNull(screen("SCREEN_INFO"));
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void backgroundIsShownWithTheSdkAndItsBackKeyHidesIt() throws Exception {
        // The activity's content frame, where the SDK adds its views.
        ViewGroup content = activity.findViewById(android.R.id.content);
        SDKManager.showSDK();
        screen("SCREEN_SELECT_LOGIN");
        // Showing the SDK adds two views, and the first one is the background.
        View background = content.getChildAt(0);
        assertEquals(2, content.getChildCount());

        // The back key sent to the background removes both views.
        pressBack(background);
        idleFor(50);
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void screensAreShrunkToFitTheSdkSize() throws Exception {
        SDKManager.showLogin();
        View root = screen("SCREEN_LOGIN").getView();
        // Lets layout run so the measured size and the scale are set.
        idleFor(50);
        SDKBaseConfig config = SDKBaseConfig.getInstance();
        // The scale is the smaller of the two max/measured ratios, so both sides fit; for example
        // 600/800 = 0.75 and 400/500 = 0.8 give 0.75 on both axes, which keeps the aspect ratio.
        float expected = Math.min((float) config.getViewMaxWidth() / root.getMeasuredWidth(),
                (float) config.getViewMaxHeight() / root.getMeasuredHeight());
        // Makes sure this is a case where the screen is shrunk, not one that fits as it is.
        assertTrue(expected < 1);
        assertEquals(expected, root.getScaleX(), 0.001f);
        assertEquals(expected, root.getScaleY(), 0.001f);
    }

    @Test
    public void progressOverlayIsCountedAroundRequests() throws Exception {
        SDKScreen screen = SDKScreen.getInstance();
        // Shows are counted: after two shows, one hide leaves the overlay in place and the second
        // hide removes it.
        screen.showProgressing();
        screen.showProgressing();
        Fragment progressing = screen("PROGRESSING");
        assertTrue(progressing.isAdded());
        screen.hideProgressing();
        assertTrue(screen("PROGRESSING").isAdded());
        screen.hideProgressing();
        assertNull(screen("PROGRESSING"));
        // a hide right after a show, before the add has run
        screen.showProgressing();
        screen.hideProgressing();
        // A hide that comes before the pending add has run must still leave no overlay.
        assertNull(screen("PROGRESSING"));

        screen.showProgressing();
        // With no hide, after 31 seconds the overlay fragment stays added but its view is GONE.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
        assertEquals(View.GONE, screen("PROGRESSING").getView().getVisibility());
    }
}
