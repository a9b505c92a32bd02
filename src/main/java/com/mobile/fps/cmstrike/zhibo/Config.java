package com.mobile.fps.cmstrike.zhibo;

/**
 * Marker shared by the live-stream activities, holders, adapters and utils.
 */
public interface Config {
}
