/*
 * Callbacks through which ForceUpdate reports the outcome of its update check.
 */
package com.mobile.fps.cmstrike.com.updata;

public interface UpdateCallback {
	public void startUpdate();
	public void updateCancel();
	public void updateFail();
	public void NoNeedUpdate();
	public void needUpdate();
}
