/*
 * Covers the expansion file. Images are read from a zip written where the main file of version
 * XPFVer is looked for, both for WebView requests and for gallery thumbnails and photos. Without
 * the file, the download service starts, stops itself and leaves the app usable, and the alarm
 * receiver starts it again. The permission request is checked too.
 */
package com.elvidex.xprmain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.webkit.WebResourceResponse;
import android.widget.GridView;
import android.widget.ImageView;

import com.elvidex.xprspecific.Globals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ExpansionTest {

	/**
	 * Resets the statics these tests set, so the next test starts without the expansion.
	 */
	@After
	public void noExpansion() {
		Globals.useExpansion = false;
		Globals.obbFileManager = null;
	}

	/**
	 * A blank image of the given size, so a decoded bitmap's width shows which entry was read.
	 */
	private static byte[] png(int width, int height) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	@Test
	public void imagesComeFromTheMainExpansionFile() throws IOException {
		// where the store puts the main expansion file of version Globals.XPFVer
		File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.elvidex.xprmain/main." + Globals.XPFVer + ".com.elvidex.xprmain.obb");
		obb.getParentFile().mkdirs();
		byte[] greek = png(3, 3);
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
			// One thumbnail, one full photo and one entry whose name holds escapes.
			String[] names = {"thumbs/thumb_museum1.jpg", "museum1.jpg", "#U0391#U03b3.jpg"};
			byte[][] images = {png(7, 5), png(9, 9), greek};
			for (int i = 0; i < names.length; i++) {
				zip.putNextEntry(new ZipEntry(names[i]));
				zip.write(images[i]);
			}
		}
		Globals.useExpansion = true;
		AppRunner app = new AppRunner();
		// The manager sees the three zip entries.
		assertEquals(3, Globals.obbFileManager.ro.length);
		ContentViewLayout museum = app.openSight(0, 0);

		// The request path is percent-encoded while the entry is stored under a differently
		// escaped name, and the response must carry that entry's bytes.
		WebResourceResponse response = shadowOf(museum.mainWebView).getWebViewClient()
				.shouldInterceptRequest(museum.mainWebView, "file:///android_asset/%CE%91%CE%B3.jpg");
		assertArrayEquals(greek, response.getData().readAllBytes());

		GalleryActivity gallery = app.followLink(museum, "showgallery://", GalleryActivity.class);
		GridView grid = (GridView) gallery.findViewById(R.id.galleryGridView);
		ImageView thumb = (ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.thumbImage);
		// Width 7 shows that the thumbnail came from the thumbs folder.
		assertEquals(7, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());

		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		FullScreenImageActivity photo = Robolectric.buildActivity(FullScreenImageActivity.class,
				shadowOf(gallery).getNextStartedActivity()).setup().get();
		// Width 9 shows that the full photo came from the full-size entry.
		assertEquals(9, ((BitmapDrawable) photo.fullScreenImage.getDrawable()).getBitmap().getWidth());
	}

	/**
	 * With no file, the download service is started; its licence check is refused, so it stops
	 * itself, and browsing still works.
	 */
	@Test
	public void withoutTheExpansionFileTheDownloadStartsAndItsLicenceIsRefused() {
		Globals.useExpansion = true;
		AppRunner app = new AppRunner();
		Intent download = shadowOf(app.activity.getApplication()).getNextStartedService();
		assertEquals(ObbDownloaderService.class.getName(), download.getComponent().getClassName());
		ObbDownloaderService service = Robolectric.buildService(ObbDownloaderService.class, download).create().startCommand(0, 1).get();
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertFalse(app.activity.isFinishing());
		assertTrue(app.tapHomeButton(0) instanceof ContentsTableLayout);

		// The alarm receiver starts the same service again.
		new ObbAlarmReceiver().onReceive(app.activity, new Intent());
		assertEquals(ObbDownloaderService.class.getName(),
				shadowOf(app.activity.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	/**
	 * The first start asks for six permissions with MY_PERMISSIONS_REQUEST. With the five listed
	 * here granted, a later start asks for nothing.
	 */
	@Test
	public void permissionsAreAskedForOnceAndNotWhenAllAreGranted() {
		AppRunner app = new AppRunner();
		ShadowActivity.PermissionsRequest request = shadowOf(app.activity).getLastRequestedPermission();
		assertEquals(GlobalsMain.MY_PERMISSIONS_REQUEST, request.requestCode);
		assertArrayEquals(new String[] {Manifest.permission.CAMERA, Manifest.permission.INTERNET, Manifest.permission.CALL_PHONE,
				com.elvidex.xprmain.Manifest.permission.MAPS_RECEIVE, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);

		shadowOf(app.activity.getApplication()).grantPermissions(com.elvidex.xprmain.Manifest.permission.MAPS_RECEIVE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.INTERNET);
		assertNull(shadowOf(new AppRunner().activity).getLastRequestedPermission());
	}
}
