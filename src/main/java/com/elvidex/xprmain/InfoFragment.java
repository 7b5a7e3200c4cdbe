package com.elvidex.xprmain;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvidex.xprspecific.Globals;

/**
 * Shows the body of the info entry Globals.infoId in a WebView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class InfoFragment extends Fragment {

	private View mainView;
	private LayoutInflater mInflater;
	private DataPList dtpl;
	private WebView mainWebView;
	private int infoId;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		//we want this instance to be retained without reloading on orientation change
		setRetainInstance(true);

		// infoId is captured once here and reused by didReselectTab.
		infoId = Globals.infoId;
		dtpl = new DataPList(getActivity(), infoId);
		// Enable Javascript
		WebSettings mainWebSettings = mainWebView.getSettings();
		mainWebSettings.setJavaScriptEnabled(true);
		
		// Outside debug the HTML comes from dtpl.body. Its base URL is the asset folder, so
		// relative links resolve to bundled assets.
		if(Globals.isDebug){//is debug
			// Load the url into the webview
			mainWebView.loadUrl("http://10.0.0.101/experience_greece/view_html_node.php?id=" + infoId);
		}else{//is not debug
			mainWebView.loadDataWithBaseURL("file:///android_asset/", dtpl.body, "text/html", "utf-8", "");
		}

		// Open http links in an external viewer and tel links with the dialer, the rest stays in the WebView
		mainWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
				if(!Globals.isDebug){//is not debug, we can handle call here too
					// The "http" prefix also matches https links.
					if(urlNewString.startsWith("http")){
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(urlNewString));
						startActivity(intent);
						return true;

					}else if(urlNewString.startsWith("tel")){
						// ACTION_CALL needs CALL_PHONE to be granted; without it the number
						// opens in the dialer instead.
						Intent intent = new Intent(ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE)
								== PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL);
						intent.setData(Uri.parse(urlNewString));
						startActivity(intent);
						return true;
					}else{
						// Other schemes, such as asset links, stay in the WebView.
						return false;
					}
				}else{//is debug
					// In debug mode every link stays in the WebView.
					return false;
				}
			}//end shouldOverrideUrlLoading

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.i("mine", "InfoFragment page finished");
			}//end onPageFinished

		});//end webview client
	}//end onActivityCreated

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//inflate our layout and return view
		mInflater = LayoutInflater.from(getActivity());
		mainView = mInflater.inflate(R.layout.info, null);
		//retrieve reference to web view that holds info main text
		mainWebView = (WebView)mainView.findViewById(R.id.infoWebView);
		return mainView;
	}

	//reloads the debug page when the tab is selected again
	public void didReselectTab() {
		// Reloads only in debug mode; the bundled body is left unchanged.
		if(Globals.isDebug){
			mainWebView.loadUrl("http://10.0.0.101/experience_greece/view_html_node.php?id=" + infoId);
		}
	}
}
