/*
 * Turns incoming Firebase Cloud Messaging data payloads into local notifications and records
 * refreshed registration tokens. onMessageReceived pulls the "title" and "message" entries and
 * hands them to sendNotification. On Android O and later, sendNotification first registers the
 * "Sesame" channel, then posts with an id taken from the static counter. onNewToken saves the
 * token both in SDKPreference and in the SDKBaseConfig singleton, the two places initGameConfig
 * later reads it from.
 */
package handle;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.example.sdkgame.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import helper.SDKBaseConfig;
import helper.SDKPreference;

public class SDKFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Assigned only when a new token arrives, in sendRegistrationToServer.
     */
    private SDKPreference sdkPreference;
    private static void log(String message) {
        Log.d("X-GAME", "<<SDKFirebaseMessagingService>>" + message);
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        try {
            // Only the data payload is read; a missing key yields a null title or text.
            Map<String, String> data = remoteMessage.getData();
            String title = data.get("title");
            String content = data.get("message");
            sendNotification(title, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onNewToken(String token) {
        log("Refreshed token: " + token);
        sendRegistrationToServer(token);
    }

    /**
     * Keeps the token, so that later logins and sign-ups send it as device_token.
     */
    private void sendRegistrationToServer(String token) {
        sdkPreference = SDKPreference.getInstance(this);
        sdkPreference.saveDeviceToken(token);
        // Updating the singleton as well means code in this process sees the new token without
        // rereading preferences.
        SDKBaseConfig.getInstance().setDeviceToken(token);
    }

    private void sendNotification(String title, String body) {

        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance, matched by PRIORITY_LOW on the builder for devices before O. The
            // description is overwritten with the latest message body each time this runs.
            NotificationChannel notificationChannel = new NotificationChannel("Sesame", "Sesame", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription(body);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // setChannelId("Sesame") makes the post target the channel registered above.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Seasame").setContentTitle(title).setContentText(body).setSmallIcon(R.drawable.sdk_logo_2).setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.sdk_logo_2)).setAutoCancel(true).setColor(Color.parseColor("#FFD600")).setChannelId("Sesame").setPriority(NotificationCompat.PRIORITY_LOW);

        // Each post uses a fresh id, so notifications pile up instead of replacing one another;
        // for example, the third notification posted in a process gets id 2.
        notificationManager.notify(count, notificationBuilder.build());
        count++;
    }

    /**
     * Static, so it restarts at 0 whenever the process is recreated.
     */
    private static int count = 0;
}
