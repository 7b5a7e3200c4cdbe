/*
 * Each test builds a fresh AppRunner and drives the screens through the views and fields they
 * expose. Dialogs are answered through AppRunner.answer, and started activities and the soft
 * keyboard are read from Robolectric's shadows. The favourites test creates a second AppRunner to
 * check that a saved entry comes back after a restart, and reads the stored favourites through
 * favouritesFile.
 */
package com.elvidex.xprmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Search, Favourites and Info tabs. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

	@Test
	public void searchListsTitlesContainingTheTextFromTwoCharactersOn() {
		AppRunner app = new AppRunner();
		SearchFragment search = (SearchFragment) app.tab(1);
		SearchTableLayout layout = search.searchLayout;
		ListView results = (ListView) layout.findViewById(R.id.contentsListView);
		layout.searchText.setText("m");
		// One character yields no results.
		assertEquals(0, results.getAdapter().getCount());
		layout.searchText.setText("mu");
		// From two characters on, titles containing the text match regardless of case: "mu" finds
		// both museums, in list order.
		assertEquals(2, results.getAdapter().getCount());
		assertEquals("ARCHAEOLOGICAL MUSEUM", layout.results.get(0).title);
		assertEquals("FOLK MUSEUM", layout.results.get(1).title);
		layout.searchText.setText("beach");
		assertEquals(3, results.getAdapter().getCount());

		// Row 2 is the third beach, WHITE BEACH. Opening it puts the entry's title in the action
		// bar, and back restores the tab's name.
		app.tapRow(results, 2);
		assertEquals("WHITE BEACH", ((ContentViewLayout) AppRunner.top(search)).contentInfo.title);
		assertEquals("WHITE BEACH", app.title());
		app.back();
		assertEquals("Search", app.title());
	}

	@Test
	public void searchActionOfTheKeyboardHidesIt() {
		AppRunner app = new AppRunner();
		SearchTableLayout layout = ((SearchFragment) app.tab(1)).searchLayout;
		InputMethodManager keyboard = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		layout.searchText.requestFocus();
		// The current focus is set on the activity's shadow by hand, so the activity reports the
		// search field as focused.
		shadowOf(app.activity).setCurrentFocus(layout.searchText);
		keyboard.showSoftInput(layout.searchText, 0);
		assertTrue(shadowOf(keyboard).isSoftInputVisible());
		layout.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
	}

	@Test
	public void favouritesListTheSavedEntriesAlsoAfterARestartAndRemoveThem() throws Exception {
		AppRunner app = new AppRunner();
		// The title is changed before saving to one with an ampersand and quotes, so the restart
		// checks that such characters are stored and read back unchanged.
		app.openSight(2).contentInfo.title = "CASTLE & \"TOWER\"";
		AppRunner.tapStar();
		// The star asks for confirmation, and only the positive answer saves the entry.
		AppRunner.answer(DialogInterface.BUTTON_POSITIVE);
		FavouritesFragment favourites = (FavouritesFragment) app.tab(2);
		ListView list = (ListView) favourites.favouritesLayout.findViewById(R.id.favouritesListView);
		assertEquals(1, list.getAdapter().getCount());

		// The second AppRunner builds a new activity, so this list can only come from what was
		// stored.
		AppRunner restarted = new AppRunner();
		favourites = (FavouritesFragment) restarted.tab(2);
		list = (ListView) favourites.favouritesLayout.findViewById(R.id.favouritesListView);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("CASTLE & \"TOWER\"", ((ContentInfo) list.getAdapter().getItem(0)).title);

		restarted.tapRow(list, 0);
		ContentViewLayout content = (ContentViewLayout) AppRunner.top(favourites);
		// Sight 2 is the entry with idx 14, and opened from Favourites its Map button is enabled.
		assertEquals(14, content.contentInfo.idx);
		assertTrue(content.findViewById(R.id.butMap).isEnabled());
		restarted.back();

		// The remove button is taken from a freshly built row view. A negative answer keeps the
		// entry, and a positive one removes it from the list and from the stored file.
		list.getAdapter().getView(0, null, list).findViewById(R.id.butRemove).performClick();
		AppRunner.answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, list.getAdapter().getCount());
		list.getAdapter().getView(0, null, list).findViewById(R.id.butRemove).performClick();
		AppRunner.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, list.getAdapter().getCount());
		assertFalse(restarted.favouritesFile().contains("CASTLE"));
	}

	@Test
	public void infoShowsItsEntryAndOpensHttpAndTelLinks() {
		AppRunner app = new AppRunner();
		app.tab(4);
		WebView info = (WebView) app.activity.findViewById(R.id.infoWebView);
		// The page is loaded with the assets folder as its base URL, so relative links such as
		// style.css resolve to app assets.
		assertEquals("file:///android_asset/", AppRunner.page(info).baseUrl);
		assertTrue(AppRunner.page(info).data.contains("<h1>USEFUL NUMBERS</h1>"));

		WebViewClient client = shadowOf(info).getWebViewClient();
		// Returning true means the WebView does not load the link itself. A VIEW intent carrying
		// the URL is started instead.
		assertTrue(client.shouldOverrideUrlLoading(info, "https://localhost/"));
		Intent view = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://localhost/", view.getDataString());
		// Without CALL_PHONE, a tel link only opens the dialer. Once the permission is granted,
		// the same link starts a direct call.
		assertTrue(client.shouldOverrideUrlLoading(info, "tel:+302286000000"));
		assertEquals(Intent.ACTION_DIAL, shadowOf(app.activity).getNextStartedActivity().getAction());
		shadowOf(app.activity.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
		assertTrue(client.shouldOverrideUrlLoading(info, "tel:+302286000000"));
		assertEquals(Intent.ACTION_CALL, shadowOf(app.activity).getNextStartedActivity().getAction());
		// Asset URLs return false, so the WebView loads them itself.
		assertFalse(client.shouldOverrideUrlLoading(info, "file:///android_asset/style.css"));
	}
}
