/*
 * Base for plain activities: onCreate saves this as context, reads the device API level and joins
 * the shared activity list, and onDestroy clears the loading dialog and leaves that list.
 */
package com.mobile.fps.cmstrike.zhibo;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.mobile.fps.cmstrike.utils.ActivityUtil;
import com.mobile.fps.cmstrike.zhibo.web.LoadingDialog;

public abstract class BaseActivity extends Activity implements View.OnClickListener,
		Config {

	protected Handler mHandler = new Handler();
	protected Context context;
	public Runnable decor_view_settings;

	protected int currentApiVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		currentApiVersion = android.os.Build.VERSION.SDK_INT;
		ActivityUtil.add(this);
	}

	/**
	 * Shows a short toast through the application context rather than through this activity.
	 */
	public void T(String content) {
		Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT).show();
	};
	
	/**
	 * Resolves the string resource id, then shows it through T(String).
	 */
	protected void T(int id) {
		T(getString(id));
		
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();  
		  LoadingDialog.clear();
		  ActivityUtil.del(this);
	}

}
