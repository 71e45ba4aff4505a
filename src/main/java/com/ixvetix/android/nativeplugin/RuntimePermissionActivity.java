/*
 * Asks the user for one Android runtime permission, named by the launching intent's "permission"
 * extra, and reports the outcome through SendMessageToUnity to "RuntimePermissionsReceiver".
 * onCreate sets up a fullscreen landscape window and then calls RequestPermissions. That method
 * either reports "AlreadyGranted" or "VersionLow" and finishes at once, or it opens the system
 * request. The system answer reaches onRequestPermissionsResult, which reports "Granted" or
 * "Denied" and then closes the activity.
 */
package com.ixvetix.android.nativeplugin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Window;
import android.view.WindowManager;

public class RuntimePermissionActivity extends Activity {

	private final int PermissionRequestCode = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature and flags are set before super.onCreate because requestWindowFeature
		// must come before any content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		String permissionStr = intent.getStringExtra("permission");
		RequestPermissions(permissionStr);
	}

	public void RequestPermissions(final String permissionStr) {
		// Below API 23, permissions are granted at install time, so no dialog is shown and
		// "VersionLow" is reported instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (getApplicationContext().checkSelfPermission(permissionStr) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this,
						new String[] { permissionStr }, PermissionRequestCode);
			} else {
				SendMessageToUnity.instance().Msg("RuntimePermissionsReceiver", "AlreadyGranted");
				finish();
			}
		} else {
			SendMessageToUnity.instance().Msg("RuntimePermissionsReceiver", "VersionLow");
			finish();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {

		if (requestCode == this.PermissionRequestCode) {

			// grantResults can be empty when the request is interrupted, and that case is reported
			// as "Denied".
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				SendMessageToUnity.instance().Msg("RuntimePermissionsReceiver", "Granted");

			} else {
				SendMessageToUnity.instance().Msg("RuntimePermissionsReceiver", "Denied");
			}
		}
		// The activity finishes even when the request code does not match.
		finish();
		return;
	}
}
