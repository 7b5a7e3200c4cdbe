package com.elvidex.xprmain;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class ObbDownloaderService extends DownloaderService {

	// You should also modify this salt
	public static final byte[] SALT = new byte[] {  0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};

	// You must use the public key belonging to your publisher account
	@Override
	public String getPublicKey() {
		return "YOUR_BASE64_PUBLIC_KEY";
	}

	@Override
	public byte[] getSALT() {
		return SALT;
	}

	@Override
	public String getAlarmReceiverClassName() {
		// Derived from the class, so renaming ObbAlarmReceiver updates this name too.
		return ObbAlarmReceiver.class.getName();
	}

}
