/*
 * Turns incoming Firebase push messages into system notifications. onMessageReceived ignores
 * messages that have no notification part, logs the title and body of the rest, and passes them to
 * sendNotification. sendNotification builds a notification that opens NotificationActivity with a
 * type extra of 1 when tapped, and on Android O and later registers the channel the builder names
 * before posting. getBitmapFromURL is a standalone static helper that downloads an image and
 * decodes it.
 */
package com.meltalor.smash11;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.meltalor.smash11.activity.NotificationActivity;
import com.meltalor.smash11.util.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    private String articalId;
    private String articleType;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A data-only push has no notification part to show.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        Log.e("HI_ADD_notification", remoteMessage.getNotification().getTitle());
        Log.e("HI_ADD_notification", remoteMessage.getNotification().getBody());
        sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
    }

    /**
     * Builds the notification around the given title and body text and posts it under a random id,
     * so each message shows as its own entry.
     */
    private void sendNotification(String title, String des) {
        Intent notificationIntent = new Intent(MyFirebaseMessagingService.this, NotificationActivity.class);
        notificationIntent.putExtra(Constants.type, 1);
        // CLEAR_TOP closes any activities above an existing NotificationActivity in the task and
        // brings it forward, instead of stacking another copy on top of them.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With request code 0 and no flags, a matching PendingIntent that already exists is reused
        // as is. Every intent here carries the same extra, so reuse changes nothing.
        PendingIntent intent = PendingIntent.getActivity(MyFirebaseMessagingService.this, 0,
                notificationIntent, 0);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The channel id "my_channel_01" must match the channel created below, because on O and
        // later a notification posted to an unregistered channel is not shown.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(MyFirebaseMessagingService.this, "my_channel_01").setSmallIcon(R.drawable.logo)
                .setTicker(getString(R.string.app_name)/*Set Ticker Message*/)
                .setWhen(0)
                .setContentTitle(title)
                .setContentText(des)
                .setStyle(new NotificationCompat.BigTextStyle())
                .setAutoCancel(true)
                .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(),
                        R.drawable.logo))
                .setSound(defaultSoundUri);
        NotificationManager notificationManager = (NotificationManager) getSystemService(getApplicationContext().NOTIFICATION_SERVICE);
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        // Creating a channel whose id already exists keeps the user's settings for it, so this can
        // run on every message.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("my_channel_01", "Channel human readable title", importance);
            notificationManager.createNotificationChannel(channel);
        }

        Random random = new Random();
        // nextInt(8999) returns 0 to 8998, so ids range from 1000 to 9998. If two messages happen
        // to draw the same id, the later notification replaces the earlier one.
        int m = random.nextInt(8999) + 1000;
        notificationBuilder.setContentIntent(intent);
        // This replaces the ringtone sound set in the builder chain above. On O and later the
        // channel's own sound setting applies instead.
        notificationBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        // The pattern waits 500 ms and then vibrates for 500 ms.
        notificationBuilder.setVibrate(new long[]{500, 500});
        notificationBuilder.setColor(Color.BLACK);
        notificationBuilder.setAutoCancel(true);
        notificationManager.notify(m, notificationBuilder.build());

    }

    /**
     * Opens an HTTP connection and decodes the response body into a Bitmap. It returns null when
     * an IOException occurs or when the data cannot be decoded. The network I/O runs on the
     * calling thread, so it must not be called on the main thread, where Android throws
     * NetworkOnMainThreadException.
     */
    public static Bitmap getBitmapFromURL(String strURL) {
        Bitmap myBitmap = null;
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();

        } catch (IOException e) {
            e.printStackTrace();

        }
        return myBitmap;
    }
}
