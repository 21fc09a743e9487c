package com.ixnevio.sdk.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogManager {
	private static ProgressDialog progress;

	public static void showProgress(Context context, String title, String message, boolean indeterminate, boolean cancelable) {
		dismiss();
		progress = ProgressDialog.show(context, title, message, indeterminate, cancelable);
	}

	public static void dismiss() {
		ProgressDialog p = progress;
		progress = null;
		if (p != null) {
			p.dismiss();
		}
	}
}
