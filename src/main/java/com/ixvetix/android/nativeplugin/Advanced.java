/*
 * Static entry points that Unity script code calls on the Android side, each working from the
 * foreground activity in UnityPlayer.currentActivity. Web pages and permission prompts are handed
 * to separate activities through Intent extras, and permission outcomes that need no prompt go
 * back to Unity through SendMessageToUnity under the receiver name "RuntimePermissionsReceiver".
 * The other static methods answer queries directly: SDK level, permission state, storage path and
 * whether the installer package name mentions Google. TakeScreenshoot is the only instance method
 * and draws the window of the activity it is called on.
 */
package com.ixvetix.android.nativeplugin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.FileOutputStream;
import java.io.IOException;

public class Advanced extends UnityPlayerActivity {
    //Open Webview
    public static  void OpenWebView(String URL, String orientation) {
        Context ctx = UnityPlayer.currentActivity;
        Intent intent = new Intent(ctx, WebViewActivity.class);
        intent.putExtra("url", URL);
        intent.putExtra("orientation", orientation);
        ctx.startActivity(intent);
    }

    //Run Time Permission
    public static void RequestPermission(String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Context ctx = UnityPlayer.currentActivity;
            // The caller passes only the short name, e.g. "CAMERA" becomes
            // "android.permission.CAMERA".
            permission = "android.permission." + permission;
            if (ctx.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(ctx, RuntimePermissionActivity.class);
                intent.putExtra("permission", permission);
                ctx.startActivity(intent);
            } else {
                // No prompt is shown in this case or below API 23; Unity learns the outcome from
                // the "AlreadyGranted" or "VersionLow" message instead.
                SendMessageToUnity.instance().Msg("RuntimePermissionsReceiver", "AlreadyGranted");
            }
        } else {
            SendMessageToUnity.instance().Msg("RuntimePermissionsReceiver", "VersionLow");
        }
    }

    public static boolean CheckAndroidVersionIsMarshmallowOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean CheckPermissionIsGranted(String perm) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return UnityPlayer.currentActivity.checkSelfPermission("android.permission." + perm) == PackageManager.PERMISSION_GRANTED;
        } else {
            // Below API 23 permissions are granted at install time, so this reports true without
            // asking.
            return true;
        }
    }


    public static String GetInternalStoragePath() {
        // Concatenating with an empty string turns the File into its path string.
        return Environment.getExternalStorageDirectory() + "";
    }

    public static boolean GetAppInstalledPackage() {
        String installed = UnityPlayer.currentActivity.getPackageManager().getInstallerPackageName(UnityPlayer.currentActivity.getPackageName());
        if (installed == null) {
            installed = "";
        }
        // Matches any installer name whose lower-case form contains "google", so
        // "com.android.vending" passes, while a null name becomes "" and fails.
        if (installed.toLowerCase().contains("com.google.market") || installed.toLowerCase().contains("com.android.vending") || installed.toLowerCase().contains("google")) {
            return true;
        }
        // Ask the package manager a second time before giving up
        try {
            installed = UnityPlayer.currentActivity.getPackageManager().getInstallerPackageName(UnityPlayer.currentActivity.getPackageName());
        } catch (Exception e) {
        }
        if (installed == null) {
            installed = "";
        }
        if (installed.toLowerCase().contains("com.google.market") || installed.toLowerCase().contains("com.android.vending") || installed.toLowerCase().contains("google")) {
            return true;
        }

        return false;
    }

    ///Take Screen Shot
    public void TakeScreenshoot(String path) {
        Log.d("YuDe", path);
        // Draws what the window shows into a bitmap and writes it to path as a PNG.
        View view = getWindow().getDecorView();
        // The bitmap takes the decor view's current size, so the view must already be laid out; a
        // zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Quality 100 is passed, but PNG is lossless so the value does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
