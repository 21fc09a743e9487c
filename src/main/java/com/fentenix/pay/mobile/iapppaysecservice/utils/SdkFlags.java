package com.fentenix.pay.mobile.iapppaysecservice.utils;

/**
 * SDK 运行方式
 */
public final class SdkFlags {
	/** 嵌入横屏游戏：登录界面横屏、标题栏不放 logo */
	public static boolean isEmbedded;
}
