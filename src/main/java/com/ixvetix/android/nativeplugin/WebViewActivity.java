/*
 * Shows a fullscreen WebView with JavaScript enabled and loads the page from the intent's "url"
 * extra. The intent's "orientation" extra chooses the screen orientation.
 */
package com.ixvetix.android.nativeplugin;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class WebViewActivity extends Activity {

	private static FrameLayout layout;

	WebView _view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		String orientation = getIntent().getStringExtra("orientation");
		// String.valueOf turns a missing extra into "null", so any value other than "portrait"
		// selects sensor landscape.
		if ("portrait".equals(String.valueOf(orientation))) {

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);
		_view = findViewById(R.id.webview01);

		_view.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an outside browser.
		_view.setWebViewClient(new WebViewClient());
		_view.loadUrl(getIntent().getStringExtra("url"));
	}
}
