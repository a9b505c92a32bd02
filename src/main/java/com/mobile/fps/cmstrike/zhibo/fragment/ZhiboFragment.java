/*
 * Shows the live entries of a page item as a grid, or a web page when the item has none.
 * onCreateView starts the grid with an empty adapter and the MyWebView as its empty view, then
 * either fills the adapter from the item's data or loads the item's url into the web view. Tapping
 * a grid entry opens ZhiBoActivity for that entry's anchor.
 */
package com.mobile.fps.cmstrike.zhibo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mobile.fps.cmstrike.zhibo.R;
import com.mobile.fps.cmstrike.zhibo.ZhiBoActivity;
import com.mobile.fps.cmstrike.zhibo.adapter.GridViewAdapter;
import com.mobile.fps.cmstrike.zhibo.model.response.PageItem;
import com.mobile.fps.cmstrike.zhibo.utils.FastClickUtil;
import com.mobile.fps.cmstrike.zhibo.web.MyWebView;

import java.util.ArrayList;

public class ZhiboFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public MyWebView webView;
    public GridView gv_zhibo;

    public static ZhiboFragment newInstance(PageItem item) {
        ZhiboFragment fragment = new ZhiboFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PAGE_ITEM, item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zhibo, container, false);
        webView = (MyWebView) view.findViewById(R.id.empty_web);
        gv_zhibo = (GridView) view.findViewById(R.id.gv_zhibo);
        ArrayList<PageItem.PageApp> list = new ArrayList<PageItem.PageApp>();
        GridViewAdapter adapter = new GridViewAdapter(getActivity(), list);
        gv_zhibo.setAdapter(adapter);
        // The web view is shown only while the adapter holds no entries, so it appears in the url
        // case and hides once data is loaded.
        gv_zhibo.setEmptyView(webView);

        if (getArguments() != null && getArguments().containsKey(KEY_PAGE_ITEM)) {
            PageItem item = (PageItem) getArguments().getSerializable(KEY_PAGE_ITEM);
            if (item != null) {
                if (item.data != null && !item.data.isEmpty()) {
                    adapter.updata(item.data);
                    // Taps are handled only when the grid was filled here.
                    gv_zhibo.setOnItemClickListener(this);
                } else {
                    // 没有直播数据时改为加载网页
                    webView.loadsUrl(item.url);
                }
            }
        }
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps that FastClickUtil reports as too quick are ignored, so a double tap does not
        // launch ZhiBoActivity twice.
        if (FastClickUtil.isFastClick())
            return;
        PageItem.PageApp app = (PageItem.PageApp) parent.getAdapter().getItem(position);
        if (app != null) {
            Intent intent = new Intent(getActivity(), ZhiBoActivity.class);
            // Only the anchor uid is passed, under the key intent_anchor_uid.
            intent.putExtra("intent_anchor_uid", app.anchorUid);
            getActivity().startActivity(intent);
        }
    }
}
