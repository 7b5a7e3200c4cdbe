package com.elvidex.xprmain;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.android.internal.view.menu.MenuItemImpl;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** Drives the app as a user would: starts it, taps and lets its animations run. */
final class AppRunner {
	static {
		// as on a device: view animations run, and end, while the window is drawn (see settle)
		ShadowView.setUseRealViewAnimations(true);
	}

	final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

	/**
	 * Lets a bit more than a second pass, drawing the window every 50 ms as the screen would, so
	 * that animations and posted work run.
	 */
	void settle() {
		View decor = activity.getWindow().getDecorView();
		for (int i = 0; i < 22; i++) {
			ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
			decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	@SuppressWarnings("unchecked")
	<T extends Fragment> T tab(int position) {
		activity.getActionBar().setSelectedNavigationItem(position);
		settle();
		return (T) activity.tabInfos.get(position).fragment;
	}

	/** The view on top of a tab's stack. */
	static View top(NavigationFragment fragment) {
		return fragment.viewFlipper.getChildAt(fragment.viewFlipper.getChildCount() - 1);
	}

	View tapHomeButton(int index) {
		NavigationFragment home = tab(0);
		for (int id : com.elvidex.xprspecific.Globals.homeButIds) {
			View button = activity.findViewById(id);
			if (button.getTag().equals(String.valueOf(index))) {
				button.performClick();
			}
		}
		settle();
		return top(home);
	}

	View tapHomeThenLeftThumb(int index, int row) {
		tapRow((ListView) tapHomeButton(index).findViewById(R.id.thumbsLeftListView), row);
		return top(home());
	}

	void tapRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		settle();
	}

	NavigationFragment home() {
		return (NavigationFragment) activity.tabInfos.get(0).fragment;
	}

	/** Taps the star in the action bar, which invokes its menu item. */
	static void tapStar() {
		((MenuItemImpl) FavouritesManager.favMenuItem).invoke();
	}

	/** Answers the dialog on screen with its positive or negative button. */
	static void answer(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	String favouritesFile() throws IOException {
		return new String(Files.readAllBytes(new File(activity.getFilesDir(), "favourites.xml").toPath()), StandardCharsets.UTF_8);
	}

	/** Opens a content view from the Sights list: its row, and a row of the list that opens. */
	ContentViewLayout openSight(int... rows) {
		View top = tapHomeButton(0);
		for (int row : rows) {
			tapRow((ListView) top.findViewById(R.id.contentsListView), row);
			top = top(home());
		}
		return (ContentViewLayout) top;
	}

	/** Taps a body link of the content view, and starts the activity it asks for as Android would. */
	<T extends Activity> T followLink(ContentViewLayout content, String url, Class<T> activityClass) {
		shadowOf(content.mainWebView).getWebViewClient().shouldOverrideUrlLoading(content.mainWebView, url);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return Robolectric.buildActivity(activityClass, intent).setup().get();
	}

	void back() {
		activity.onBackPressed();
		settle();
	}

	String title() {
		return activity.getActionBar().getTitle().toString();
	}

	static ShadowWebView.LoadDataWithBaseURL page(WebView webView) {
		return shadowOf(webView).getLastLoadDataWithBaseURL();
	}
}
