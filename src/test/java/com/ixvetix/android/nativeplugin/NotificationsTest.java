/*
 * Checks toasts and the scheduling of local notifications. CreateLocalNotification is expected to
 * save the title under the notification id and set an RTC_WAKEUP alarm for the given time; the
 * alarm's pending intent, fired by hand, must then post the notification. Alarms are read through
 * the shadow AlarmManager, which records them but never fires them.
 */
package com.ixvetix.android.nativeplugin;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationsTest extends UnityGameHost {

    /**
     * Returns the shadow of the app's AlarmManager, which lists every alarm still scheduled.
     */
    private ShadowAlarmManager Alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void ShowToastShowsTheMessage() {
        Notifications.ShowToast("Hello", Toast.LENGTH_LONG);
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void CreateLocalNotificationPostsItWhenTheAlarmFires() throws Exception {
        // VIBRATE is granted at install on a device.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.VIBRATE);
        // Id 7 serves as the key both for the stored title and for the posted notification.
        Notifications.CreateLocalNotification("Title", "Text", 7, "24.12.2030 18.30.00", true, true);

        // The title is stored in the preferences file NativePluginForAndroid under Title_ plus the
        // id, here Title_7.
        SharedPreferences pref = activity.getSharedPreferences("NativePluginForAndroid", Context.MODE_PRIVATE);
        assertEquals("Title", pref.getString("Title_7", null));
        ShadowAlarmManager.ScheduledAlarm alarm = Alarms().getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The expected time parses the same string with the same pattern in the default time zone,
        // so the alarm must be set at exactly that local time.
        assertEquals(new SimpleDateFormat("dd.MM.yyyy HH.mm.ss").parse("24.12.2030 18.30.00").getTime(),
                alarm.getTriggerAtMs());

        // The shadow alarm never fires on its own; sending its pending intent delivers the
        // broadcast, and Idle lets the main thread handle it.
        alarm.operation.send();
        Idle();

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Text", notification.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // With the vibrate permission granted and both flags true, the notification is expected to
        // carry the pattern 250, 500, 250, 500 in milliseconds.
        assertArrayEquals(new long[]{250, 500, 250, 500}, notification.vibrate);
        // Tapping the notification is expected to open UnityPlayerActivity, the game itself.
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void CreateLocalNotificationFiresNowOnABadDate() {
        long now = Calendar.getInstance().getTimeInMillis();
        // "tomorrow" does not match the date pattern, so the alarm is expected at the current
        // time, within 10 seconds after the time read just before the call.
        Notifications.CreateLocalNotification("Title", "Text", 8, "tomorrow", false, false);
        long when = Alarms().getNextScheduledAlarm().getTriggerAtMs();
        assertTrue(when >= now && when - now < 10000);
    }

    @Test
    public void CancelLocalNotificationLeavesNoAlarm() {
        Notifications.CreateLocalNotification("Title", "Text", 7, "24.12.2030 18.30.00", true, false);
        Notifications.CreateLocalNotification("Other", "Text", 9, "24.12.2030 18.30.00", true, false);
        // Only the alarm for id 7 goes away; the one for id 9 stays, identified by the id extra of
        // its saved intent, where the default 0 would mean no id was found.
        Notifications.CancelLocalNotification(7);

        assertEquals(1, Alarms().getScheduledAlarms().size());
        assertEquals(9, shadowOf(Alarms().getNextScheduledAlarm().operation).getSavedIntent().getIntExtra("id", 0));
    }
}
