/*
 * Base for fragment activities that repeats BaseActivity's bookkeeping: onCreate saves this as
 * context, reads the API level and joins the shared activity list, and onDestroy clears the
 * loading dialog and leaves that list. It adds closing on an app-exit broadcast: onResume
 * registers a receiver for the ND_APP_EXIT action, and that receiver unregisters itself and
 * finishes the page.
 */
package com.mobile.fps.cmstrike.zhibo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.mobile.fps.cmstrike.utils.ActivityUtil;
import com.mobile.fps.cmstrike.zhibo.web.LoadingDialog;
import com.nostra13.universalimageloader.utils.L;

public abstract class BaseFragmentActivity extends FragmentActivity implements
		View.OnClickListener {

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
	
	
	// 收到退出应用广播时关闭当前页面。
	  private BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){
	      
	        @Override
	        public void onReceive(Context context, Intent intent) {
	        	// Unregisters before finishing, so one exit broadcast closes the page once; a page
	        	// closed any other way unregisters in onDestroy.
	        	unregisterReceiver(this);
	            ((Activity)context).finish();
	          L.d("nd_app_exit_zhibo_baseframeActivity");
	        }          
	    };
	    
	    @Override
	    protected void onResume() {
	    	super.onResume();
		    // 监听退出应用广播
		    IntentFilter intentFilter = new IntentFilter();  
		    // The filter matches on this action alone, with no category or data.
		    intentFilter.addAction("ND_APP_EXIT");
		    // Registered again on every onResume; onReceive or onDestroy unregisters it.
		    registerReceiver(broadcastReceiver, intentFilter); 
	    }

	/**
	 * Shows a short toast through the application context.
	 */
	public void T(String content) {
		  Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT).show();
	};
	
	protected void T(int id) {
		T(getString(id));
		
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();  
		  // Wrapped in a try because onReceive may already have unregistered the receiver, and a
		  // second unregister throws IllegalArgumentException.
		  try {
			  unregisterReceiver(broadcastReceiver);
		  } catch (IllegalArgumentException alreadyUnregisteredByOnReceive) {
		  }
		  LoadingDialog.clear();
		  // Removes this page from the list that ActivityUtil.clear walks, after the loading
		  // dialog is cleared.
		  ActivityUtil.del(this);
	}

}
