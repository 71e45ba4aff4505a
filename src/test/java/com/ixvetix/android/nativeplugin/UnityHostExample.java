/*
 * Walks through one game session from start to end: an alert answer, version, network and
 * permission queries, a permission request and a scheduled notification. It prints each result
 * and, at the end, every message the game received. Unlike the other test classes it asserts
 * nothing, so it fails only when a call throws.
 */
package com.ixvetix.android.nativeplugin;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does Unity's part and no more: the main activity runs, and the game calls the plug-in the way
 * its C# does. Not part of the test run; run it with: mvn -q test -Dtest=UnityHostExample
 */
public class UnityHostExample extends UnityGameHost {

    @Test
    public void Run() throws Exception {
        // An empty neutral label means the dialog offers only Yes and No.
        Basic.ShowAlert("Save", "Save the game?", "Yes", "No", "", true);
        // The player presses "Yes".
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the click's queued work, so the AlertReceiver message is in the log before it is
        // printed at the end.
        Idle();

        System.out.println("Basic.GetVersion() = " + Basic.GetVersion());
        System.out.println("Basic.NetIsAvailable() = " + Basic.NetIsAvailable());
        System.out.println("Advanced.CheckPermissionIsGranted(\"CAMERA\") = " + Advanced.CheckPermissionIsGranted("CAMERA"));

        Advanced.RequestPermission("CAMERA");
        // The permission screen is built from the intent that RequestPermission queued, and is
        // answered as if the player allowed it, with request code 1 passed as a fixed value.
        RuntimePermissionActivity permissionActivity = Robolectric.buildActivity(RuntimePermissionActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The player allows it.
        permissionActivity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});

        // Formats a time one minute ahead in the pattern that CreateLocalNotification parses.
        String inOneMinute = new SimpleDateFormat("dd.MM.yyyy HH.mm.ss").format(new Date(System.currentTimeMillis() + 60000));
        Notifications.CreateLocalNotification("Daily bonus", "Your reward is waiting", 1, inOneMinute, true, false);
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        System.out.println("Alarm set for " + inOneMinute + "; it fires now.");
        // The alarm is not waited for: its pending intent is sent at once, and Idle lets the
        // notification be posted before it is read.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        Idle();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1);
        System.out.println("Notification 1: " + notification.extras.getString(Notification.EXTRA_TITLE)
                + " - " + notification.extras.getString(Notification.EXTRA_TEXT));

        // Prints every message the game received, in the order sent, from the alert answer to the
        // permission result.
        for (String message : Received()) {
            System.out.println("UnitySendMessage " + message);
        }
    }
}
