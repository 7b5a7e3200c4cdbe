package com.elvidex.xprmain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The download service's alarm: starts ObbDownloaderService again when it fires.
 */
public class ObbAlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, ObbDownloaderService.class));
	}
}
