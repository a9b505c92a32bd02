package com.mobile.fps.cmstrike.com.plus.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The dialog shown after a permission was refused. Its texts are set by the caller before it opens.
 */
public class NdPermissions {
    public static String sCancel = "Cancel";
    public static String sOk = "OK";
    /**
     * Put before the message; empty shows the message alone.
     */
    public static String sTip = "";
    public static String sSetting = "Settings";

    public static class REQUEST_CODE {
        public static final int LOGIN = 0x4E01;
    }

    /**
     * Asks for the permission again; the dialog's OK calls it when the system may still ask.
     */
    public interface Callback {
        void again();
    }

    public static class PermissionDialog {
        /**
         * toSettings (refused for good): the positive button opens this app's settings page for
         * result under requestCode. Otherwise OK hands back to callback, which may be null.
         */
        public static void openPermissionsDialog(final Activity activity, String message, boolean toSettings,
                                                 final int requestCode, final Callback callback) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setMessage(sTip + message)
                    .setNegativeButton(sCancel, null);
            if (toSettings) {
                builder.setPositiveButton(sSetting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, requestCode);
                    }
                });
            } else {
                builder.setPositiveButton(sOk, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.again();
                        }
                    }
                });
            }
            builder.create().show();
        }
    }
}
