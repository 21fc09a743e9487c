package com.fentenix.pay.mobile.iapppaysecservice.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * 对话框按钮的点击监听：先关闭对话框，再回调 onDlgClick
 */
public abstract class DialogClickListener implements DialogInterface.OnClickListener, View.OnClickListener
{
	private Dialog dialog;

	public DialogClickListener()
	{
	}

	public DialogClickListener(Dialog dialog)
	{
		this.dialog = dialog;
	}

	public abstract void onDlgClick(View v);

	public final void setDialog(Dialog dialog)
	{
		this.dialog = dialog;
	}

	/** AlertDialog 的按钮（对话框已由系统关闭） */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		View button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which) : null;
		onDlgClick(button);
	}

	/** 自绘对话框里的按钮 */
	@Override
	public void onClick(View v)
	{
		if (dialog != null)
			dialog.dismiss();
		onDlgClick(v);
	}
}
