/*
 * Shows one ContentInfo as a layout whose container holds either a WebView or a
 * MapFragmentViewLayout, with a SlidingDrawer of buttons that switches between them.
 * setContentInfo has to run after construction: it builds the DataPList that loadBody, loadInfo,
 * showGallery and the mail path read, then sets the action bar title and the favourite icon. The
 * flags isOverviewVisible, isInfoVisible and isMapVisible record which view is showing, so a
 * repeat tap does nothing, and the checkToRemove methods reset them. One WebViewClient serves both
 * WebViews: it routes link taps to intents, serves images from the expansion file, briefly opens
 * the drawer after the first page load and starts the mail HTML extraction.
 */
package com.elvidex.xprmain;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.Toast;

import com.elvidex.xprspecific.Globals;

import java.io.InputStream;
import java.net.URLDecoder;

@SuppressLint("SetJavaScriptEnabled")
public class ContentViewLayout extends RelativeLayout {

	/**
	 * Supplies the Activity, inflater, resources and startActivity for every view and intent this
	 * layout creates.
	 */
	public NavigationFragment navFragment;
	public ContentInfo contentInfo;
	public String actionBarTitle = "";
	public SlidingDrawer contentViewSlider;
	public WebView mainWebView;
	private RelativeLayout contentContainer;

	public MapFragmentViewLayout mapFragmentView;
	private ImageButton butOverview;
	private ImageButton butMap;
	private ImageButton butDetails;
	private ImageButton butEmail;
	private ImageButton butShare;
	private ImageButton butFacebook;
	private ImageButton butFollow;
	/**
	 * When false, the map button stays disabled and loadMap does nothing.
	 */
	public Boolean mapEnabled;

	private SliderHorizontalScrollView sliderScroll;
	/**
	 * These flags guard loadBody, loadInfo and loadMap against reloading a view that is already
	 * showing.
	 */
	private Boolean isMapVisible;
	private Boolean isOverviewVisible;
	private Boolean isInfoVisible;
	/**
	 * Null until setContentInfo, which is why initSliderButtons checks it: postInit builds the
	 * buttons before any content is set.
	 */
	private DataPList dtpl;
	/**
	 * Recorded by removeSlider and used by putSlider as the layout size of the re-inflated drawer.
	 */
	public int initialSliderHeight;
	public int initialSliderWidth;
	/**
	 * Holds the delayed close of the drawer posted in onPageFinished.
	 */
	public Handler handler = new Handler();
	private Runnable runnableHideSlider;
	/**
	 * True until the first onPageFinished, so the open-then-close preview of the drawer plays once
	 * for each layout.
	 */
	public Boolean firstTimeInitSlider;

	/**
	 * The map is enabled by default with this constructor.
	 */
	public ContentViewLayout(NavigationFragment navFragment) {
		super(navFragment.getActivity());
		this.navFragment = navFragment;
		this.mapEnabled = true;
		this.postInit();
	}

	public ContentViewLayout(NavigationFragment navFragment, Boolean mapEnabled) {
		super(navFragment.getActivity());
		this.navFragment = navFragment;
		this.mapEnabled = mapEnabled;
		
		if(mapEnabled==false)
		Globals.isShowingMap = false;
		
		this.postInit();
	}

	/**
	 * Inflates content_view_layout into this view, wires the drawer close listener and the slider
	 * buttons, and shows the shared favourites menu item with this layout's click handler.
	 * FavouritesManager.favMenuItem is dereferenced here, so it has to exist before any
	 * ContentViewLayout is built.
	 */
	public void postInit() {
		
		this.firstTimeInitSlider = true;
		
		this.isMapVisible = false;
		this.isOverviewVisible = false;
		this.isInfoVisible = false;
		LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the inflated children become children of this layout and
		// findViewById on this finds them.
		inflater.inflate(R.layout.content_view_layout, this, true);

		this.contentContainer = (RelativeLayout) this
				.findViewById(R.id.contentContainer);

		this.contentViewSlider = (SlidingDrawer) this
				.findViewById(R.id.contentViewSlider);

		this.contentViewSlider
				.setOnDrawerCloseListener(onDrawerCloseListener);

		this.initSliderButtons();
		MenuItem fav = FavouritesManager.favMenuItem;
		fav.setVisible(true);
		fav.setOnMenuItemClickListener(this.onFavMenuItemClickListener);
		

	}
	
	/**
	 * Looks up each button inside the current contentViewSlider and sends all their clicks to
	 * onButSlideListener. It runs on first build and again from putSlider after the drawer is
	 * re-inflated, so the fields point at the buttons of the live drawer.
	 */
	public void initSliderButtons(){
		this.butOverview = (ImageButton) this.contentViewSlider
				.findViewById(R.id.butOverview);
		this.postInitButton(this.butOverview);

		this.butMap = (ImageButton) this.contentViewSlider
				.findViewById(R.id.butMap);
		this.postInitButton(this.butMap);
		this.butMap.setEnabled(this.mapEnabled);

		this.butDetails = (ImageButton) this.contentViewSlider
				.findViewById(R.id.butDetails);
		this.postInitButton(this.butDetails);

		this.butEmail= (ImageButton) this.contentViewSlider
		.findViewById(R.id.butEmail);
		this.postInitButton(this.butEmail);
		
		this.butFacebook= (ImageButton) this.contentViewSlider
				.findViewById(R.id.butFacebook);
				this.postInitButton(this.butFacebook);
		
		this.butShare= (ImageButton) this.contentViewSlider
				.findViewById(R.id.butShare);
				this.postInitButton(this.butShare);
		
		this.butFollow= (ImageButton) this.contentViewSlider
				.findViewById(R.id.butFollow);
				this.postInitButton(this.butFollow);

		

		this.sliderScroll = (SliderHorizontalScrollView) this.contentViewSlider
				.findViewById(R.id.sliderScroll);
		this.sliderScroll.postInit(this.contentViewSlider);
		
		// Details is enabled only when info is longer than 10 characters. The map button then
		// needs hasLocationInfo as well as mapEnabled.
		if (this.dtpl !=null){
						
			if (this.butDetails !=null ){
				if (this.dtpl.info.length()>10){
					this.butDetails.setEnabled(true);
				}else{
					this.butDetails.setEnabled(false);
				}
			}
			if(this.butMap !=null){
				// contentInfo is dereferenced here; setContentInfo assigns it just before dtpl, so
				// a non-null dtpl means contentInfo is set.
				this.butMap.setEnabled(this.mapEnabled && this.contentInfo.hasLocationInfo);
			}
		}
		
		
		
	}
	
	/**
	 * Clears the click listener and the field of butDetails, butEmail, butFacebook, butShare and
	 * butFollow; removeSlider calls it just before the drawer leaves the hierarchy.
	 */
	public void deinitSliderButtons(){
		this.butDetails.setOnClickListener(null);
		this.butDetails = null;
		this.butEmail.setOnClickListener(null);
		this.butEmail = null;
		this.butFacebook.setOnClickListener(null);
		this.butFacebook = null;
		this.butShare.setOnClickListener(null);
		this.butShare = null;
		this.butFollow.setOnClickListener(null);
		this.butFollow = null;
	}

	/**
	 * putSlider attaches this listener to each new drawer and removeSlider detaches it from the
	 * old one.
	 */
	private SlidingDrawer.OnDrawerCloseListener onDrawerCloseListener = new SlidingDrawer.OnDrawerCloseListener() {

		@Override
		public void onDrawerClosed() {

			// while the map is showing, the slider is rebuilt after closing
			if (ContentViewLayout.this.isMapVisible) {
				// Order matters: removeSlider records the drawer size that putSlider then uses for
				// the new drawer's layout params.
				ContentViewLayout.this.removeSlider();
				ContentViewLayout.this.putSlider();
			}

		}
	};

	/**
	 * Returning false leaves the click unconsumed, so normal menu item handling still runs after
	 * the dialog is shown.
	 */
	private MenuItem.OnMenuItemClickListener onFavMenuItemClickListener = new MenuItem.OnMenuItemClickListener() {

		@Override
		public boolean onMenuItemClick(MenuItem item) {
			Log.d("mine", "ContentViewLayout OnMenuItemClickListener");
			ContentViewLayout.this.showFavouritesAlertButton();
			return false;
		}
	};

	public void postInitButton(ImageButton but) {
		but.setOnClickListener(this.onButSlideListener);
	}

	/**
	 * Does nothing when no drawer is attached. Between this call and putSlider, contentViewSlider
	 * is null.
	 */
	public void removeSlider() {
		if (this.contentViewSlider != null) {
			this.initialSliderHeight = this.contentViewSlider.getHeight();
			this.initialSliderWidth = this.contentViewSlider.getWidth();
			this.deinitSliderButtons();
			ViewGroup par = (ViewGroup) this.contentViewSlider.getParent();
			this.contentViewSlider.setOnDrawerCloseListener(null);
			par.removeView(this.contentViewSlider);
			this.contentViewSlider = null;
		}
	}

	/**
	 * The drawer is inflated without a parent, so its layout params are built explicitly from the
	 * size removeSlider stored, then it is added to contentContainer and its buttons are wired.
	 */
	public void putSlider() {

		LayoutInflater inflater = this.navFragment.getActivity()
				.getLayoutInflater();
		this.contentViewSlider = (SlidingDrawer) inflater.inflate(
				R.layout.content_view_sliding_drawer, null);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(this.initialSliderWidth,this.initialSliderHeight);
		this.contentViewSlider.setLayoutParams(lp);
		
		this.contentContainer.addView(contentViewSlider);
		this.contentViewSlider.setOnDrawerCloseListener(onDrawerCloseListener);
		this.initSliderButtons();

	}

	/**
	 * Loads the DataPList for contentInfo.idx, shows the body, then sets the title, the favourite
	 * icon and the Details and Map enabled states. dtpl has to be assigned before loadBody, which
	 * reads dtpl.body outside debug mode; loadBody reloads only while the overview flag is false.
	 */
	public void setContentInfo(ContentInfo contentInfo) {
		this.contentInfo = contentInfo;

		this.dtpl = new DataPList(this.navFragment.getActivity(),
				this.contentInfo.idx);

		this.loadBody();

		// **** title ****
		ActionBar actionBar = this.navFragment.getActivity().getActionBar();
		// The typeface span covers the whole title, from 0 to its length.
		SpannableString s = new SpannableString(this.contentInfo.title);
		s.setSpan(new TypefaceSpan(this.navFragment.getActivity(), "CF BlastGothic Maxi"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		actionBar.setTitle(s);
		
		// Keeps the plain title without the span.
		this.actionBarTitle = this.contentInfo.title;
		// **** end of title ****

		MenuItem fav = FavouritesManager.favMenuItem;
		// The icon reflects whether this content's idx is already a favourite.
		if (FavouritesManager.favouritesManager
				.isContentInfoIdInFavourites(contentInfo.idx)) {
			fav.setIcon(R.drawable.ic_action_favicon_isfav);
		} else {
			fav.setIcon(R.drawable.ic_action_favicon_isnotfav);
		}
		
		if (this.butDetails !=null ){
			if (this.dtpl.info.length()>10){
				this.butDetails.setEnabled(true);
			}else{
				this.butDetails.setEnabled(false);
			}
		}
		if(this.butMap !=null){
			this.butMap.setEnabled(this.mapEnabled && this.contentInfo.hasLocationInfo);
		}

	}

	/**
	 * Picks the action by comparing the clicked view with the button fields by identity, so the
	 * fields must reference the buttons of the current drawer; a view that matches none of them
	 * does nothing. Overview, Map and Details swap the container content; Email starts the mail
	 * extraction; Follow and Facebook open their Globals URLs with ACTION_VIEW; Share sends plain
	 * text.
	 */
	private View.OnClickListener onButSlideListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v == ContentViewLayout.this.butOverview) {
				ContentViewLayout.this.loadBody();
			} else if (v == ContentViewLayout.this.butMap) {
				ContentViewLayout.this.loadMap();
			} else if (v == ContentViewLayout.this.butDetails) {
				ContentViewLayout.this.loadInfo();
			} else if (v == ContentViewLayout.this.butEmail) {
				ContentViewLayout.this.loadMailWebView();
			} else if (v == ContentViewLayout.this.butFollow) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(Globals.urlTweeterFollow));
				ContentViewLayout.this.navFragment.startActivity(browserIntent);
			} else if (v == ContentViewLayout.this.butFacebook) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(Globals.urlfaceBook));
				ContentViewLayout.this.navFragment.startActivity(browserIntent);
			} else if (v == ContentViewLayout.this.butShare) {
				Intent i = new Intent(android.content.Intent.ACTION_SEND);
				i.setType("text/plain");
				// The shared text is the app name, a space, then the title: app name "A" and title
				// "B" give "A B".
				i.putExtra(android.content.Intent.EXTRA_TEXT,ContentViewLayout.this.navFragment.getResources().getString(R.string.app_name) +" "+ ContentViewLayout.this.contentInfo.title );
				ContentViewLayout.this.navFragment.startActivity(i);
			}

		}
	};

	/**
	 * Re-reads the button fields by id from the whole layout, deselects the three view buttons
	 * and resets the map button to mapEnabled and hasLocationInfo.
	 */
	public void deselectButtons() {
		
		this.butOverview = (ImageButton) this.findViewById(R.id.butOverview);
		this.butOverview.setSelected(false);
		this.butMap = (ImageButton) this.findViewById(R.id.butMap);
		// contentInfo is dereferenced here, so every path through deselectButtons, including the
		// checkToRemove and load methods, needs setContentInfo to have run.
		this.butMap.setEnabled(this.mapEnabled && this.contentInfo.hasLocationInfo);
		this.butMap.setSelected(false);
		this.butDetails = (ImageButton) this.findViewById(R.id.butDetails);
		this.butDetails.setSelected(false);
		
		this.butEmail= (ImageButton)this.findViewById(R.id.butEmail);
		this.butFacebook= (ImageButton)this.findViewById(R.id.butFacebook);
		this.butShare= (ImageButton)this.findViewById(R.id.butShare);
		this.butFollow= (ImageButton)this.findViewById(R.id.butFollow);

	}

	/**
	 * Removes both the map and the WebView from the container and resets all three flags; used
	 * before showing the map and on detach.
	 */
	public void checkToRemoveAll() {

		deselectButtons();

		if (this.mapEnabled == false)
			Globals.isShowingMap = false;

		if (this.mapFragmentView != null) {
			// preDestroyMe runs before the map view leaves the container.
			this.mapFragmentView.preDestroyMe();
			this.contentContainer.removeView(this.mapFragmentView);
			this.mapFragmentView = null;
			this.isMapVisible = false;
		}

		if (this.mainWebView != null) {
			this.contentContainer.removeView(this.mainWebView);
			this.mainWebView = null;
			this.isInfoVisible = false;
			this.isOverviewVisible = false;
		}

		

	}

	/**
	 * Removes only the map. mainWebView stays so loadBody and loadInfo can reuse it, and both
	 * WebView flags are cleared so the caller sets its own.
	 */
	public void checkToRemoveAllButWebView() {

		deselectButtons();

		if (this.mapEnabled == false)
			Globals.isShowingMap = false;

		if (this.mapFragmentView != null) {
			this.mapFragmentView.preDestroyMe();
			this.contentContainer.removeView(this.mapFragmentView);
			this.mapFragmentView = null;
			this.isMapVisible = false;
		}
		this.isInfoVisible = false;
		this.isOverviewVisible = false;

	}

	/**
	 * Shows dtpl.body in mainWebView, creating and adding a new one when checkToRemoveAll has
	 * dropped it. In debug mode it loads the node page over http by idx instead. Tapping Overview
	 * while the overview already shows does nothing.
	 */
	public void loadBody() {
		if (this.isOverviewVisible == false) {
			this.checkToRemoveAllButWebView();

			if (this.mainWebView == null) {
				this.mainWebView = new WebView(this.navFragment.getActivity());
				this.contentContainer.addView(this.mainWebView);
			}

			WebSettings mainWebSettings = this.mainWebView.getSettings();
			mainWebSettings.setJavaScriptEnabled(true);
			if (Globals.isDebug) {
				this.mainWebView
						.loadUrl("http://10.0.0.101/experience_greece/view_html_node.php?id="
								+ this.contentInfo.idx);
			} else {

				// The asset base URL lets relative references in the HTML resolve against the
				// app's assets; the last argument is the history URL.
				this.mainWebView
						.loadDataWithBaseURL("file:///android_asset/",
								this.dtpl.body, "text/html", "utf-8", "");

			}

			this.mainWebView
					.setWebViewClient(this.onMainWebViewClient);

			// onJsAlert only defers to the default handling.
			this.mainWebView.setWebChromeClient(new WebChromeClient() {
				public boolean onJsAlert(WebView view, String url,
						String message, JsResult result) {
					return super.onJsAlert(view, url, message, result);
				}
			});

			this.isOverviewVisible = true;
			butOverview.setSelected(true);
		}
	}

	/**
	 * Same flow as loadBody but with dtpl.info, no debug branch and no chrome client.
	 */
	public void loadInfo() {

		if (this.isInfoVisible == false) {
			this.checkToRemoveAllButWebView();

			if (this.mainWebView == null) {
				this.mainWebView = new WebView(this.navFragment.getActivity());
				this.contentContainer.addView(this.mainWebView);
			}

			WebSettings mainWebSettings = this.mainWebView.getSettings();
			mainWebSettings.setJavaScriptEnabled(true);
			this.mainWebView.loadDataWithBaseURL("file:///android_asset/",
					this.dtpl.info, "text/html", "utf-8", "");
			this.mainWebView
					.setWebViewClient(this.onMainWebViewClient);

			this.isInfoVisible = true;
			butDetails.setSelected(true);
		}
	}

	/**
	 * Hides the shared favourites item and removes its listener so it no longer calls into this
	 * layout, tears down the content views and cancels any pending drawer close.
	 */
	@Override
	public void onDetachedFromWindow() {
		MenuItem fav = FavouritesManager.favMenuItem;
		fav.setVisible(false);
		fav.setOnMenuItemClickListener(null);

		this.checkToRemoveAll();
		this.handler.removeCallbacks(this.runnableHideSlider);

		super.onDetachedFromWindow();
	}

	/**
	 * Replaces all content with a new MapFragmentViewLayout. Because checkToRemoveAll drops
	 * mainWebView, a later loadBody or loadInfo builds a fresh WebView.
	 */
	public void loadMap() {

		// Needs location info, no map already showing, and mapEnabled.
		if (this.contentInfo.hasLocationInfo && this.isMapVisible == false
				&& this.mapEnabled) {
			this.checkToRemoveAll();
			Globals.isShowingMap = true;
			this.mapFragmentView = new MapFragmentViewLayout(this.navFragment);
			this.mapFragmentView.setContentInfo(this.contentInfo);
			this.contentContainer.addView(this.mapFragmentView);

			this.isMapVisible = true;
			butMap.setSelected(true);

		}
	}

	/**
	 * Shared by mainWebView and mailWebView, so onPageFinished and the interception logic run for
	 * both.
	 */
	private WebViewClient onMainWebViewClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view,
				String urlNewString) {
			Log.i("mine", "shouldOverrideUrlLoading urlNewString:" + urlNewString);
			if (urlNewString.equals("showgallery://")) {
				ContentViewLayout.this.showGallery();
				return true;
			} else {

				// In debug mode, http links stay inside the WebView, since the debug body itself
				// comes over http. Otherwise http and https links go to an external viewer and tel
				// links start a call or dial intent. Anything else returns false and loads in the
				// WebView.
				if (Globals.isDebug == false) {
					// Example: an https link also starts with "http" and opens externally, while a
					// mailto link matches neither branch and returns false.
					if (urlNewString.startsWith("http")) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(urlNewString));
						ContentViewLayout.this.navFragment
								.startActivity(intent);
						return true;
					} else if (urlNewString.startsWith("tel")) {

						// Without CALL_PHONE the number opens in the dialer instead.
						Intent intent = new Intent(ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.CALL_PHONE)
								== PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL);
						intent.setData(Uri.parse(urlNewString));
						ContentViewLayout.this.navFragment
								.startActivity(intent);
						return true;

					}
				}

			}

			// False lets the WebView load the URL itself.
			return false;
		}
		
		
		// On the first finished page, whichever WebView it comes from, the drawer opens at once
		// and closes with animation 1000 ms later.
		@Override
		public void onPageFinished(WebView view, String url) {
			if(ContentViewLayout.this.firstTimeInitSlider){
				ContentViewLayout.this.firstTimeInitSlider = false;
				ContentViewLayout.this.contentViewSlider.open();
				ContentViewLayout.this.runnableHideSlider = new Runnable() {
					@Override
					public void run() {
						ContentViewLayout.this.contentViewSlider.animateClose();
						
					}
				};
				ContentViewLayout.this.handler.postDelayed(ContentViewLayout.this.runnableHideSlider, 1000);
				
			}
			
			// the mail view hands its body HTML back through the HTMLOUT interface
			if (view.equals(ContentViewLayout.this.mailWebView )){
				// The JavaScript passes the innerHTML of the element with id BODY to
				// MailJavaScriptInterface.showHTML, which calls sendEmail.
				ContentViewLayout.this.mailWebView.loadUrl("javascript:window.HTMLOUT.showHTML(document.getElementById('BODY').innerHTML);");
			}
			
			Log.i("mine", "onMainWebViewClient onPageFinished");
		}
		
		// Requests ending in ".jpg" or ".jpeg", case-sensitive, are read from the expansion file
		// when Globals.useExpansion is set and obbFileManager exists. The last path segment is
		// URL-decoded and mapped through Globals.getUString, so ".../My%20Pic.jpg" looks up a name
		// derived from "My Pic.jpg". Any exception falls back to the default handling. Other URLs
		// are decoded first and then handed to the default.
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,String url) {
			
			WebResourceResponse response;
			if (url.endsWith(".jpg") || url.endsWith(".jpeg")) {
				// images are served from the expansion file when available
				if (Globals.useExpansion && Globals.obbFileManager != null) {
					String urlSplited[] = url.split("/");
					try {
						String fileName = URLDecoder.decode(
								urlSplited[urlSplited.length - 1], "UTF-8");
						fileName = Globals.getUString(fileName);
						InputStream inputStream = Globals.obbFileManager.main
								.getInputStream(fileName);
						response = new WebResourceResponse("image/*", "base64",
								inputStream);
					} catch (Exception e) {
						response = super.shouldInterceptRequest(view, url);
					}
				} else {
					try {
						// A decoding failure is ignored and the undecoded URL is kept.
						url = URLDecoder.decode(url, "UTF-8");
					} catch (Exception e) {

					}
					response = super.shouldInterceptRequest(view, url);
				}
			} else {

				try {
					url = URLDecoder.decode(url, "UTF-8");
				} catch (Exception e) {

				}
				response = super.shouldInterceptRequest(view, url);

			}

			return response;
		}
		
		

	};

	/**
	 * Picks a viewer by counts. More than one photo, or one photo plus a videos string longer than
	 * 3 characters, opens GalleryActivity. Exactly one photo opens FullScreenImageActivity, with
	 * the first caption when one exists. No photos but a videos string longer than 3 opens
	 * VideoActivity. Otherwise nothing happens: for example, 0 photos with videos "abc" opens
	 * nothing. Data passes through Globals static fields, not intent extras.
	 */
	public void showGallery() {

		System.gc();

		if (this.dtpl.photos.length > 1
				|| (this.dtpl.photos.length == 1 && this.dtpl.videos.length() > 3)) {
			Globals.plistForGallery = this.dtpl;
			Globals.contentInfoForGallery = this.contentInfo;
			Intent intent = new Intent(this.navFragment.getActivity()
					.getApplicationContext(), GalleryActivity.class);

			this.navFragment.getActivity().startActivity(intent);
		} else if (this.dtpl.photos.length == 1) {
			Globals.imageForFullScreen = this.dtpl.photos[0];
			Globals.imageInfoFroFullScreen = null;
			Globals.imageIdxShowing = -1;

			if (this.dtpl.txtPhotoInfos != null
					&& this.dtpl.txtPhotoInfos.length > 0) {
				Globals.imageInfoFroFullScreen = this.dtpl.txtPhotoInfos[0];
			}

			Intent intent = new Intent(this.navFragment.getActivity()
					.getApplicationContext(), FullScreenImageActivity.class);
			this.navFragment.getActivity().startActivity(intent);
		} else if (this.dtpl.videos.length() > 3) {
			GalleryItemInfo galleryItemInfo = new GalleryItemInfo(
					this.dtpl.videos, true);
			Globals.galleryVideoItemToPlay = galleryItemInfo;
			Intent intent = new Intent(this.navFragment.getActivity()
					.getApplicationContext(), VideoActivity.class);
			this.navFragment.getActivity().startActivity(intent);
		}
	}

	/**
	 * Asks whether to add or remove this content as a favourite. Yes updates FavouritesManager and
	 * the menu icon, No only closes. setCancelable(false) stops the back key from closing the
	 * dialog, so only the buttons dismiss it.
	 */
	public void showFavouritesAlertButton() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				this.navFragment.getActivity());
		alertDialogBuilder.setTitle(this.contentInfo.title);

		// set dialog message
		if (FavouritesManager.favouritesManager
				.isContentInfoIdInFavourites(this.contentInfo.idx)) {
			alertDialogBuilder
					.setMessage(
							this.navFragment.getActivity().getResources()
									.getString(R.string.fav_remove_question))
					.setCancelable(false)
					.setPositiveButton(
							this.navFragment.getActivity().getResources()
									.getString(R.string.yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									FavouritesManager.favouritesManager
											.removeContent(ContentViewLayout.this.contentInfo);
									FavouritesManager.favMenuItem
											.setIcon(R.drawable.ic_action_favicon_isnotfav);
									dialog.cancel();
								}
							});
		} else {
			alertDialogBuilder
					.setMessage(
							this.navFragment.getActivity().getResources()
									.getString(R.string.fav_add_question))
					.setCancelable(false)
					.setPositiveButton(
							this.navFragment.getActivity().getResources()
									.getString(R.string.yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									FavouritesManager.favouritesManager
											.addNewContent(ContentViewLayout.this.contentInfo);
									FavouritesManager.favMenuItem
											.setIcon(R.drawable.ic_action_favicon_isfav);
									dialog.cancel();
								}
							});
		}

		alertDialogBuilder.setNegativeButton(
				this.navFragment.getActivity().getResources()
						.getString(R.string.no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show.
		alertDialog.show();
	}
	
	/**
	 * A WebView that the shown code never adds to the layout; it only renders the body so its HTML
	 * can be pulled out for the email.
	 */
	public WebView mailWebView ;
	/**
	 * Each Email tap destroys any previous mail WebView and builds a new one. HTMLOUT is
	 * registered before loading so the script injected in onPageFinished finds window.HTMLOUT.
	 */
	private void loadMailWebView(){
		
		// The previous tap's WebView is no longer needed.
		if (this.mailWebView != null)
			this.mailWebView.destroy();
		this.mailWebView = new WebView(this.navFragment.getActivity());
		
		this.mailWebView.getSettings().setJavaScriptEnabled(true);
		
		this.mailWebView.addJavascriptInterface(new MailJavaScriptInterface(), "HTMLOUT");
		this.mailWebView.setWebViewClient(this.onMainWebViewClient);//onPageFinished starts the HTML extraction
		this.mailWebView.loadDataWithBaseURL("file:///android_asset/",this.dtpl.body,"text/html", "utf-8", "");
		
	}
	
	class MailJavaScriptInterface {

	    @JavascriptInterface
	    public void showHTML(String html) {
	    	ContentViewLayout.this.sendEmail(html);
	    }
	}
	
	/**
	 * Sends the body both as HTML and as styled text from Html.fromHtml, with the content title as
	 * subject, through a chooser. If no activity can handle the intent, a toast is shown instead.
	 */
	@SuppressWarnings("deprecation")
	private void sendEmail(String body){
		 Intent i = new Intent(Intent.ACTION_SEND);
		  i.setType("message/rfc822");
		  i.putExtra(Intent.EXTRA_SUBJECT, this.contentInfo.title);
		  i.putExtra(Intent.EXTRA_HTML_TEXT, body);
		  i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
		  
		  try {
			  this.navFragment.startActivity(Intent.createChooser(i, "Send mail..."));
		  } catch (ActivityNotFoundException ex) {
		      Toast.makeText(
		             this.navFragment.getActivity(), 
		             "There are no email clients installed.", 
		             Toast.LENGTH_SHORT).show();         
		  }
		
	}

}
