/*
 * Handles the pay button; nothing proceeds until the agreement checkbox has set protocolAgreed,
 * and a toast asks for agreement instead.
 */
package com.lanmevia.sdk.activity;

import android.view.View;

final class PayClickListener implements View.OnClickListener {
	final BankCardPage page;
	
	PayClickListener(BankCardPage page) {
		this.page = page;
	}
	
	@Override
	public final void onClick(View v) {
			if (!this.page.protocolAgreed) {
				this.page.showToast("fastpay_pay_select_protocol");
			} else {
				if (this.page.verifyPhone) {
					// With phone verification on, the card is bound with a null phone and only
					// after checkVerifyCode accepts the trimmed code and phone.
					if(BankCardPage.checkVerifyCode(this.page, this.page.codeEdit.getText().toString().trim(), this.page.phoneEdit.getText().toString().trim())){
						BankCardPage.bindCard(this.page, null);
					}
				}else {
					String phone = this.page.phoneEdit.getText().toString().trim();
					BankCardPage.bindCard(this.page, phone);

				}
			} 
	}
}
