/*
 * Shows the denomination labels captured when this listener was created in a plain list dialog. It
 * reaches the handler's activity through the parent listener chain, and DenoDialogListener handles
 * the pick.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.card;

import android.app.AlertDialog;
import android.view.View;

final class DenoClickListener
	implements android.view.View.OnClickListener
{

	public final void onClick(View view)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(parent.parent.owner.getActivity().mActivity);
		builder.setItems(denoItems, new DenoDialogListener(this));
		builder.show();
	}

	final CardTypeChoiceListener parent;
	final String denoItems[];

	DenoClickListener(CardTypeChoiceListener parent, String denoItems[])
	{
		this.parent = parent;
		this.denoItems = denoItems;
	}
}
