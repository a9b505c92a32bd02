/*
 * Supplies the three home-screen tab pages, each built from the PageItem at the same index. The
 * page count comes from MAX_TAB, not pages.size(), so pages needs at least three entries or
 * getItem throws IndexOutOfBoundsException.
 */
package com.mobile.fps.cmstrike.zhibo.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mobile.fps.cmstrike.zhibo.fragment.ArmsFragment;
import com.mobile.fps.cmstrike.zhibo.fragment.GameFragment;
import com.mobile.fps.cmstrike.zhibo.fragment.ZhiboFragment;
import com.mobile.fps.cmstrike.zhibo.model.response.PageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页tab Adpter
 * 
 */
public class MenuTabAdapter extends FragmentPagerAdapter {

	public Context context;
	public int MAX_TAB = 3;
	public List<PageItem> pages = new ArrayList<PageItem>();

	public MenuTabAdapter(Context context, FragmentManager fm,
			List<PageItem> pages) {
		super(fm);
		this.context = context;
		this.pages = pages;
	}

	@Override
	public Fragment getItem(int position) {
		// Position 0 is the ZhiboFragment page and position 1 the GameFragment page; 2 or any
		// higher position gets an ArmsFragment page.
		switch (position) {
		case 0:
			return ZhiboFragment.newInstance(pages.get(position));
		case 1:
			return GameFragment.newInstance(pages.get(position));
		default:
			return ArmsFragment.newInstance(pages.get(position));
		}
	}

	@Override
	public int getCount() {
		return MAX_TAB;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "";
	}

}
