/*
 * Opens the APK expansion zip whose main and patch versions both equal Globals.XPFVer and keeps
 * its entry list in ro. Any exception while opening is caught, leaving main and ro unset.
 */
package com.elvidex.xprmain;

import android.content.Context;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.elvidex.xprspecific.Globals;

public class ObbFileManager {
	public Context context;

	ZipResourceFile  main;
	public ZipResourceFile.ZipEntryRO [] ro;

	public ObbFileManager(Context c) {
		context = c;

		try {
			int code=Globals.XPFVer;
			main=APKExpansionSupport.getAPKExpansionZipFile(context, code, code);
			ro = main.getAllEntries();
		} catch (Exception e) {
		}
	}


}
