package com.mobile.fps.cmstrike.zhibo.fragment;

import android.support.v4.app.Fragment;

import com.mobile.fps.cmstrike.zhibo.Config;

/**
 * Base of the home tabs; each gets its PageItem in the arguments under KEY_PAGE_ITEM.
 */
public class BaseFragment extends Fragment implements Config {
    public static final String KEY_PAGE_ITEM = "key_page_item";
}
