package com.mobile.fps.cmstrike.zhibo.net.task;

/**
 * Result of the like and follow tasks: the new count or balance on success, the message on failure.
 */
public interface OnBack {
    enum Type {
        GOOOD, DIAMOND, GOLD, FOUCE
    }

    void onSuccess(Type type, Object back);

    void onFail(Type type, Object back);
}
