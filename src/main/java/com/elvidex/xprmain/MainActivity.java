/*
 * Builds the app's one screen. It loads the contents and favourites managers, fills the near-you
 * category list and starts the expansion download when the file is missing. It then asks for
 * permissions and pairs five action-bar tabs with the pages of a ViewPager. Tabs and pages share
 * one index: addTab appends to tabInfos in tab order, and the adapter creates each page's fragment
 * from that list and stores it back there. Back presses and tab selections go to the current tab's
 * stored fragment, which acts only when it is a NavigationFragment, or an InfoFragment on
 * reselect.
 */
package com.elvidex.xprmain;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Menu;
import android.view.View;

import com.elvidex.xprspecific.Globals;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: loads the menu tree and the favourites, then shows the five tabs (Home, Search,
 * Favourites, Near you, Info) in an InterceptorViewPager under the action bar's tabs.
 */
public class MainActivity extends FragmentActivity implements ActionBar.TabListener {

	public InterceptorViewPager viewPager;
	public List<TabInfo> tabInfos = new ArrayList<TabInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored before the managers are built, so it is in place for any code they run.
		Globals.mainActivity = this;

		try {
			// Both managers are built only for what their constructors do; the instances are not
			// kept here. A failure in either is only logged, and the screen is still built.
			new ContentsManager(this);
			new FavouritesManager(this);
		} catch (Exception e) {
			Log.e("mine", "MainActivity onCreate exception:" + e.getMessage());
		}

		//one category info for each near you category, 0 standing for all of them
		Globals.mapCatInfos.clear();
		// Seven entries, index 0 and six more, rebuilt from an empty list on each create so that a
		// second create does not double them.
		for (int i = 0; i < 7; i++) {
			Globals.mapCatInfos.add(new MapCatInfo(this, i));
		}

		//images come from the expansion file; download it when it is not there
		if (Globals.useExpansion) {
			Globals.obbFileManager = new ObbFileManager(this);
			// A null main file means the expansion is absent, so the downloader service is
			// started.
			if (Globals.obbFileManager.main == null) {
				startService(new Intent(this, ObbDownloaderService.class));
			}
		}

		GlobalsMain.requestPermissions();

		viewPager = new InterceptorViewPager(this);
		// The pager needs a view id because FragmentPagerAdapter tags its fragments with the
		// container's id.
		viewPager.setId(View.generateViewId());
		setContentView(viewPager);

		final ActionBar actionBar = getActionBar();
		SpannableString s = new SpannableString(getString(R.string.app_name));
		// The span covers the whole title, from 0 to its length.
		s.setSpan(new TypefaceSpan(this, "CF BlastGothic Maxi"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		actionBar.setTitle(s);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// The order of these calls fixes each tab's position, which is also its page index and its
		// index in tabInfos: 0 is Home and 4 is Info.
		addTab(actionBar, R.string.tab_home, HomeFragment.class);
		addTab(actionBar, R.string.actionbar_search, SearchFragment.class);
		addTab(actionBar, R.string.actionbar_favourites, FavouritesFragment.class);
		addTab(actionBar, R.string.actionbar_nearme, NearYouFragment.class);
		addTab(actionBar, R.string.tab_info, InfoFragment.class);

		//every tab keeps its fragment and its stack of views while another tab shows
		viewPager.setOffscreenPageLimit(tabInfos.size() - 1);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				TabInfo tabInfo = tabInfos.get(position);
				// Each created fragment is kept in its TabInfo. Until the pager creates it the
				// field is null, and the handlers below then do their default, since instanceof is
				// false for null.
				tabInfo.fragment = Fragment.instantiate(MainActivity.this, tabInfo.clss.getName(), tabInfo.args);
				return tabInfo.fragment;
			}

			@Override
			public int getCount() {
				return tabInfos.size();
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Swiping moves the tab highlight; onTabSelected moves the pager the other way.
				actionBar.setSelectedNavigationItem(position);
			}
		});
	}

	private void addTab(ActionBar actionBar, int labelId, Class<?> clss) {
		String label = getString(labelId);
		// No fragment arguments are passed.
		tabInfos.add(new TabInfo(label, clss, null));
		actionBar.addTab(actionBar.newTab().setText(label).setTag(label).setTabListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		//content views show this item and hide it again when they leave
		FavouritesManager.favMenuItem = menu.findItem(R.id.menu_favourite);
		return true;
	}

	@Override
	public void onBackPressed() {
		Fragment fragment = tabInfos.get(viewPager.getCurrentItem()).fragment;
		// The current tab's navigation fragment gets the press first and returns true when it has
		// handled it; only otherwise does the activity's default back run.
		if (!(fragment instanceof NavigationFragment) || !((NavigationFragment) fragment).onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Choosing a tab also tells a navigation fragment that it was picked from its tab.
		viewPager.setCurrentItem(tab.getPosition());
		Fragment fragment = tabInfos.get(tab.getPosition()).fragment;
		if (fragment instanceof NavigationFragment) {
			((NavigationFragment) fragment).onThisSelectedFromTab();
		}
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		Fragment fragment = tabInfos.get(tab.getPosition()).fragment;
		// Only the info tab reacts to being reselected.
		if (fragment instanceof InfoFragment) {
			((InfoFragment) fragment).didReselectTab();
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
}
