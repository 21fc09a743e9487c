/*
 * Click listener for ConfirmDialog's cancel button: the base class dismisses the dialog, and
 * onAction adds nothing.
 */
package com.lanmevia.sdk.activity.dialog;

final class CancelClickListener extends DialogClickListener
{
	final ConfirmDialog builder;

	CancelClickListener(ConfirmDialog paramConfirmDialog, TransparentDialog paramTransparentDialog)
	{
		super(paramTransparentDialog);
		this.builder = paramConfirmDialog;
	}

	@Override
	public final void onAction()
	{
	}
}
