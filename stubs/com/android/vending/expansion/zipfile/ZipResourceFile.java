/* Small working replacement for the APK expansion zip library (not served here), on java.util.zip. */
package com.android.vending.expansion.zipfile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** The entries of one or more zip files by name; a later file's entry replaces an earlier one. */
public class ZipResourceFile {
	public static final class ZipEntryRO {
		public final ZipFile mZipFile;
		public final String mFileName;

		ZipEntryRO(ZipFile zipFile, String fileName) {
			mZipFile = zipFile;
			mFileName = fileName;
		}
	}

	private final Map<String, ZipEntryRO> entries = new LinkedHashMap<String, ZipEntryRO>();

	void addPatchFile(File file) throws IOException {
		ZipFile zipFile = new ZipFile(file);
		for (Enumeration<? extends ZipEntry> e = zipFile.entries(); e.hasMoreElements();) {
			ZipEntry entry = e.nextElement();
			entries.put(entry.getName(), new ZipEntryRO(zipFile, entry.getName()));
		}
	}

	public ZipEntryRO[] getAllEntries() {
		return entries.values().toArray(new ZipEntryRO[0]);
	}

	/** The entry's data, or null when there is no such entry. */
	public InputStream getInputStream(String assetPath) throws IOException {
		ZipEntryRO entry = entries.get(assetPath);
		return entry == null ? null : entry.mZipFile.getInputStream(entry.mZipFile.getEntry(assetPath));
	}
}
