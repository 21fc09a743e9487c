package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * 充值确认对话框
 */
public final class DialogUtils {

	public static void showChargeDialog(Activity activity, String title, String message, String detail,
			String okText, final View.OnClickListener ok, String cancelText, final View.OnClickListener cancel) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message + "\n" + detail)
				.setPositiveButton(okText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (ok != null) {
							ok.onClick(null);
						}
					}
				}).setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (cancel != null) {
							cancel.onClick(null);
						}
					}
				}).show();
	}
}
