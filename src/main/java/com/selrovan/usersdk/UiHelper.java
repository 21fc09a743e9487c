package com.selrovan.usersdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/** 帐号SDK的提示、进度框和登录结束 */
public class UiHelper {
	private static ProgressDialog progress;

	/** 密码为6-16位字母、数字或符号 */
	public static boolean isValidPassword(String password) {
		return password.matches("[\\x21-\\x7e]{6,16}");
	}

	public static void showProgress(String message, Activity activity) {
		dismissProgress();
		progress = ProgressDialog.show(activity, "", message, true, false);
	}

	public static void dismissProgress() {
		ProgressDialog p = progress;
		progress = null;
		if (p != null && p.isShowing()) {
			p.dismiss();
		}
	}

	public static void showInvalidPasswordTip(Activity activity) {
		showToast(activity, "密码须为6-16位字母、数字或符号");
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/** 登录（或注册）完成：通知回调并关闭登录窗口 */
	public static void finishLogin(CallBackListener callBack, Activity activity, Account account) {
		dismissProgress();
		callBack.onLoginSuccess(activity, account);
		activity.finish();
	}

	/** 应用下载地址：相对地址按帐号服务器补全 */
	public static String buildDownloadUrl(String url) {
		return url.contains("://") ? url : AccountApi.server + url;
	}
}
