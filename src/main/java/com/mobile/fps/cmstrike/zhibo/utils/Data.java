/*
 * Static state shared by the live-play screens and tasks: the current play, server, anchor and the
 * gift list. The gift list object is kept and refilled in place, so a list obtained from
 * getGiftList reflects later calls to setGiftlist.
 */
package com.mobile.fps.cmstrike.zhibo.utils;

import com.mobile.fps.cmstrike.zhibo.model.response.DisplayGift;

import java.util.ArrayList;
import java.util.List;

public class Data {
    public static int play_id;//视频ID
    public static int server_id;
    public static String play_name;
    public static int play_level;
    public static int anchorUid;//主播ID

    private static List<DisplayGift> gifts = new ArrayList<DisplayGift>();

    public static List<DisplayGift> getGiftList() {
        return gifts == null ? (new ArrayList<DisplayGift>()) : gifts;
    }

    public static void setGiftlist(List<DisplayGift> gifts2) {
        try {
            if (gifts == null) {
                gifts = new ArrayList<DisplayGift>();
            }
            if (gifts != null) {
                gifts.clear();
                gifts.addAll(gifts2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Resets the play fields and empties the gifts; anchorUid keeps its value.
     */
    public static void clear() {
        if (gifts != null) gifts.clear();
        play_id   = 0;
        play_level= 0;
        play_name = "";
        server_id = 0;
    }
}
