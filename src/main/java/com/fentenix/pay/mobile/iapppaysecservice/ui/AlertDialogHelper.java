package com.fentenix.pay.mobile.iapppaysecservice.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;

/**
 * 提示对话框：标题“提示”、一段文字、“确定”按钮，可加“取消”按钮<br>
 * 按钮的监听可以是 DialogClickListener，也可以是 DialogInterface.OnClickListener
 */
public class AlertDialogHelper
{
	/** “确定”按钮的监听（isChecked 恒为 false） */
	public interface OnClickListener
	{
		void onOKClick(DialogInterface dialog, boolean isChecked);
	}

	private final Activity activity;
	private String message;
	private boolean showTitle = true;
	private boolean cancelable = true;
	private String positiveText;
	private DialogInterface.OnClickListener positiveListener;
	private String negativeText;
	private DialogInterface.OnClickListener negativeListener;

	public AlertDialogHelper(Activity activity)
	{
		this.activity = activity;
		ResourceHelper.init(activity);
		positiveText = ResourceHelper.getString("pay_btn_sure");
	}

	public AlertDialogHelper setMessage(String message)
	{
		this.message = message;
		return this;
	}

	public AlertDialogHelper hideTitle()
	{
		showTitle = false;
		return this;
	}

	/** 不能用返回键关闭 */
	public AlertDialogHelper noCancel()
	{
		cancelable = false;
		return this;
	}

	public AlertDialogHelper setPositiveListener(DialogInterface.OnClickListener listener)
	{
		positiveListener = listener;
		return this;
	}

	public AlertDialogHelper setPositiveButton(String text, DialogInterface.OnClickListener listener)
	{
		positiveText = text;
		positiveListener = listener;
		return this;
	}

	public AlertDialogHelper setOkListener(OnClickListener listener)
	{
		return setPositiveListener(new OkListener(listener));
	}

	public AlertDialogHelper setOkButton(String text, OnClickListener listener)
	{
		return setPositiveButton(text, new OkListener(listener));
	}

	/** 加一个只关闭对话框的“取消”按钮 */
	public AlertDialogHelper withCancelButton()
	{
		if (negativeText == null)
			negativeText = ResourceHelper.getString("pay_btn_cancel");
		return this;
	}

	public AlertDialogHelper setNegativeListener(DialogInterface.OnClickListener listener)
	{
		withCancelButton();
		negativeListener = listener;
		return this;
	}

	public AlertDialogHelper setNegativeButton(String text, DialogInterface.OnClickListener listener)
	{
		negativeText = text;
		negativeListener = listener;
		return this;
	}

	public AlertDialog show()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		if (showTitle)
			builder.setTitle(ResourceHelper.getString("pay_tip_title"));
		builder.setMessage(message);
		builder.setCancelable(cancelable);
		builder.setPositiveButton(positiveText, positiveListener);
		if (negativeText != null)
			builder.setNegativeButton(negativeText, negativeListener);
		AlertDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}

	private static final class OkListener implements DialogInterface.OnClickListener
	{
		private final OnClickListener listener;

		OkListener(OnClickListener listener)
		{
			this.listener = listener;
		}

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			listener.onOKClick(dialog, false);
		}
	}
}
