/*
 * Hosts a MyWebView for one page item: the item travels in the fragment arguments, onCreateView
 * inflates the layout, reads the item and loads its url, and onMyResume brings the view back to
 * that url when it shows another page.
 */
package com.mobile.fps.cmstrike.zhibo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.fps.cmstrike.zhibo.R;
import com.mobile.fps.cmstrike.zhibo.model.response.PageItem;
import com.mobile.fps.cmstrike.zhibo.web.MyWebView;

public class GameFragment extends BaseFragment {
    public MyWebView webview;
    /**
     * Static and set on every onCreateView, so all instances share the url of the last view
     * created.
     */
    public static String url;
    public static GameFragment instances;

    /**
     * Returns a new fragment for the page item on each call and keeps it in instances, so a
     * fragment of an earlier screen is never added again.
     */
    public static GameFragment newInstance(PageItem pageItem) {
        instances = new GameFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PAGE_ITEM, pageItem);
        instances.setArguments(bundle);

        return instances;
    }

    /**
     * Compares against the view's current address so an unchanged page is not reloaded; nothing
     * happens until onCreateView has set webview.
     */
    public void onMyResume() {
        if (webview != null && !webview.getUrl().equals(url))
            webview.loadsUrl(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game, container, false);
        webview = (MyWebView) view.findViewById(R.id.web_game);
        if (getArguments() != null && getArguments().containsKey(KEY_PAGE_ITEM)) {
            PageItem item = (PageItem) getArguments().getSerializable(KEY_PAGE_ITEM);
            url = item.url;
            webview.loadsUrl(url);
        }
        return view;
    }
}
