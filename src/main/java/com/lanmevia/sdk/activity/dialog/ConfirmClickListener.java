package com.lanmevia.sdk.activity.dialog;

final class ConfirmClickListener extends DialogClickListener
{
	final AlertDialog2 builder;

	ConfirmClickListener(AlertDialog2 paramAlertDialog2, TransparentDialog paramTransparentDialog)
	{
		super(paramTransparentDialog);
		this.builder = paramAlertDialog2;
	}

	@Override
	public final void onAction()
	{
	}
}
