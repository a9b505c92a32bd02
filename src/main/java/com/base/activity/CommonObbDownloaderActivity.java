/*
 * Puts the base downloader's OBB download behind the WRITE_EXTERNAL_STORAGE runtime permission and
 * logs an analytics event on creation. checkPermition starts the download directly when the check
 * does not apply or the permission is held, and requests it otherwise. On denial it opens
 * openPermitionDialog with a flag taken from the rationale result. The dialog then either retries
 * the request or, when the flag is set, opens the app's settings page with REQUEST_CODE_SET;
 * exiting or cancelling finishes the activity.
 */
package com.base.activity;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.base.analytic.AnalyticsTools;
import com.mobile.fps.cmstrike.com.plus.obb.ObbDownloaderActivity;
import com.quaveren.csmwat.sdks.rxprm.NDRxPermitionUtil;

import d.nd_universal_base.R;

import rx.functions.Action1;

public class CommonObbDownloaderActivity extends ObbDownloaderActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AnalyticsTools.get().initObbActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void checkPermition() {
        if (NDRxPermitionUtil.isPermission()) {
            if (NDRxPermitionUtil.getInstance(act).isGranted(WRITE_EXTERNAL_STORAGE)) {
                startDownload();
            } else {
                NDRxPermitionUtil.getInstance(act).request(WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            startDownload();
                        } else {
                            //一个权限没有同意 就会走这个 shouldShowRequestPermissionRationale 方法的回调
                            NDRxPermitionUtil.getInstance(act).shouldShowRequestPermissionRationale(act, WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    // After a denial, a false rationale result means the user
                                    // chose not to be asked again, so the negated value selects
                                    // the settings variant of the dialog.
                                    openPermitionDialog(getString(R.string.nd_permission_sd), !aBoolean);
                                }
                            });
                        }
                    }
                });
            }
        } else {//其他型号 不需要权限检查和申请
            startDownload();
        }
    }


    @Override
    public void openPermitionDialog(String title, boolean finish) {
        // Leaving through the exit button or by cancelling the dialog finishes the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(title)
                .setNegativeButton(getString(R.string.exit),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        dialog.dismiss();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setCancelable(true);
        if (finish) {// 不再询问，需要到设置中开启权限
            // The settings variant replaces the passed-in title with the settings-specific
            // message.
            builder.setMessage(getString(R.string.nd_permission_sd_set));
            builder.setPositiveButton(getString(R.string.setting), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    // Started for result with REQUEST_CODE_SET, so the return from the settings
                    // screen can be told apart by request code.
                    startActivityForResult(intent, REQUEST_CODE_SET);
                }
            });
        } else {
            builder.setPositiveButton(getString(R.string.ok),new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 重新申请权限
                    dialog.dismiss();
                    // Retrying re-enters checkPermition, which asks again and can reopen this
                    // dialog.
                    checkPermition();
                }
            });
        }
        builder.create().show();
    }
}
