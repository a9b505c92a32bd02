package com.mobile.fps.cmstrike.com.ui;

import com.base.nd.APP;

/**
 * The library's application base, which the game's application (through CommonAPP) extends.
 */
public class NDApplication extends APP {
}
