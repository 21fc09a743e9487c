package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.graphics.drawable.Drawable;

import com.fentenix.pay.mobile.iapppaysecservice.PaySdkContext;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;

/**
 * 不带 Context 的资源读取（ResourceHelper 最近一次设置的上下文）
 */
public final class ResUtils {

	public static int getId(String name) {
		return ResourceHelper.getId(name);
	}

	public static int getResId(String name) {
		return getId(name);
	}

	public static String getString(String name) {
		return ResourceHelper.getString(name);
	}

	public static String getLabel(String name) {
		return getString(name);
	}

	public static Drawable getDrawable(String name) {
		return ResourceHelper.getInstance(null).getDrawable(name);
	}

	/**
	 * 资源包下载用的临时目录（files/tempzip）
	 */
	public static String getTempPath() {
		return PaySdkContext.getSdkContext().getAppContext().getFilesDir().getAbsolutePath() + "/tempzip";
	}
}
