/*
 * Static helpers that Unity calls to show native UI and read device state, all working from
 * UnityPlayer.currentActivity. Dialog helpers return at once and report the user's choice later
 * through SendMessageToUnity, using "AlertReceiver", "TimePickerReceiver" or "DatePickerReceiver"
 * as the receiver name. The loading spinner is kept in the static progressBar field so that a
 * later ShowLoading(false, ...) call can dismiss it. The device queries (ID, version, network,
 * ping, battery) return their values directly to the caller.
 */
package com.ixvetix.android.nativeplugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.IOException;

public class Basic extends UnityPlayerActivity {

    /**
     * Holds the spinner opened by ShowLoading(true, ...); null when none is open, and cleared
     * again on the hide path.
     */
    public static ProgressDialog progressBar;

    //Alert Dialog Area
    public static void ShowAlert(final String alertTitle, final String alertMessage, final String positive, final String negative, final String neutral, final boolean cancelable) {
        final Activity ctx = UnityPlayer.currentActivity;
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(alertTitle);
        builder.setMessage(alertMessage);
        builder.setCancelable(cancelable);

        // Each button sends its own label to Unity, so the labels must differ for Unity to tell
        // the choices apart.
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                SendMessageToUnity.instance().Msg("AlertReceiver", positive);
                dialog.dismiss();
            }
        });

        // The negative button is added only for a non-empty label, and the neutral button is
        // considered only when a negative one was added; each branch then shows the dialog.
        if (negative.length() > 0) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    SendMessageToUnity.instance().Msg("AlertReceiver", negative);
                    dialog.dismiss();
                }
            });
            if (neutral.length() > 0) {
                builder.setNeutralButton(neutral, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SendMessageToUnity.instance().Msg("AlertReceiver", neutral);
                        dialog.dismiss();
                    }
                });
                builder.show();
            } else {
                builder.show();
            }
        } else {
            builder.show();
        }
    }

    //Loading Area
    public static void ShowLoading(boolean show, String loadingText) {
        if (show == true) {
            progressBar = new ProgressDialog(UnityPlayer.currentActivity);
            progressBar.setCancelable(false);
            progressBar.setMessage(loadingText);
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.setIndeterminate(true);

            View view = UnityPlayer.currentActivity.getLayoutInflater().inflate(R.layout.progressdialog, null);
            TextView txt = view.findViewById(R.id.loading_text);
            txt.setText(loadingText);

            // setContentView runs after show(), once the dialog has built its own content, so the
            // custom layout replaces it; an empty text uses a fresh inflation of the layout
            // instead of the filled view.
            progressBar.show();

            if (loadingText.length() > 0) {
                progressBar.setContentView(view);
            } else {
                progressBar.setContentView(R.layout.progressdialog);
            }
        } else {
            // Hiding when nothing is showing does nothing, and nulling the field makes a repeated
            // hide a no-op too.
            if (progressBar != null) {
                progressBar.hide();
                progressBar.dismiss();
                progressBar = null;
            }
        }
    }

    //Vibrate Area
    public static void Vibrate(int time) {
        Vibrator v = (Vibrator) UnityPlayer.currentActivity.getSystemService(VIBRATOR_SERVICE);
        // The int is taken as milliseconds, e.g. 200 gives a 0.2 second buzz.
        v.vibrate(time);
    }

    //Nativ Share Area
    public static void ShareText(String text) {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
        sharingIntent.setType("text/plain");
        // Wrapping the send intent in a chooser makes the user pick the target app each time.
        UnityPlayer.currentActivity.startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    //Picker Area
    public static void ShowTimePicker(final String title, final String okay, final String cancel) {
        final Activity ctx = UnityPlayer.currentActivity;
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(title);
        // Back and outside touches cannot close the dialog, so only the two layout buttons close
        // it and report a result.
        builder.setCancelable(false);

        //Kurulum
        LayoutInflater inflater = UnityPlayer.currentActivity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.pickers, null);
        builder.setView(dialogView);

        final DatePicker datePicker = dialogView.findViewById(R.id.datePicker);
        final TimePicker timePicker = dialogView.findViewById(R.id.timePicker);

        Button okayBtn = dialogView.findViewById(R.id.picker_okay);
        Button cancelBtn = dialogView.findViewById(R.id.picker_cancel);
        okayBtn.setText(okay);
        cancelBtn.setText(cancel);

        // Both pickers live in one shared layout; this dialog shows only the time picker.
        timePicker.setVisibility(View.VISIBLE);
        datePicker.setVisibility(View.GONE);


        // Listeners are attached after show() because they need the created dialog in order to
        // dismiss it.
        final AlertDialog dialog = builder.show();

        okayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getHour and getMinute exist from API 23; older versions use the deprecated
                // getters. Values are not zero-padded, e.g. 9:05 is sent as "9:5".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    SendMessageToUnity.instance().Msg("TimePickerReceiver", String.valueOf(timePicker.getHour()) + ":" + String.valueOf(timePicker.getMinute()));
                } else {
                    SendMessageToUnity.instance().Msg("TimePickerReceiver", String.valueOf(timePicker.getCurrentHour()) + ":" + String.valueOf(timePicker.getCurrentMinute()));
                }
                dialog.dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single space signals cancellation to Unity.
                SendMessageToUnity.instance().Msg("TimePickerReceiver", " ");
                dialog.dismiss();
            }
        });

    }

    public static void ShowDatePicker(final String title, final String okay, final String cancel) {
        final Activity ctx = UnityPlayer.currentActivity;
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(title);
        builder.setCancelable(false);

        //Kurulum
        LayoutInflater inflater = UnityPlayer.currentActivity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.pickers, null);
        builder.setView(dialogView);

        final DatePicker datePicker = dialogView.findViewById(R.id.datePicker);
        final TimePicker timePicker = dialogView.findViewById(R.id.timePicker);

        Button okayBtn = dialogView.findViewById(R.id.picker_okay);
        Button cancelBtn = dialogView.findViewById(R.id.picker_cancel);
        okayBtn.setText(okay);
        cancelBtn.setText(cancel);

        timePicker.setVisibility(View.GONE);
        datePicker.setVisibility(View.VISIBLE);


        final AlertDialog dialog = builder.show();

        okayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends day:month:year with DatePicker's zero-based month, so the 5th of March
                // arrives as "5:2:" followed by the year.
                SendMessageToUnity.instance().Msg("DatePickerReceiver", String.valueOf(datePicker.getDayOfMonth()) + ":"
                        + String.valueOf(datePicker.getMonth()) + ":" + String.valueOf(datePicker.getYear()));
                dialog.dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendMessageToUnity.instance().Msg("DatePickerReceiver", " ");
                dialog.dismiss();
            }
        });
    }


    //Device Information
    public static String GetDeviceID() {
        // Reads the ANDROID_ID secure setting anew on each call; nothing is cached here.
        return Settings.Secure.getString(UnityPlayer.currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String GetVersion() {
        Context ctx = UnityPlayer.currentActivity;
        try {
            PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            int code = pInfo.versionCode;
            String version = pInfo.versionName;
            // Joins versionCode and versionName with "<:>", e.g. 12 and "1.3" give "12<:>1.3"; if
            // the package lookup fails the method returns an empty string.
            return String.valueOf(code) + "<:>" + version;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return "";
    }

    public static int GetConnectivityNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) UnityPlayer.currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Returns 1 for Wi-Fi, 2 for mobile or mobile DUN, and 0 for any other type or when no
        // network is active or connecting.
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE || activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE_DUN) {
                return 2;
            } else {
                return 0;
            }
        }
        return 0;
    }

    public static boolean NetIsAvailable() {
        Runtime runtime = Runtime.getRuntime();
        try {
            // Sends one ping and blocks the calling thread until it exits. Only exit code 0 counts
            // as online. The system property "nativeplugin.ping" can name another ping command.
            Process ipProcess = runtime.exec(System.getProperty("nativeplugin.ping", "/system/bin/ping -c 1 8.8.8.8"));
            int exitValue = ipProcess.waitFor();
            return (exitValue == 0);
        } catch (IOException | InterruptedException e) {
            // If the command cannot be started or the wait is interrupted, the stack trace is
            // printed and false is returned.
            e.printStackTrace();
        }
        return false;
    }

    //Battery Area
    public static float GetBatteryLevel() {
        // Registering a null receiver returns the last sticky battery broadcast without
        // subscribing to later ones.
        Intent batteryIntent = UnityPlayer.currentActivity.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Fall back to 50% when the level or scale is missing
        if (level == -1 || scale == -1) {
            return 50.0f;
        }

        // Converts to a percentage, e.g. level 150 of scale 200 gives 75.0.
        return ((float) level / (float) scale) * 100.0f;
    }
}
