/*
 * Robolectric tests for the news list, the help text, and the floating button with the center
 * screen it opens. Screens are opened through SDKScreen and found by their tags. Content that
 * loads asynchronously is awaited with waitFor on adapter or text state. The tests check what is
 * shown, the URL loaded into the WebView, log lines counted with logCount, and which screen a tap
 * on the floating button brings up. The drag test sends raw MotionEvents to the button and checks
 * its position.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.sdkgame.R;

import java.util.TimeZone;

import org.junit.Test;

import sdk.SDKScreen;
import testsupport.SDKTestCase;

public class NewsHelpAndCenterTest extends SDKTestCase {

    @Test
    public void newsListOpensTheTappedItemsLink() throws Exception {
        // The default time zone is global to the JVM, so it is saved here and restored after the
        // time check, and the formatted time does not depend on the host.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
        SDKScreen.getInstance().showScreenNews();
        FragmentNews news = (FragmentNews) screen("SCREEN_NEWS");
        final ListView list = view(news, R.id.new_listView);
        // Waits until the news reply has filled the adapter with both items.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertTrue(lastRequest().startsWith("news/list "));
        // getChildAt only returns rows that are laid out, so layout must run first.
        idleFor(50);
        View row = list.getChildAt(1);
        assertEquals("Sự kiện cuối tuần", ((TextView) row.findViewById(R.id.new_item_title)).getText().toString());
        // created_at 1764000000 is 16:00:00 UTC, 23:00:00 at UTC+7
        assertEquals("23:00:00", ((TextView) row.findViewById(R.id.new_item_time)).getText().toString());
        TimeZone.setDefault(zone);

        // Clicking row 1 loads its link into the WebView on the same screen and highlights only
        // that row.
        list.performItemClick(row, 1, 1);
        WebView web = view(news, R.id.new_webView);
        assertEquals("https://example.com/news/2", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, row.findViewById(R.id.news_item_bg_on).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.news_item_bg_on).getVisibility());

        view(news, R.id.sdk_button_close).performClick();
        assertNull(screen("SCREEN_NEWS"));
    }

    @Test
    public void helpShowsTheFirstNote() throws Exception {
        SDKScreen.getInstance().showScreenTutorial();
        FragmentTutorial help = (FragmentTutorial) screen("SCREEN_TUTORIAL");
        final TextView content = view(help, R.id.tutorial_txt_content);
        waitFor(() -> content.getText().toString().startsWith("Hướng dẫn: đăng nhập"));
        assertTrue(lastRequest().startsWith("game/help "));
        // a reply broadcast with no extras reads as "Cancel"
        activity.sendBroadcast(new Intent("com.sdk.get.tutorial.failure"));
        idleFor(50);
        // logCount counts the logged lines that contain the given text.
        assertEquals(1, logCount("Value Cancel"));

        view(help, R.id.sdk_button_close).performClick();
        assertNull(screen("SCREEN_TUTORIAL"));
    }

    private void touch(View view, int action, float x, float y) {
        // The down time and the event time are both the current uptime, and the coordinates are
        // taken in the button's own space.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
    }

    @Test
    public void floatingButtonDragsAndATapOpensHomeOrCenter() throws Exception {
        SDKScreen.getInstance().showHideDragButton();
        FragmentButtonDrag drag = (FragmentButtonDrag) screen("DRAG_BUTTON");
        View button = view(drag, R.id.button_drag);
        // Lets the button be laid out before its position is set.
        idleFor(50);
        button.setX(100);
        button.setY(100);

        touch(button, MotionEvent.ACTION_DOWN, 110, 110);
        touch(button, MotionEvent.ACTION_MOVE, 160, 210);
        idleFor(50);
        // The move goes from (110,110) to (160,210), a shift of (50,100), so the button moves from
        // (100,100) to (150,200).
        assertEquals(150f, button.getX(), 0.5f);
        assertEquals(200f, button.getY(), 0.5f);
        // a move past the screen's edge is dropped
        touch(button, MotionEvent.ACTION_MOVE, -500, 210);
        idleFor(50);
        assertEquals(150f, button.getX(), 0.5f);
        touch(button, MotionEvent.ACTION_UP, 160, 210);
        // Releasing after a drag is not a tap, so no screen opens.
        assertNull(screen("SCREEN_SELECT_LOGIN"));

        // a tap without movement, logged out: home
        touch(button, MotionEvent.ACTION_DOWN, 160, 210);
        touch(button, MotionEvent.ACTION_UP, 160, 210);
        // A down and an up at the same point count as a tap.
        assertNotNull(screen("SCREEN_SELECT_LOGIN"));

        // logged on: the center, whose buttons open info and in-app top-up
        logInAsGuest();
        // the login closed the SDK screens and the button is back
        button = view(drag, R.id.button_drag);
        touch(button, MotionEvent.ACTION_DOWN, 160, 210);
        touch(button, MotionEvent.ACTION_UP, 160, 210);
        assertTrue(screen("SCREEN_CENTER").isVisible());
        view(screen("SCREEN_CENTER"), R.id.center_button_info).performClick();
        assertTrue(screen("SCREEN_INFO").isVisible());

        // The center is reopened because the info click replaced it.
        SDKScreen.getInstance().showScreenCenter();
        view(screen("SCREEN_CENTER"), R.id.center_button_payment).performClick();
        assertTrue(screen("SCREEN_RECHARGE_IAP").isVisible());
    }

    @Test
    public void floatingButtonHidesAfterTheActivitySavedItsState() throws Exception {
        SDKScreen.getInstance().showHideDragButton();
        assertTrue(screen("DRAG_BUTTON").isVisible());
        // Takes the activity past onSaveInstanceState, after which a plain fragment commit is
        // refused; the hide must still take effect.
        controller.pause().stop().saveInstanceState(new Bundle());
        SDKScreen.getInstance().hideDragButton();
        assertTrue(screen("DRAG_BUTTON").isHidden());
    }
}
