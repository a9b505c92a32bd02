/*
 * Base for network tasks: a subclass builds a request in doInBackground and returns a BaseNetwork,
 * and onPostExecute routes it to onSuccess or onFailed on the main thread. The optional loading
 * dialog is shown in onPreExecute and dismissed after the callbacks have run.
 */
package com.mobile.fps.cmstrike.zhibo.net.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.mobile.fps.cmstrike.zhibo.net.http.BaseNetwork;
import com.mobile.fps.cmstrike.zhibo.web.LoadingDialog;

import java.util.concurrent.Executors;

public abstract class BaseAsyncTask extends AsyncTask<Object, Object, Object> {

    public boolean isDialog = false;
    public int anchorUid;//主播ID
    public int type;
    public boolean isLoadCancel = true;
    Dialog dialog;
    protected Context context;

    public boolean isCheckActivityIsRun = false;

    public BaseAsyncTask(Context context) {
        this.context = context;
        this.isCheckActivityIsRun = false;
        initDialog(false);
    }

    public BaseAsyncTask(Context context, boolean isDialog) {
        this.context = context;
        initDialog(isDialog);
    }


    public BaseAsyncTask(Context context, boolean isCheckActivityIsRun, boolean isDialog) {
        this.context = context;
        this.isCheckActivityIsRun = isCheckActivityIsRun;
        initDialog(isDialog);
    }

    public void initDialog(boolean isDialog) {
        this.isDialog = isDialog;
    }

    public void showDialog() {
        if (isDialog)
            LoadingDialog.show(context);
    }

    public void dissDialog() {
        if (isDialog) {
            LoadingDialog.dismiss();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        showDialog();
    }

    @Override
    protected void onPostExecute(Object result) {

        // Only a BaseNetwork result counts; null or any other object leads to onFailed with the
        // connection message. An exception thrown by onSuccess is turned into onFailed with an
        // empty message.
        if (result instanceof BaseNetwork) {
            BaseNetwork net = (BaseNetwork) result;
            if (net != null && net.getSuccess()) {
                try {
                    onSuccess(net.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailed("");
                }
            } else {
                onFailed(net.getMessage());
            }
        } else {
            onFailed("Connection failed, please reload the page.");
        }
        super.onPostExecute(result);
        dissDialog();
    }

    public void setLoadCancel(boolean b) {
        this.isLoadCancel = b;
    }

    /**
     * Returns null in every case; subclasses call it first and then build their own result.
     */
    @Override
    protected Object doInBackground(Object... params) {
        if (isCheckActivityIsRun) {
            if (!isActRun()) {
                return null;
            }
        }
        return null;
    }

    public void start() {
        // The new thread pool is passed as the task's only parameter, not as its executor, so the
        // task runs on AsyncTask's default executor.
        this.execute(Executors.newCachedThreadPool());
    }

    public abstract void onSuccess(Object result);

    public abstract void onFailed(String msg);

    public boolean isActRun() {
        // Only an Activity that is not finishing counts as running; any other Context gives false.
        if (context instanceof Activity) {
            return !((Activity) context).isFinishing();
        }
        return false;
    }
}
