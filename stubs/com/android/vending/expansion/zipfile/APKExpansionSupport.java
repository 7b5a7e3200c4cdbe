/* Small working replacement for the APK expansion zip library (not served here), on java.util.zip. */
package com.android.vending.expansion.zipfile;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class APKExpansionSupport {
	/**
	 * Opens the app's main and patch expansion files of these versions, named as the store names
	 * them (main.<version>.<package>.obb) in the store's folder for them,
	 * <external storage>/Android/obb/<package>. Null when neither is there.
	 */
	public static ZipResourceFile getAPKExpansionZipFile(Context context, int mainVersion, int patchVersion) throws IOException {
		File obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + context.getPackageName());
		File main = new File(obbDir, "main." + mainVersion + "." + context.getPackageName() + ".obb");
		File patch = new File(obbDir, "patch." + patchVersion + "." + context.getPackageName() + ".obb");
		if (!main.isFile() && !patch.isFile()) {
			return null;
		}
		ZipResourceFile zip = new ZipResourceFile();
		if (main.isFile()) {
			zip.addPatchFile(main);
		}
		if (patch.isFile()) {
			zip.addPatchFile(patch);
		}
		return zip;
	}
}
