package com.selrovan.usersdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** 帐号SDK对外的入口：登录窗口、个人中心、当前用户和应用的appid/appkey（清单 meta-data SELROVAN_APPID、SELROVAN_APPKEY） */
public class AccountManager {
	private static Account currentUser;

	static Bundle metaData(Context context) {
		try {
			Bundle b = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return b == null ? new Bundle() : b;
		} catch (PackageManager.NameNotFoundException e) {
			return new Bundle();
		}
	}

	public static int getAppId(Context context) {
		return metaData(context).getInt("SELROVAN_APPID");
	}

	public static String getAppKey(Context context) {
		return metaData(context).getString("SELROVAN_APPKEY");
	}

	public static Account getCurrentUser() {
		return currentUser;
	}

	static void setCurrentUser(Account account) {
		currentUser = account;
	}

	public static boolean isLogin(Context context) {
		return currentUser != null;
	}

	/** 打开登录窗口；orientation 0 横屏，1 竖屏 */
	public static void openYYHLoginActivity(Activity activity, int orientation, CallBack callBack) {
		YYHLoginDialogActivity.mCallBack = callBack;
		activity.startActivity(new Intent(activity, YYHLoginDialogActivity.class).putExtra("orientation", orientation));
	}

	/** 打开个人中心；orientation 1 竖屏，其它横屏 */
	public static void openYYHAccountCenter(Activity activity, int orientation) {
		activity.startActivity(new Intent(activity, YYHAccountCenter.class).putExtra("appid", getAppId(activity))
				.putExtra("appKey", getAppKey(activity)).putExtra("orientation", orientation));
	}

	/** 注销当前用户并通知登录回调 */
	public static void logout() {
		currentUser = null;
		if (YYHLoginDialogActivity.mCallBack != null) {
			YYHLoginDialogActivity.mCallBack.onLogout();
		}
	}
}
