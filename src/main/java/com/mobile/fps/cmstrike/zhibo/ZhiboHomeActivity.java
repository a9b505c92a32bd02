/*
 * Shows a three-tab screen where a RadioGroup and a ViewPager mirror each other. On create it
 * fills the shared Data fields, either with fixed debug values or from intent extras. It then
 * requests a page list whose items supply both the pager's fragments and the tab labels, and one
 * second later it starts a gift-list request. Checking a tab moves the pager without animation,
 * and selecting a page checks the matching button and calls onMyResume on other tab fragments. The
 * shared Data values are cleared when the activity is destroyed.
 */
package com.mobile.fps.cmstrike.zhibo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mobile.fps.cmstrike.zhibo.adapter.MenuTabAdapter;
import com.mobile.fps.cmstrike.zhibo.fragment.ArmsFragment;
import com.mobile.fps.cmstrike.zhibo.fragment.GameFragment;
import com.mobile.fps.cmstrike.zhibo.model.builds.GetPageBuild;
import com.mobile.fps.cmstrike.zhibo.model.builds.GetUserInfoBuild;
import com.mobile.fps.cmstrike.zhibo.model.response.Page;
import com.mobile.fps.cmstrike.zhibo.model.response.PageItem;
import com.mobile.fps.cmstrike.zhibo.net.http.GetPageNet;
import com.mobile.fps.cmstrike.zhibo.net.http.GetUserInfoNet;
import com.mobile.fps.cmstrike.zhibo.net.task.BaseAsyncTask;
import com.mobile.fps.cmstrike.zhibo.net.task.GetDisplayGiftListTask;
import com.mobile.fps.cmstrike.zhibo.utils.Data;
import com.mobile.fps.cmstrike.zhibo.utils.DebugUtil;
import com.mobile.fps.cmstrike.zhibo.utils.StringUtil;
import com.mobile.fps.cmstrike.zhibo.utils.ToastUtil;
import com.nostra13.universalimageloader.utils.L;

import java.util.List;

public class ZhiboHomeActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
	public ImageView iv_back, iv_close;
	public RadioGroup rg_tab;
	public RadioButton rb_zhibo, rb_game, rb_arms;
	public ViewPager vp_tabs;
	public MenuTabAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 开启硬件加速
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		setContentView(R.layout.activity_zhibo_home);
		initView();
		initData();
		// Runs after initData because the request takes Data.play_id, which initData has just
		// written.
		new GetPageTask(context, Data.play_id).start();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				new GetDisplayGiftListTask(context).start();
			}
		}, 1000);
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_close = (ImageView) findViewById(R.id.iv_close);
		rg_tab = (RadioGroup) findViewById(R.id.rg_tab);
		rb_zhibo = (RadioButton) findViewById(R.id.rb_zhibo);
		rb_game = (RadioButton) findViewById(R.id.rb_game);
		rb_arms = (RadioButton) findViewById(R.id.rb_arms);
		vp_tabs = (ViewPager) findViewById(R.id.vp_tab);
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		// The debug branch uses fixed identity values. The other branch reads intent extras, where
		// a missing int extra becomes 0 and a missing name becomes null.
		if (DebugUtil.isDebug) {
			Data.play_id = 166363;
			Data.play_level = 3;
			Data.play_name = "test";
			Data.server_id = 100244;
		} else {
			Data.play_id = getIntent().getIntExtra("intent_play_id", 0);
			Data.play_name = getIntent().getStringExtra("intent_play_name");
			Data.play_level = getIntent().getIntExtra("intent_play_level", 0);
			Data.server_id = getIntent().getIntExtra("intent_server_id", 0);
			L.d("play_id=" + Data.play_id);
			L.d("play_name=" + Data.play_name);
			L.d("play_level=" + Data.play_level);
			L.d("server_id=" + Data.server_id);
			// Fetches user info on a plain background thread. The result is only logged and is not
			// used by this screen.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						GetUserInfoBuild userInfoBuild = new GetUserInfoBuild(Data.play_id);
						GetUserInfoNet net = new GetUserInfoNet(context, userInfoBuild.toJson());
						L.d("getuserInfo = " + net.data);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}).start();

		}
		iv_back.setOnClickListener(this);
		iv_close.setOnClickListener(this);
		// Keeps up to six pages on each side of the current one, so with three tabs no tab
		// fragment is dropped while swiping.
		vp_tabs.setOffscreenPageLimit(6);
		vp_tabs.setOnPageChangeListener(this);
		rg_tab.setOnCheckedChangeListener(this);
		// The checked-change listener is registered just above, so checking the first button here
		// already runs onCheckedChanged and requests page 0.
		rg_tab.check(rb_zhibo.getId());
		rg_tab.requestFocus();
	}

	/**
	 * 设置RadioButton上的文字
	 */
	public void setRadioButtonText(List<PageItem> data) {
		// Index 0 labels the first button and index 1 the second. Every other index writes the
		// third button, so with items of index 2 and 3 the one later in the list wins.
		if (data != null) {
			for (PageItem item : data) {
				if (item.index == 0) {
					rb_zhibo.setText(StringUtil.get(item.title));
				} else if (item.index == 1) {
					rb_game.setText(StringUtil.get(item.title));
				} else {
					rb_arms.setText(StringUtil.get(item.title));
				}
			}
		}
	}

	/**
	 * Builds a page request from playerId in the background and hands back the network object, or
	 * null when the request throws. onSuccess acts only on a Page, and any other delivered object
	 * is ignored without a message.
	 */
	public class GetPageTask extends BaseAsyncTask {
		public int playerId;

		public GetPageTask(Context context, int playerId) {
			super(context, true, true);
			this.playerId = playerId;
		}

		@Override
		public void onSuccess(Object obj) {
			try {
				if (obj != null && obj instanceof Page) {
					Page page = (Page) obj;
					// The adapter is set before the labels; an exception in either step is printed
					// and swallowed, leaving the tabs unlabelled or empty.
					setAdapter(page.data);
					setRadioButtonText(page.data);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailed(String exception) {
			ToastUtil.showToast(context, "" + exception);
		}

		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			GetPageBuild data = new GetPageBuild(playerId);
			try {
				return new GetPageNet(context, data.toJson());
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}
	}

	/**
	 * Each call creates a new adapter over the given list and replaces the one on the pager.
	 */
	public void setAdapter(List<PageItem> data) {
		adapter = new MenuTabAdapter(context, getSupportFragmentManager(), data);
		vp_tabs.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
		case R.id.iv_close:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any checked id other than the first two buttons maps to page 2.
		if (group.getId() == R.id.rg_tab) {
			if (checkedId == R.id.rb_zhibo) {
				vp_tabs.setCurrentItem(0, false);
			} else if (checkedId == R.id.rb_game) {
				vp_tabs.setCurrentItem(1, false);
			} else {
				vp_tabs.setCurrentItem(2, false);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Checking the button fires onCheckedChanged, which asks the pager for the page it already
		// shows. Page 0 resumes both other fragments, page 1 resumes the arms fragment and page 2
		// the game fragment.
		switch (position) {
		case 0:
			rb_zhibo.setChecked(true);
			GameFragment.instances.onMyResume();
			ArmsFragment.instances.onMyResume();
			break;
		case 1:
			rb_game.setChecked(true);
			ArmsFragment.instances.onMyResume();
			break;

		case 2:
			rb_arms.setChecked(true);
			GameFragment.instances.onMyResume();
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Data.clear();
	}

}
