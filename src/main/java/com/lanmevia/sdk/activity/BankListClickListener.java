/*
 * Opens the bank list dialog through the page's showBankList when the view it is attached to is
 * clicked.
 */
package com.lanmevia.sdk.activity;

import android.view.View;

final class BankListClickListener implements View.OnClickListener {

	final BankCardPage owner;
	
	BankListClickListener(BankCardPage bankCardPage) {
		this.owner = bankCardPage;
	}
	
	@Override
	public final void onClick(View v) {			
		owner.showBankList();
	}

}
