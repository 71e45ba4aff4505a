/*
 * Exercises the static calls of Basic the way the game makes them, checking both what they show on
 * screen and the messages they send back to the Unity object NativePluginForAndroid. Dialogs are
 * found through ShadowDialog's latest dialog and their buttons are clicked directly. Where a
 * click's result may be posted to the main thread, Idle runs that queue before Received is read.
 * Device data such as the Android ID, the active network and the battery state is first placed in
 * the emulated system services, so each test pins the exact input behind the value it asserts.
 */
package com.ixvetix.android.nativeplugin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BasicTest extends UnityGameHost {

    @Test
    public void ShowAlertSendsTheClickedLabel() {
        Basic.ShowAlert("Title", "Message", "Yes", "No", "Later", true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Clicking the neutral button must send that button's own label, here Later, and dismiss
        // the dialog.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Runs the main thread's queued work before the messages are read, so a result posted by
        // the click is not missed.
        Idle();

        assertEquals(List.of("NativePluginForAndroid.AlertReceiver(Later)"), Received());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void ShowAlertShowsNeutralOnlyBesideANegative() {
        // An empty negative label hides the neutral button as well, even though a neutral label is
        // given: the neutral button only shows beside a negative one.
        Basic.ShowAlert("Title", "Message", "Yes", "", "Later", true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());

        // An empty neutral label on its own hides only the neutral button and leaves the negative
        // one visible.
        Basic.ShowAlert("Title", "Message", "Yes", "No", "", true);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
    }

    @Test
    public void ShowLoadingShowsTheTextAndCloses() {
        Basic.ShowLoading(true, "Loading");
        // Basic keeps the loading dialog in its static progressBar field, which the test reads
        // directly.
        Dialog dialog = Basic.progressBar;
        assertTrue(dialog.isShowing());
        assertEquals("Loading", ((TextView) dialog.findViewById(R.id.loading_text)).getText().toString());

        // The first hide only dismisses the dialog; the second call with false is what leaves
        // progressBar null, and calling false twice raises no error.
        Basic.ShowLoading(false, "");
        assertFalse(dialog.isShowing());
        Basic.ShowLoading(false, "");
        assertNull(Basic.progressBar);

        // With empty text, the text view is still shown rather than hidden.
        Basic.ShowLoading(true, "");
        assertTrue(Basic.progressBar.findViewById(R.id.loading_text).isShown());
    }

    @Test
    public void VibrateVibratesForTheTime() {
        // The argument is taken as milliseconds, as the shadow vibrator's recorded 500 shows.
        Basic.Vibrate(500);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void ShareTextStartsAChooser() {
        Basic.ShareText("Hello");
        // The share is wrapped in a chooser titled "Share via", whose inner intent is a plain-text
        // ACTION_SEND that carries the text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Hello", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void ShowTimePickerSendsTheTime() {
        Basic.ShowTimePicker("Time", "OK", "Cancel");
        Dialog dialog = ShadowDialog.getLatestDialog();
        TimePicker timePicker = dialog.findViewById(R.id.timePicker);
        assertEquals(View.VISIBLE, timePicker.getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.datePicker).getVisibility());
        // The picker's hour and minute are set directly, as if the player had turned them.
        timePicker.setHour(9);
        timePicker.setMinute(5);

        dialog.findViewById(R.id.picker_okay).performClick();

        // The time is sent as hour:minute with no zero padding, so 9 and 5 become 9:5, not 09:05.
        assertEquals(List.of("NativePluginForAndroid.TimePickerReceiver(9:5)"), Received());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void ShowDatePickerSendsTheDate() {
        Basic.ShowDatePicker("Date", "OK", "Cancel");
        Dialog dialog = ShadowDialog.getLatestDialog();
        DatePicker datePicker = dialog.findViewById(R.id.datePicker);
        assertEquals(View.VISIBLE, datePicker.getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.timePicker).getVisibility());
        // DatePicker months count from 0, so month 2 here is March.
        datePicker.updateDate(2024, 2, 5);

        dialog.findViewById(R.id.picker_okay).performClick();

        // The date is sent as day:month:year, with the month passed on unchanged as the picker's
        // zero-based value: 5, 2 and 2024 give 5:2:2024.
        assertEquals(List.of("NativePluginForAndroid.DatePickerReceiver(5:2:2024)"), Received());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void PickersSendASpaceOnCancel() {
        Basic.ShowTimePicker("Time", "OK", "Cancel");
        Dialog time = ShadowDialog.getLatestDialog();
        // The cancel button carries the label given as the third argument.
        assertEquals("Cancel", ((TextView) time.findViewById(R.id.picker_cancel)).getText().toString());
        time.findViewById(R.id.picker_cancel).performClick();
        Basic.ShowDatePicker("Date", "OK", "Cancel");
        Dialog date = ShadowDialog.getLatestDialog();
        date.findViewById(R.id.picker_cancel).performClick();

        // Cancelling either picker sends a single space, not an empty string, and each picker
        // reports to its own receiver method.
        assertEquals(List.of("NativePluginForAndroid.TimePickerReceiver( )",
                "NativePluginForAndroid.DatePickerReceiver( )"), Received());
        assertFalse(time.isShowing());
        assertFalse(date.isShowing());
    }

    @Test
    public void GetDeviceIDGivesAndroidId() {
        // The emulated secure settings hold the Android ID, and GetDeviceID is expected to return
        // it unchanged.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", Basic.GetDeviceID());
    }

    @Test
    public void GetVersionGivesTheManifestsVersion() {
        // The version comes back as two parts joined by "<:>"; the expected literal follows the
        // app's manifest and has to change along with it.
        assertEquals("1<:>1.0", Basic.GetVersion());
    }

    @Test
    public void GetConnectivityNetworkTypeTellsWifiMobileAndNone() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each type is set as a connected active network before the call; Wi-Fi gives 1.
        shadowOf(cm).setActiveNetworkInfo(Network(ConnectivityManager.TYPE_WIFI));
        assertEquals(1, Basic.GetConnectivityNetworkType());
        // A mobile subtype such as TYPE_MOBILE_DUN gives 2, the same as mobile.
        shadowOf(cm).setActiveNetworkInfo(Network(ConnectivityManager.TYPE_MOBILE_DUN));
        assertEquals(2, Basic.GetConnectivityNetworkType());
        // Ethernet gives 0, the same value as having no active network at all.
        shadowOf(cm).setActiveNetworkInfo(Network(ConnectivityManager.TYPE_ETHERNET));
        assertEquals(0, Basic.GetConnectivityNetworkType());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, Basic.GetConnectivityNetworkType());
    }

    /**
     * Builds a connected, available NetworkInfo of the given type for the shadow connectivity
     * manager to report.
     */
    private static NetworkInfo Network(int type) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
    }

    @Test
    public void NetIsAvailablePingsThisMachine() {
        // The build points the setting at a ping of 127.0.0.1.
        assertTrue(Basic.NetIsAvailable());

        // Keeps the configured command so that the finally block can restore it for later tests.
        String ping = System.getProperty("nativeplugin.ping");
        // Pointing the setting at a program that does not exist makes the ping fail, and
        // NetIsAvailable must then report false rather than throw.
        System.setProperty("nativeplugin.ping", "/nonexistent/ping -c 1 127.0.0.1");
        try {
            assertFalse(Basic.NetIsAvailable());
        } finally {
            System.setProperty("nativeplugin.ping", ping);
        }
    }

    @Test
    public void GetBatteryLevelGivesPercentOr50() {
        // With level 45 on a scale of 50, the percentage is 45 / 50 * 100 = 90.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
        assertEquals(90.0f, Basic.GetBatteryLevel(), 0.001f);

        // Without a scale extra the result is the fixed 50, whatever the level.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45));
        assertEquals(50.0f, Basic.GetBatteryLevel(), 0.001f);
    }
}
