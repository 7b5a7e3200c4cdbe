/*
 * Runs MainActivity under Robolectric and prints the action-bar title, the tabs with the selected
 * one in brackets, and what each home button opens. main runs the start test through JUnitCore so
 * it can be launched as a program, and exits 0 only when the test passes.
 */
package com.elvidex.xprmain;

import android.app.ActionBar;
import android.view.View;
import android.widget.ImageButton;

import com.elvidex.xprspecific.Globals;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: launches MainActivity under Robolectric, its Android host, and prints what
 * the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	public static void main(String[] args) {
		Result result = new JUnitCore().run(StartApp.class);
		// JUnitCore.run reports nothing by itself, so each failure's stack trace is printed to
		// stderr.
		result.getFailures().forEach(f -> System.err.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ActionBar actionBar = activity.getActionBar();
		System.out.println("Action bar: " + actionBar.getTitle());
		StringBuilder tabs = new StringBuilder("Tabs:");
		for (int i = 0; i < actionBar.getTabCount(); i++) {
			ActionBar.Tab tab = actionBar.getTabAt(i);
			tabs.append(i == actionBar.getSelectedNavigationIndex() ? " [" + tab.getText() + "]" : " " + tab.getText());
		}
		System.out.println(tabs);
		System.out.println("Home:");
		for (int id : Globals.homeButIds) {
			View button = activity.findViewById(id);
			// Each home button's tag holds, as a string, the index of the menu entry it opens.
			// parseInt throws if a tag is missing or not a number.
			int index = Integer.parseInt((String) button.getTag());
			ContentInfo target = ContentsManager.contentsManager.getContentInfo(index);
			// An entry whose idx is above 0 is a single page. Otherwise isMenuThumbs chooses
			// between a thumbnail list and a plain list.
			String opens = target.idx > 0 ? "content view" : target.isMenuThumbs ? "thumbnail list" : "list";
			System.out.println("  [" + ((ImageButton) button).getContentDescription() + "] opens " + target.title + " (" + opens + ", "
					+ target.contents.size() + " entries)");
		}
	}
}
