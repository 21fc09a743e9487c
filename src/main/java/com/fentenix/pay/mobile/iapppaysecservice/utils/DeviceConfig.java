package com.fentenix.pay.mobile.iapppaysecservice.utils;

/**
 * 界面布局开关（默认竖屏手机布局）
 */
public final class DeviceConfig {
	/** 横屏/平板布局（CardTypeLayout 等） */
	public static boolean isTablet;
	public static boolean isLandscape;
	public static boolean isLargeScreen;
	public static boolean adjustLayout;
}
