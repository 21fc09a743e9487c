/*
 * Callback for screen-on and screen-off events from ScreenStateMonitor.
 */
package com.syvodor.push.tool;

/**
 * 监视屏幕是否关闭或打开
 *
 */
public interface ScreenListener {

	public void onScreenOn();

	public void onScreenOff();

}
