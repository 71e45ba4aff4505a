/*
 * Drives the static calls of Advanced, and the activity's own screenshot method, the way Unity's
 * C# would, inside the main activity that UnityGameHost starts before each test. Calls that open a
 * screen only queue an intent on the main activity, so the tests take that intent and build
 * WebViewActivity or RuntimePermissionActivity from it themselves. Results meant for the game are
 * read back through Received, in the order they were sent. Permission grants are made on the
 * shadow application, and the permission-check test relies on CAMERA starting out ungranted.
 */
package com.ixvetix.android.nativeplugin;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdvancedTest extends UnityGameHost {

    /**
     * Robolectric records a started activity without launching it, so the helper takes the intent
     * that OpenWebView queued on the main activity and runs the web view screen from it; setup
     * brings that screen to the resumed state, and each call uses up one queued intent.
     */
    private WebViewActivity OpenWebViewActivity(String orientation) {
        Advanced.OpenWebView("https://example.com/", orientation);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void OpenWebViewLoadsTheUrlWithJavaScript() {
        WebViewActivity webActivity = OpenWebViewActivity("portrait");
        WebView webView = webActivity.findViewById(R.id.webview01);
        // The shadow records the last URL handed to the web view, so this shows the URL reached it
        // unchanged, trailing slash included.
        assertEquals("https://example.com/", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, webActivity.getRequestedOrientation());
    }

    @Test
    public void WebViewIsLandscapeUnlessPortrait() {
        // Only the exact value "portrait" gives a portrait screen: "landscape" and null both end
        // as SCREEN_ORIENTATION_SENSOR_LANDSCAPE, so a caller passing null gets landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
                OpenWebViewActivity("landscape").getRequestedOrientation());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
                OpenWebViewActivity(null).getRequestedOrientation());
    }

    /**
     * Checks that the short name "CAMERA" from the game became the full Manifest.permission.CAMERA
     * in the intent's "permission" extra, then creates the permission screen from that intent; the
     * controller is returned so a test can keep the screen after answering it.
     */
    private ActivityController<RuntimePermissionActivity> StartPermissionActivity() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Manifest.permission.CAMERA, intent.getStringExtra("permission"));
        return Robolectric.buildActivity(RuntimePermissionActivity.class, intent).setup();
    }

    @Test
    public void RequestPermissionSendsGranted() {
        Advanced.RequestPermission("CAMERA");
        RuntimePermissionActivity permissionActivity = StartPermissionActivity().get();
        ShadowActivity.PermissionsRequest request = shadowOf(permissionActivity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);

        // No grant dialog appears here, so the test answers it by calling the result callback with
        // the same code and permissions the screen itself asked for.
        permissionActivity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals(List.of("NativePluginForAndroid.RuntimePermissionsReceiver(Granted)"), Received());
        assertTrue(permissionActivity.isFinishing());
    }

    @Test
    public void RequestPermissionSendsDeniedOrAlreadyGranted() {
        Advanced.RequestPermission("CAMERA");
        ActivityController<RuntimePermissionActivity> denied = StartPermissionActivity();
        denied.get().onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(denied.get().isFinishing());
        // Drops any intent still queued, so the next read takes the intent of the second request
        // and not a leftover.
        shadowOf(activity).clearNextStartedActivities();

        // Granted between the start of the screen and its creation, then before the call.
        Advanced.RequestPermission("CAMERA");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The grant lands after RequestPermission queued its screen but before that screen is
        // created, so the screen finds the permission already held, asks for nothing, finishes and
        // reports AlreadyGranted.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RuntimePermissionActivity granted = Robolectric.buildActivity(RuntimePermissionActivity.class, intent).setup().get();
        assertNull(shadowOf(granted).getLastRequestedPermission());
        assertTrue(granted.isFinishing());
        // With the permission already held at call time no screen is started at all, yet the game
        // still gets AlreadyGranted, as the third expected message shows.
        Advanced.RequestPermission("CAMERA");
        assertNull(shadowOf(activity).getNextStartedActivity());

        assertEquals(List.of("NativePluginForAndroid.RuntimePermissionsReceiver(Denied)",
                "NativePluginForAndroid.RuntimePermissionsReceiver(AlreadyGranted)",
                "NativePluginForAndroid.RuntimePermissionsReceiver(AlreadyGranted)"), Received());
    }

    @Test
    public void CheckAndroidVersionIsMarshmallowOrHigherOnThisDevice() {
        // Holds only because the Android level this run emulates is 23 or above; a lower
        // configured level would make this false.
        assertTrue(Advanced.CheckAndroidVersionIsMarshmallowOrHigher());
    }

    @Test
    public void CheckPermissionIsGrantedFollowsTheGrant() {
        assertFalse(Advanced.CheckPermissionIsGranted("CAMERA"));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(Advanced.CheckPermissionIsGranted("CAMERA"));
    }

    @Test
    public void GetInternalStoragePathGivesExternalStorage() {
        // Despite its name, the call is expected to return the external storage directory's path.
        assertEquals(Environment.getExternalStorageDirectory().getPath(), Advanced.GetInternalStoragePath());
    }

    @Test
    public void GetAppInstalledPackageTellsAStoreInstall() {
        // Only the Play Store installer name counts as a store install; the next test shows that
        // no installer and any other installer name both give false.
        activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), "com.android.vending");
        assertTrue(Advanced.GetAppInstalledPackage());
    }

    @Test
    public void GetAppInstalledPackageIsFalseWithoutAStore() {
        activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), null);
        assertFalse(Advanced.GetAppInstalledPackage());
        activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), "com.example.store");
        assertFalse(Advanced.GetAppInstalledPackage());
    }

    @Test
    public void TakeScreenshootWritesAPng() throws IOException {
        File file = new File(activity.getCacheDir(), "shot.png");
        activity.TakeScreenshoot(file.getPath());

        byte[] header = new byte[4];
        try (FileInputStream in = new FileInputStream(file)) {
            assertEquals(4, in.read(header));
        }
        // The first four bytes must be the PNG signature, which shows the screenshot was encoded
        // as PNG rather than merely that some file was written.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, header);
        // The written path is also expected as the first log entry under the tag YuDe.
        assertEquals(file.getPath(), ShadowLog.getLogsForTag("YuDe").get(0).msg);
    }
}
