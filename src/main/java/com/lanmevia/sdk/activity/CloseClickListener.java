/*
 * Click handler that closes a bank card page by dismissing that page's dialog.
 */
package com.lanmevia.sdk.activity;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final BankCardPage owner;
	
	CloseClickListener(BankCardPage page) {
		owner = page;
	}
	
	@Override
	public final void onClick(View view) {
		owner.dialog.dismiss();
	}
}
