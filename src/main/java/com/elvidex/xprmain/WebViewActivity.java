/*
 * Shows the gallery entry's web files as HTML in a full-screen WebView, with relative links
 * resolved against the app's assets.
 */
package com.elvidex.xprmain;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.elvidex.xprspecific.Globals;

/**
 * Shows the web files of the gallery's entry (Globals.plistForGallery.webfiles).
 */
public class WebViewActivity extends Activity {

	public WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		setContentView(webView);
		webView.loadDataWithBaseURL("file:///android_asset/", Globals.plistForGallery.webfiles, "text/html", "utf-8", "");
	}
}
