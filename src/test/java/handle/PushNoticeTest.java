/*
 * Checks the push service: each data message carrying title and message keys is posted as its own
 * notification on the "Sesame" channel with the SDK logo, and a token passed to onNewToken is sent
 * as device_token with the next login. The service is built with Robolectric and its callbacks are
 * called directly.
 */
package handle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.example.sdkgame.R;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.SDKTestCase;

public class PushNoticeTest extends SDKTestCase {

    /**
     * Builds a message holding only data keys, which is what the service reads its title and text
     * from.
     */
    private static RemoteMessage message(String title, String body) {
        Map<String, String> data = new HashMap<>();
        data.put("title", title);
        data.put("message", body);
        return new RemoteMessage(data);
    }

    @Test
    public void eachDataMessageBecomesItsOwnNotification() {
        SDKFirebaseMessagingService service = Robolectric.buildService(SDKFirebaseMessagingService.class).create().get();
        service.onMessageReceived(message("Sự kiện", "Nhân đôi kinh nghiệm"));
        service.onMessageReceived(message("Bảo trì", "Máy chủ bảo trì lúc 10h"));

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        // Two messages give two notifications, so each must be posted under its own id; a shared
        // id would leave only the second.
        assertEquals(2, notifications.size());
        Notification first = shadowOf(manager).getNotification(0);
        assertEquals("Sesame", first.getChannelId());
        assertEquals("Sự kiện", first.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(R.drawable.sdk_logo_2, first.getSmallIcon().getResId());
        assertEquals("Máy chủ bảo trì lúc 10h", shadowOf(manager).getNotification(1).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aNewTokenGoesWithTheNextLogin() throws Exception {
        SDKFirebaseMessagingService service = Robolectric.buildService(SDKFirebaseMessagingService.class).create().get();
        // The token arrives before any login, so the login request built afterwards must include
        // it.
        service.onNewToken("push-token-2");

        registerOnServer("player01", "secret1");
        logIn("player01", "secret1");
        assertTrue(lastRequest().startsWith("user/login "));
        assertTrue(lastRequest().contains("device_token=push-token-2"));
    }
}
