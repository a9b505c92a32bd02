package com.mobile.fps.cmstrike.com.plus.obb;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ResultReceiver;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloaderService;
import com.mobile.fps.cmstrike.com.R;
import com.quaveren.cmswat.baseapi.ui.BaseNDActivity;

import java.io.File;

/**
 * OBB screen. It reads GoogleObbSDK's extras and goes on to the next activity when the build has no
 * OBB or the expansion file of that version and size is already on storage. Otherwise it runs
 * checkPermition, which starts the download in GoogleDownloaderService, and shows its state.
 */
public class ObbDownloaderActivity extends BaseNDActivity {
	public static final int REQUEST_CODE_SET = 0x12;

	public TextView tv_state;
	public ProgressBar pb_progress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GoogleObbSDK.setData(getIntent());
		if (!GoogleObbSDK.isOBB || isObbDelivered()) {
			GoogleObbSDK.startNext(this);
			finish();
			return;
		}
		setContentView(R.layout.nd_obb_downloader);
		tv_state = (TextView) findViewById(R.id.tv_obb_state);
		pb_progress = (ProgressBar) findViewById(R.id.pb_obb_progress);
		checkPermition();
	}

	/** Android's place for the main expansion file: Android/obb/<package>/main.<versionCode>.<package>.obb on shared storage. */
	public boolean isObbDelivered() {
		File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + getPackageName()
				+ "/main." + GoogleObbSDK.getCode() + "." + getPackageName() + ".obb");
		return obb.length() == GoogleObbSDK.getSize();
	}

	/** Starts the download; CommonObbDownloaderActivity asks for storage access first. */
	public void checkPermition() {
		startDownload();
	}

	/** Tells why the download cannot start; finish closes the screen. */
	public void openPermitionDialog(String title, boolean finish) {
		T(title);
		if (finish) {
			finish();
		}
	}

	public void startDownload() {
		DownloaderService.start(this, GoogleDownloaderService.class, GoogleObbSDK.getSize(), new ResultReceiver(new Handler()) {
			@Override
			protected void onReceiveResult(int state, Bundle progress) {
				showState(state, progress);
			}
		});
	}

	public void showState(int state, Bundle progress) {
		tv_state.setText(state == DownloaderService.STATE_FAILED_UNLICENSED ? R.string.nd_obb_unlicensed : R.string.nd_obb_connecting);
		long total = progress.getLong(DownloaderService.EXTRA_TOTAL);
		pb_progress.setProgress(total > 0 ? (int) (progress.getLong(DownloaderService.EXTRA_DONE) * 100 / total) : 0);
	}

	/** Back from this app's settings page (REQUEST_CODE_SET): the check runs again. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_SET) {
			checkPermition();
		}
	}
}
