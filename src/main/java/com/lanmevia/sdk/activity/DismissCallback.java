/*
 * OK action of the page-load failure dialog. It dismisses the page's progress dialog if one
 * exists, hides the static frame layout, and clears the static web view so later load checks do
 * nothing.
 */
package com.lanmevia.sdk.activity;

import android.view.View;

import com.lanmevia.sdk.activity.dialog.DialogClickListener;

final class DismissCallback extends DialogClickListener {

	final CountdownHandler owner;
	
	DismissCallback(CountdownHandler countdownHandler) {
		this.owner = countdownHandler;
	}
	
	@Override
	public final void onAction() {
		if (owner.owner.progressDialog != null) {
			owner.owner.progressDialog.dismiss();
		}
		BankCardPage.dialogLayout.setVisibility(View.GONE);
		BankCardPage.webView = null;
	}

}
