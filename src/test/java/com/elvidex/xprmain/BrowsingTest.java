/*
 * Drives the app through AppRunner over its bundled contents and checks what each screen shows.
 * The tests cover the home buttons, pushing and popping lists and content views on the home tab's
 * stack, and the body, details, share and link handling of a content view. They also cover the
 * favourites star with its dialog and saved file, and the mail export. Each test starts a fresh
 * activity.
 */
package com.elvidex.xprmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ListView;

import com.elvidex.xprspecific.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {

	/**
	 * Each home button opens a different kind of view for its top-level entry: a list of four
	 * rows, thumbnails split into a left and a right column, or a content view directly.
	 */
	@Test
	public void homeButtonsOpenTheirTopLevelEntries() {
		AppRunner app = new AppRunner();
		ContentsTableLayout list = (ContentsTableLayout) app.tapHomeButton(0);
		assertEquals("SIGHTS", app.title());
		assertEquals(4, ((ListView) list.findViewById(R.id.contentsListView)).getAdapter().getCount());
		app.back();

		ContentsThumbsLayout thumbs = (ContentsThumbsLayout) app.tapHomeButton(1);
		assertEquals("BEACHES", app.title());
		assertEquals("RED BEACH", thumbs.leftThumbsAdapter.getItem(0).title);
		assertEquals("WHITE BEACH", thumbs.leftThumbsAdapter.getItem(1).title);
		assertEquals(1, thumbs.rightThumbsAdapter.getCount());
		ListView left = (ListView) thumbs.findViewById(R.id.thumbsLeftListView);
		// A second adapter over the same contents, built with the flag set to true, is checked for
		// the width its row label gets.
		ContentsThumbAdapter fromList = new ContentsThumbAdapter(thumbs.leftThumbsAdapter.navFragment, thumbs.leftThumbsAdapter.contents, true);
		assertEquals(106, fromList.getView(0, null, left).findViewById(R.id.label).getLayoutParams().width);
		app.tapRow((ListView) thumbs.findViewById(R.id.thumbsRightListView), 0);
		assertEquals("BLACK BEACH", app.title());
		// The first back leaves the right-hand entry and the second returns to home.
		app.back();
		app.back();

		ContentViewLayout content = (ContentViewLayout) app.tapHomeButton(2);
		assertEquals("ABOUT THE ISLAND", app.title());
		assertEquals(5, content.contentInfo.idx);
	}

	/**
	 * Opening a row empties the view below it, dropping its adapter. Back restores that view with
	 * its rows and its title. At the root, back only leaves the home view and the activity keeps
	 * running.
	 */
	@Test
	public void rowsOpenSubListsAndContentAndBackRestoresTheViewBelow() {
		AppRunner app = new AppRunner();
		NavigationFragment home = app.tab(0);
		ContentsTableLayout sights = (ContentsTableLayout) app.tapHomeButton(0);
		app.tapRow((ListView) sights.findViewById(R.id.contentsListView), 0);
		ContentsTableLayout museums = (ContentsTableLayout) AppRunner.top(home);
		assertEquals("MUSEUMS", app.title());
		assertTrue(sights.isEmpty);
		assertNull(((ListView) sights.findViewById(R.id.contentsListView)).getAdapter());

		app.tapRow((ListView) museums.findViewById(R.id.contentsListView), 1);
		assertEquals("FOLK MUSEUM", ((ContentViewLayout) AppRunner.top(home)).contentInfo.title);
		assertTrue(museums.isEmpty);

		app.back();
		assertSame(museums, AppRunner.top(home));
		assertEquals("MUSEUMS", app.title());
		assertFalse(museums.isEmpty);
		assertEquals(2, ((ListView) museums.findViewById(R.id.contentsListView)).getAdapter().getCount());

		app.back();
		assertSame(sights, AppRunner.top(home));
		assertEquals("SIGHTS", app.title());
		app.back();
		assertEquals("City Guide", app.title());
		assertEquals(1, home.viewFlipper.getChildCount());
		assertFalse(app.activity.isFinishing());
	}

	/**
	 * The body is loaded with the assets folder as its base, so the page's stylesheet import
	 * resolves there. Details swaps the body for the longer text, and overview brings back the
	 * first page.
	 */
	@Test
	public void contentViewShowsBodyDetailsAndSharesFollows() {
		AppRunner app = new AppRunner();
		ContentViewLayout content = app.openSight(1);
		assertEquals("OLD HARBOUR", app.title());
		ShadowWebView.LoadDataWithBaseURL page = AppRunner.page(content.mainWebView);
		assertEquals("file:///android_asset/", page.baseUrl);
		assertTrue(page.data.contains("<h1>OLD HARBOUR</h1>"));
		assertTrue(page.data.contains("@import url(style.css);"));

		ImageButton details = (ImageButton) content.findViewById(R.id.butDetails);
		assertTrue(details.isEnabled());
		assertTrue(content.findViewById(R.id.butMap).isEnabled());
		details.performClick();
		assertTrue(AppRunner.page(content.mainWebView).data.contains("Every hour from 10:00."));
		content.findViewById(R.id.butOverview).performClick();
		assertTrue(AppRunner.page(content.mainWebView).data.contains("<h1>OLD HARBOUR</h1>"));

		content.findViewById(R.id.butShare).performClick();
		Intent share = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("City Guide OLD HARBOUR", share.getStringExtra(Intent.EXTRA_TEXT));
		content.findViewById(R.id.butFacebook).performClick();
		assertEquals(Uri.parse(Globals.urlfaceBook), shadowOf(app.activity).getNextStartedActivity().getData());
		content.findViewById(R.id.butFollow).performClick();
		assertEquals(Uri.parse(Globals.urlTweeterFollow), shadowOf(app.activity).getNextStartedActivity().getData());

		// the drawer opens when the first page is shown, then closes
		shadowOf(content.mainWebView).getWebViewClient().onPageFinished(content.mainWebView, "file:///android_asset/");
		// The drawer is open right after the page finishes; settle lets its closing animation run.
		assertTrue(content.contentViewSlider.isOpened());
		app.settle();
		assertFalse(content.contentViewSlider.isOpened());
	}

	/**
	 * An entry without longer text or a position keeps both buttons disabled, and tapping map
	 * creates no map view.
	 */
	@Test
	public void entryWithShortInfoAndNoPositionKeepsDetailsAndMapDisabled() {
		AppRunner app = new AppRunner();
		ContentViewLayout content = app.openSight(3);
		assertEquals("WINE TASTING", app.title());
		assertFalse(content.findViewById(R.id.butDetails).isEnabled());
		assertFalse(content.findViewById(R.id.butMap).isEnabled());
		content.findViewById(R.id.butMap).performClick();
		assertNull(content.mapFragmentView);
	}

	/**
	 * A gallery link opens a different activity depending on the entry's gallery: this entry's
	 * single video opens the video player, with its address built as server address, name and
	 * type. Plain web links open a viewer. A phone link dials without CALL_PHONE and calls once it
	 * is granted. An asset request returns false, so the WebView loads it itself.
	 */
	@Test
	public void bodyLinksOpenGalleryPhotoVideoViewerAndCall() {
		AppRunner app = new AppRunner();
		ContentViewLayout harbour = app.openSight(1);
		WebViewClient client = shadowOf(harbour.mainWebView).getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(harbour.mainWebView, "showgallery://"));
		assertEquals(VideoActivity.class.getName(), shadowOf(app.activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("http://localhost:8080/videos/harbour.mp4", Globals.galleryVideoItemToPlay.videoAddress);

		assertTrue(client.shouldOverrideUrlLoading(harbour.mainWebView, "http://localhost:8080/"));
		Intent view = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://localhost:8080/", view.getDataString());
		assertTrue(client.shouldOverrideUrlLoading(harbour.mainWebView, "tel:+302286000000"));
		Intent dial = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+302286000000", dial.getDataString());
		shadowOf(app.activity.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
		assertTrue(client.shouldOverrideUrlLoading(harbour.mainWebView, "tel:+302286000000"));
		assertEquals(Intent.ACTION_CALL, shadowOf(app.activity).getNextStartedActivity().getAction());
		assertFalse(client.shouldOverrideUrlLoading(harbour.mainWebView, "file:///android_asset/style.css"));
		app.back();

		// Sights row 0 and then row 0 again reach an entry whose gallery has three photos, which
		// opens the gallery grid.
		app.tapRow((ListView) AppRunner.top(app.home()).findViewById(R.id.contentsListView), 0);
		app.tapRow((ListView) AppRunner.top(app.home()).findViewById(R.id.contentsListView), 0);
		ContentViewLayout museum = (ContentViewLayout) AppRunner.top(app.home());
		shadowOf(museum.mainWebView).getWebViewClient().shouldOverrideUrlLoading(museum.mainWebView, "showgallery://");
		assertEquals(GalleryActivity.class.getName(), shadowOf(app.activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(3, Globals.plistForGallery.photos.length);
		app.back();

		// An entry with one photo opens it full screen directly; index -1 marks that no gallery
		// list is behind it.
		app.tapRow((ListView) AppRunner.top(app.home()).findViewById(R.id.contentsListView), 1);
		ContentViewLayout folk = (ContentViewLayout) AppRunner.top(app.home());
		shadowOf(folk.mainWebView).getWebViewClient().shouldOverrideUrlLoading(folk.mainWebView, "showgallery://");
		assertEquals(FullScreenImageActivity.class.getName(), shadowOf(app.activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("folk1.jpg", Globals.imageForFullScreen);
		assertEquals("The loom<br>1890", Globals.imageInfoFroFullScreen);
		assertEquals(-1, Globals.imageIdxShowing);
	}

	/**
	 * The third Sights row is the entry with id 14. Positive adds it, negative leaves it as it is
	 * and positive again removes it. The icon and favourites.xml follow each change.
	 */
	@Test
	public void starTogglesTheFavouriteAndHidesWhenTheContentLeaves() throws Exception {
		AppRunner app = new AppRunner();
		MenuItem star = FavouritesManager.favMenuItem;
		app.openSight(2);
		assertTrue(star.isVisible());
		assertEquals(R.drawable.ic_action_favicon_isnotfav, shadowOf(star.getIcon()).getCreatedFromResId());

		AppRunner.tapStar();
		AppRunner.answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(FavouritesManager.favouritesManager.isContentInfoIdInFavourites(14));
		assertEquals(R.drawable.ic_action_favicon_isfav, shadowOf(star.getIcon()).getCreatedFromResId());
		assertTrue(app.favouritesFile().contains("title=\"CASTLE\" id=\"14\""));

		AppRunner.tapStar();
		AppRunner.answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(FavouritesManager.favouritesManager.isContentInfoIdInFavourites(14));
		AppRunner.tapStar();
		AppRunner.answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(FavouritesManager.favouritesManager.isContentInfoIdInFavourites(14));
		assertEquals(R.drawable.ic_action_favicon_isnotfav, shadowOf(star.getIcon()).getCreatedFromResId());
		assertFalse(app.favouritesFile().contains("CASTLE"));

		// Leaving the content view hides the star again.
		app.back();
		assertFalse(star.isVisible());
	}

	/**
	 * Mail loads the body into a second WebView. When that page finishes, a script hands the BODY
	 * element's HTML to the HTMLOUT interface, which offers it to mail apps through a chooser.
	 */
	@Test
	public void mailButtonOffersTheBodyToMailAppsOrSaysThereAreNone() {
		AppRunner app = new AppRunner();
		ContentViewLayout content = app.openSight(1);
		content.findViewById(R.id.butEmail).performClick();
		WebView mail = content.mailWebView;
		assertTrue(AppRunner.page(mail).data.contains("<h1>OLD HARBOUR</h1>"));
		shadowOf(mail).getWebViewClient().onPageFinished(mail, "file:///android_asset/");
		assertEquals("javascript:window.HTMLOUT.showHTML(document.getElementById('BODY').innerHTML);", shadowOf(mail).getLastLoadedUrl());
		ContentViewLayout.MailJavaScriptInterface htmlOut = (ContentViewLayout.MailJavaScriptInterface) shadowOf(mail).getJavascriptInterface("HTMLOUT");

		htmlOut.showHTML("<h1>OLD HARBOUR</h1>");
		Intent chooser = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", send.getType());
		assertEquals("OLD HARBOUR", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("<h1>OLD HARBOUR</h1>", send.getStringExtra(Intent.EXTRA_HTML_TEXT));

		// With checkActivities on, an intent that no activity resolves is not started, so the
		// second export finds no mail app and shows a toast.
		shadowOf(app.activity.getApplication()).checkActivities(true);
		htmlOut.showHTML("<h1>OLD HARBOUR</h1>");
		assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
	}
}
