package com.mobile.fps.cmstrike.com.plus.obb;

import com.google.android.vending.expansion.downloader.DownloaderService;

/**
 * Downloads the OBB expansion file for ObbDownloaderActivity. BASE64_PUBLIC_KEY is the Google Play
 * licensing key, set by CommonAPP.setGoogleKey or GoogleObbSDK.setPublishKey.
 */
public class GoogleDownloaderService extends DownloaderService {
	public static String BASE64_PUBLIC_KEY = "";

	@Override
	public String getPublicKey() {
		return BASE64_PUBLIC_KEY;
	}
}
