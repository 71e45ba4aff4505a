/*
 * Schedules and cancels local notifications and shows toasts for Unity callers.
 * CreateLocalNotification saves the notification's text and flags under its id in shared
 * preferences, then sets an AlarmManager alarm whose broadcast carries that id to
 * Notification_Receiver, which reads the saved values back when the alarm fires.
 */
package com.ixvetix.android.nativeplugin;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Notifications extends UnityPlayerActivity {

    /* TOAST */
    public static void ShowToast(String message, int duration) {
        Context ctx = UnityPlayer.currentActivity;
        // duration is passed to Toast.makeText as is, where Toast.LENGTH_SHORT and
        // Toast.LENGTH_LONG are the defined values.
        Toast.makeText(ctx, message, duration).show();
    }

    /* LOCAL NOTIFICATION*/
    public static void CreateLocalNotification(String title, String text, int id, String date, boolean autoCancel, boolean vibrate) {
        Context ctx = UnityPlayer.currentActivity;
        //Set Up Data
        SharedPreferences pref = ctx.getSharedPreferences("NativePluginForAndroid", MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();

        edit.putInt("LastId", id);
        edit.putString("Title_" + String.valueOf(id), title);
        edit.putString("Content_" + String.valueOf(id), text);
        edit.putBoolean("AutoCancel_" + String.valueOf(id), autoCancel);
        edit.putBoolean("Vibrate_" + String.valueOf(id), vibrate);
        // commit writes synchronously, so the values are stored before the alarm that reads them
        // is set.
        edit.commit();

        //Calc Time
        Calendar calendar = Calendar.getInstance();
        Calendar tempCalendar = parseReturnDate(date);
        long when = tempCalendar.getTimeInMillis();

        //Send Data
        Intent intent = new Intent(ctx, Notification_Receiver.class);
        intent.putExtra("id", id);

        // The id doubles as the request code, so each id gets its own alarm and scheduling the
        // same id again replaces the earlier one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, id, intent, 0);

        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, when, pendingIntent);
    }

    public static void CancelLocalNotification(int id) {
        Context ctx = UnityPlayer.currentActivity;

        // Rebuilding a PendingIntent with the same component and request code matches the
        // scheduled one, since extras are not part of the match.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, id,
                new Intent(ctx, Notification_Receiver.class), 0);

        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(ALARM_SERVICE);
        try {
            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
            Log.d("YUDE", "AlarmManager update was not canceled. " + e.toString());
        }
    }

    private static Calendar parseReturnDate(String date) {
        Calendar result = Calendar.getInstance();
        // Expects dots throughout, day.month.year hour.minute.second, in the device time zone;
        // unparseable text leaves the current time, so the alarm fires at once.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH.mm.ss");
        try {
            result.setTime(sdf.parse(date));
        } catch (ParseException e) {
        }
        return result;
    }
}
