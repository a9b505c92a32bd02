/*
 * Lazily builds one shared DisplayImageOptions that caches images both in memory and on disk.
 */
package com.mobile.fps.cmstrike.zhibo.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Image options of the list and grid thumbnails.
 */
public class Options {
    private static DisplayImageOptions listOptions;

    public static DisplayImageOptions getListOptions() {
        // Built on the first call; every later call returns that same instance.
        if (listOptions == null) {
            listOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        }
        return listOptions;
    }
}
