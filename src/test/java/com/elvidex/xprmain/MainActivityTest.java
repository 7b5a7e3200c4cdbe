/*
 * Robolectric tests of the app's start. setupActivity takes MainActivity through create, start and
 * resume. The first test then checks the action bar, the tabs, the home view and the menu data
 * loaded into ContentsManager and Globals. The second checks that back on a tab's first view
 * finishes the activity.
 */
package com.elvidex.xprmain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActionBar;

import com.elvidex.xprspecific.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startLoadsTheMenuTreeAndShowsFiveTabsWithHomeOnTop() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		ActionBar actionBar = activity.getActionBar();
		assertEquals("City Guide", actionBar.getTitle().toString());
		String[] labels = new String[actionBar.getTabCount()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = actionBar.getTabAt(i).getText().toString();
		}
		assertArrayEquals(new String[] {"Home", "Search", "Favourites", "Near you", "Info"}, labels);
		assertEquals(0, activity.viewPager.getCurrentItem());
		HomeFragment home = (HomeFragment) activity.tabInfos.get(0).fragment;
		assertTrue(home.viewFlipper.getChildAt(0) instanceof HomeLayout);

		// The loaded menu tree is held in the static contentsManager field, not in the activity.
		ContentsManager contents = ContentsManager.contentsManager;
		assertEquals(3, contents.contents.size());
		assertEquals("MUSEUMS", contents.getContentInfo(0).contents.get(0).title);
		assertEquals("FOLK MUSEUM", contents.getContentByIdx(12).title);
		assertEquals(7, Globals.mapCatInfos.size());
		assertEquals(6, Globals.mapCatInfos.get(6).catId);
		assertFalse(FavouritesManager.favMenuItem.isVisible());
	}

	@Test
	public void backOnATabsFirstViewLeavesTheApp() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// A fresh activity shows each tab's first view, so there is nothing to go back to and back
		// finishes the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
