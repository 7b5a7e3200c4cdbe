/* Plain stand-in for the APK expansion downloader service (not served here). Its licence check stands in for the store's licence server and always refuses, so nothing is ever downloaded. */
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public abstract class DownloaderService extends Service {

	public abstract String getPublicKey();

	public abstract byte[] getSALT();

	public abstract String getAlarmReceiverClassName();

	/** The licence server's answer: never licensed. */
	protected boolean isLicensed() {
		return false;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!isLicensed()) {
			Log.w("DownloaderService", "licence refused: the expansion file is not downloaded");
			stopSelf(startId);
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
