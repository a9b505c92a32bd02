/*
 * Shows a page item's web address in a MyWebView: newInstance puts the PageItem into the
 * arguments, onCreateView reads it back and loads its url, and onMyResume later reloads that url
 * if the view has moved to another page.
 */
package com.mobile.fps.cmstrike.zhibo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.fps.cmstrike.zhibo.R;
import com.mobile.fps.cmstrike.zhibo.model.response.PageItem;
import com.mobile.fps.cmstrike.zhibo.web.MyWebView;

public class ArmsFragment extends BaseFragment {
    public MyWebView webview;
    /**
     * Static, so it holds the url read by the most recently created view, shared across all
     * instances.
     */
    public static String url;
    public static String currentUrl;
    public static ArmsFragment instances;


    public static ArmsFragment newInstance(PageItem pageItem) {
        instances = new ArmsFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PAGE_ITEM, pageItem);
        instances.setArguments(bundle);

        return instances;
    }

    /**
     * Does nothing before onCreateView has set webview.
     */
    public void onMyResume() {
        if (webview != null && !webview.getUrl().equals(url))
            webview.loadsUrl(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_arms, container, false);
        webview = (MyWebView) view.findViewById(R.id.web_arms);

        if (getArguments() != null && getArguments().containsKey(KEY_PAGE_ITEM)) {
            PageItem item = (PageItem) getArguments().getSerializable(KEY_PAGE_ITEM);
            url = item.url;
            webview.loadsUrl(url);
        }
        return view;
    }
}
