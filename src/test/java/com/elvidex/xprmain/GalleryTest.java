/*
 * Follows gallery links of the bundled entries into the gallery grid, the full-screen photo, the
 * video player and the web-files page. It checks the layout, captions, paging, caption timing and
 * pinch zoom, and builds each started activity from its intent. Globals carries the chosen items
 * between these activities, so several checks read it.
 */
package com.elvidex.xprmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.elvidex.xprspecific.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	/**
	 * The link a content body uses to open its gallery.
	 */
	private static final String MUSEUM_LINK = "showgallery://";

	/** The archaeological museum's gallery: three photos and a video. */
	private static GalleryActivity museumGallery(AppRunner app) {
		return app.followLink(app.openSight(0, 0), MUSEUM_LINK, GalleryActivity.class);
	}

	/**
	 * Taps a grid item and then builds the activity it started from its intent, as the system
	 * would.
	 */
	private static <T extends android.app.Activity> T tapItem(GalleryActivity gallery, int position, Class<T> opens) {
		GridView grid = (GridView) gallery.findViewById(R.id.galleryGridView);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		return Robolectric.buildActivity(opens, shadowOf(gallery).getNextStartedActivity()).setup().get();
	}

	/**
	 * The museum gallery lists three photos and a video.
	 */
	@Test
	public void galleryShowsThumbnailsAndVideoAndOpensThem() {
		AppRunner app = new AppRunner();
		GalleryActivity gallery = museumGallery(app);
		GridView grid = (GridView) gallery.findViewById(R.id.galleryGridView);
		assertEquals(4, grid.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idle();
		// a 320 px wide screen: gaps of 10 px and two items of (320 - 3 * 10) / 2 = 145 px, side by side
		assertEquals(4, grid.getChildCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(145, grid.getChildAt(i).getWidth());
		}
		assertTrue(grid.getChildAt(1).getLeft() >= grid.getChildAt(0).getRight());
		View item = grid.getChildAt(0);
		assertNotNull(((BitmapDrawable) ((ImageView) item.findViewById(R.id.thumbImage)).getDrawable()).getBitmap());
		// The video is the fourth item; its thumbnail name is what imageName holds.
		assertEquals("museum.jpg", ((GalleryItemInfo) grid.getAdapter().getItem(3)).imageName);

		FullScreenImageActivity photo = tapItem(gallery, 1, FullScreenImageActivity.class);
		// The full-screen list holds only the three photos, and index 1 is the one tapped.
		assertEquals(1, Globals.imageIdxShowing);
		assertEquals(3, Globals.galleryItemsInfoShowing.size());
		assertEquals("Vase", ((TextView) photo.findViewById(R.id.labelPhotoInfo)).getText().toString());

		VideoActivity video = tapItem(gallery, 3, VideoActivity.class);
		ShadowVideoView videoView = shadowOf((VideoView) video.findViewById(R.id.fullScreenVideoView));
		assertEquals("http://localhost:8080/videos/museum.mp4", videoView.getVideoURIString());
		assertEquals(ShadowVideoView.START, videoView.getCurrentVideoState());

		// Leaving the gallery clears the entry it showed from Globals.
		gallery.onBackPressed();
		assertTrue(gallery.isFinishing());
		assertNull(Globals.plistForGallery);
		assertNull(Globals.contentInfoForGallery);
	}

	/**
	 * The web-files menu item shows only for an entry that has web files, and it opens them as raw
	 * HTML.
	 */
	@Test
	public void webFilesItemShowsOnlyWithWebFilesAndOpensThem() {
		AppRunner app = new AppRunner();
		GalleryActivity gallery = museumGallery(app);
		RoboMenu menu = new RoboMenu(gallery);
		gallery.onCreateOptionsMenu(menu);
		MenuItem webFiles = menu.findItem(R.id.menu_webfiles);
		assertTrue(webFiles.isVisible());
		((RoboMenuItem) webFiles).click();
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
		assertEquals("<a href=\"http://localhost:8080/museum.pdf\">Museum guide</a>", AppRunner.page(web.webView).data);

		// Two backs leave the content view and the museum list.
		app.back();
		app.back();
		// The beach gallery has two items and no web files.
		GalleryActivity beach = app.followLink((ContentViewLayout) app.tapHomeThenLeftThumb(1, 0), MUSEUM_LINK, GalleryActivity.class);
		assertEquals(2, ((GridView) beach.findViewById(R.id.galleryGridView)).getAdapter().getCount());
		menu = new RoboMenu(beach);
		beach.onCreateOptionsMenu(menu);
		assertFalse(menu.findItem(R.id.menu_webfiles).isVisible());
	}

	/**
	 * A single-photo entry opens without a gallery, and its layout has no next button; the
	 * caption's line break shows as CRLF.
	 */
	@Test
	public void singlePhotoShowsItsCaptionWithoutPreviousAndNext() {
		AppRunner app = new AppRunner();
		FullScreenImageActivity photo = app.followLink(app.openSight(0, 1), MUSEUM_LINK, FullScreenImageActivity.class);
		assertEquals("The loom\r\n1890", ((TextView) photo.findViewById(R.id.labelPhotoInfo)).getText().toString());
		assertNull(photo.findViewById(R.id.butNext));
		assertNotNull(photo.fullScreenImage.getDrawable());
	}

	/**
	 * Previous is disabled on the first photo and next on the last; a further next leaves the
	 * index at 2.
	 */
	@Test
	public void galleryPhotoMovesWithPreviousAndNextDisabledAtTheEnds() {
		AppRunner app = new AppRunner();
		FullScreenImageActivity photo = tapItem(museumGallery(app), 0, FullScreenImageActivity.class);
		View previous = photo.findViewById(R.id.butPrev);
		View next = photo.findViewById(R.id.butNext);
		TextView caption = (TextView) photo.findViewById(R.id.labelPhotoInfo);
		assertEquals("Statue\r\nRoom 1", caption.getText().toString());
		assertFalse(previous.isEnabled());
		assertTrue(next.isEnabled());

		next.performClick();
		next.performClick();
		assertEquals(2, Globals.imageIdxShowing);
		assertEquals("Fresco", caption.getText().toString());
		assertFalse(next.isEnabled());
		next.performClick();
		assertEquals(2, Globals.imageIdxShowing);

		previous.performClick();
		assertEquals(1, Globals.imageIdxShowing);
		assertTrue(previous.isEnabled());
		assertTrue(next.isEnabled());
	}

	/**
	 * The caption is still showing at 4.9 s and has gone at 5.1 s; then each tap on the photo
	 * toggles it.
	 */
	@Test
	public void captionHidesAfterFiveSecondsAndATapTogglesIt() {
		AppRunner app = new AppRunner();
		FullScreenImageActivity photo = tapItem(museumGallery(app), 0, FullScreenImageActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		assertEquals(View.VISIBLE, photo.containerPhotoInfo.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(View.INVISIBLE, photo.containerPhotoInfo.getVisibility());

		photo.fullScreenImage.performClick();
		assertEquals(View.VISIBLE, photo.containerPhotoInfo.getVisibility());
		photo.fullScreenImage.performClick();
		assertEquals(View.INVISIBLE, photo.containerPhotoInfo.getVisibility());
	}

	/**
	 * One pinch from a span of 100 to 400 zooms between two and four times, and the second is held
	 * at four, the photo's maximum.
	 */
	@Test
	public void pinchZoomsThePhotoUpToFourTimes() {
		AppRunner app = new AppRunner();
		FullScreenImageActivity photo = tapItem(museumGallery(app), 0, FullScreenImageActivity.class);
		TouchImageView image = photo.fullScreenImage;
		pinch(image, 100, 400);
		float once = image.getScaleX();
		assertTrue(once > 2f && once < 4f);
		pinch(image, 100, 400);
		assertEquals(4f, image.getScaleX(), 0.001f);
	}

	/** Two fingers that start span apart and end end apart, in steps. */
	private static void pinch(View view, float start, float end) {
		long down = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		fingers[0].id = 0;
		fingers[1].id = 1;
		float c = 160;
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, c - start / 2, 200, 0));
		view.dispatchTouchEvent(twoFingers(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), fingers, start));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(twoFingers(down + i * 20, MotionEvent.ACTION_MOVE, fingers, start + (end - start) * i / 10));
		}
		view.dispatchTouchEvent(twoFingers(down + 220, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), fingers, end));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 240, MotionEvent.ACTION_UP, c - end / 2, 200, 0));
	}

	/**
	 * Both fingers sit on y 200, span/2 either side of x 160, with pressure and size 1.
	 */
	private static MotionEvent twoFingers(long time, int action, MotionEvent.PointerProperties[] fingers, float span) {
		MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		coords[0].x = 160 - span / 2;
		coords[1].x = 160 + span / 2;
		coords[0].y = coords[1].y = 200;
		coords[0].pressure = coords[1].pressure = coords[0].size = coords[1].size = 1;
		return MotionEvent.obtain(time - 240 < 0 ? 0 : time, time, action, 2, fingers, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
