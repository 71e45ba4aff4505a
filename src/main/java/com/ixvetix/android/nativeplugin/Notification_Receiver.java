/*
 * Broadcast receiver that turns a fired alarm into a visible notification. It reads the
 * notification id from the intent, loads the title, text, vibrate and auto-cancel values that
 * Notifications.CreateLocalNotification saved under that id in the "NativePluginForAndroid"
 * preferences, and posts the result with the same id, so a repeated id replaces the earlier
 * notification.
 */
package com.ixvetix.android.nativeplugin;

import android.Manifest;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.unity3d.player.UnityPlayerActivity;

public class Notification_Receiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int id = intent.getIntExtra("id", 0);

        SharedPreferences pref = context.getSharedPreferences("NativePluginForAndroid", Context.MODE_PRIVATE);
        // Missing keys fall back to an empty title and text, no vibration and auto-cancel on.
        String pTitle = pref.getString("Title_" + String.valueOf(id), "");
        String pContent = pref.getString("Content_" + String.valueOf(id), "");
        boolean vibrate = pref.getBoolean("Vibrate_" + String.valueOf(id), false);
        boolean autoCancel = pref.getBoolean("AutoCancel_" + String.valueOf(id), true);

        Intent notificationIntent = new Intent(context, UnityPlayerActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // that opens UnityPlayerActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(pTitle)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon))
                .setContentText(pContent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(0xFF008000);
        }
        builder.setContentIntent(contentIntent);
        builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        builder.setAutoCancel(autoCancel);
        // From API 23 the vibration setting is applied only when the VIBRATE permission is
        // granted; otherwise setVibrate is skipped entirely.
        if (IsVersionMarshmallowOrHigher()) {
            if (context.checkSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
                if (vibrate) {
                    // The pattern alternates off and on in milliseconds: wait 250, buzz 500, wait
                    // 250, buzz 500; the empty array in the other branch sets no vibration.
                    builder.setVibrate(new long[]{250, 500, 250, 500});
                } else {
                    builder.setVibrate(new long[0]);
                }
            }
        } else {
            if (vibrate) {
                builder.setVibrate(new long[]{250, 500, 250, 500});
            } else {
                builder.setVibrate(new long[0]);
            }
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, builder.build());
    }

    private boolean IsVersionMarshmallowOrHigher() {
        // Above LOLLIPOP_MR1 (API 22) means API 23 or higher.
        return android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1;
    }

}
