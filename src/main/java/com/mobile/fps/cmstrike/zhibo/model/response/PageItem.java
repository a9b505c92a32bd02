package com.mobile.fps.cmstrike.zhibo.model.response;

import java.io.Serializable;
import java.util.List;

/** One tab of the live-stream home: its title, its web page and, for the live tab, its rooms. */
public class PageItem implements Serializable {
    public int index;
    public String title;
    public String url;
    public List<PageApp> data;

    public static class PageApp implements Serializable {
        public int anchorUid;
        public String title;
        public String anchorNickname;
        public String seenum;
        public String thumbnail;
    }
}
