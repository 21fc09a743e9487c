/*
 * Default click listener for MessageDialog's sure button: the base class dismisses the dialog, and
 * onAction adds nothing.
 */
package com.lanmevia.sdk.activity.dialog;

final class ConfirmClickListener extends DialogClickListener
{
	final MessageDialog builder;

	ConfirmClickListener(MessageDialog paramMessageDialog, TransparentDialog paramTransparentDialog)
	{
		super(paramTransparentDialog);
		this.builder = paramMessageDialog;
	}

	@Override
	public final void onAction()
	{
	}
}
