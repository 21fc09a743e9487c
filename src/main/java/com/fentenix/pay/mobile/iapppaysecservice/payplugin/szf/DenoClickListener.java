package com.fentenix.pay.mobile.iapppaysecservice.payplugin.szf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

/**
 * 竖屏表单：选择面额
 */
final class DenoClickListener implements View.OnClickListener {
	final SzfCardPayHandler handler;
	final String[] items;
	final View spr;

	DenoClickListener(SzfCardPayHandler handler, String[] items, View spr) {
		this.handler = handler;
		this.items = items;
		this.spr = spr;
	}

	@Override
	public final void onClick(View view) {
		new AlertDialog.Builder(handler.getActivity().mActivity).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				handler.selectedIndex = which;
				((TextView) spr.findViewById(android.R.id.text1)).setText(items[which]);
				SzfCardPayHandler.applyAmountHints(handler, (String) handler.amounts.get(which));
			}
		}).show();
	}
}
