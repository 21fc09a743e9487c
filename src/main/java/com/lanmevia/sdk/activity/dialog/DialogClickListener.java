/*
 * Base for dialog button listeners: each click first dismisses the attached dialog, then runs the
 * subclass's onAction. The dialog comes from the constructor or from setDialog, and one of them
 * must supply it before any click.
 */
package com.lanmevia.sdk.activity.dialog;

import android.view.View;

public abstract class DialogClickListener implements View.OnClickListener
{
	private TransparentDialog dialog;

	public DialogClickListener()
	{
	}

	public DialogClickListener(TransparentDialog paramTransparentDialog)
	{
		this.dialog = paramTransparentDialog;
	}

	public abstract void onAction();

	public final void setDialog(TransparentDialog paramTransparentDialog)
	{
		this.dialog = paramTransparentDialog;
	}

	@Override
	public void onClick(View paramView)
	{
		this.dialog.dismiss();
		onAction();
	}
}
