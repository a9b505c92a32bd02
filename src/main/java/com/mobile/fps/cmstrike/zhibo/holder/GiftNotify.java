package com.mobile.fps.cmstrike.zhibo.holder;

import com.mobile.fps.cmstrike.zhibo.model.response.Gift;

public class GiftNotify {
    /** Receives gifts to show one after another. */
    public interface Notify {
        void add(Gift gift);
    }
}
