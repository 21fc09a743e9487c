package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.app.Activity;
import android.content.Context;

/**
 * dp 与像素的换算
 */
public final class DensityUtil {

	public static int dpToPx(float dp, Context context) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dip2px(float dp, Context context) {
		return dpToPx(dp, context);
	}

	public static int dipToPx(float dp, Context context) {
		return dpToPx(dp, context);
	}

	public static int toPx(float dp, Context context) {
		return dpToPx(dp, context);
	}

	/**
	 * 对话框按钮字号（sp）
	 */
	public static float getButtonTextSize(Activity activity) {
		return 16;
	}
}
