/*
 * Requests a verification code for the trimmed phone number once checkPhone accepts it, first
 * disabling the get-code button, clearing the code field and recording the phone as boundPhone; a
 * rejected number does nothing here.
 */
package com.lanmevia.sdk.activity;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
	final BankCardPage page;
	
    SubmitClickListener(BankCardPage page)
    {
        this.page = page;
    }

	@Override
	public final void onClick(View v) {
			String phone = this.page.phoneEdit.getText().toString().trim();
				if (this.page.checkPhone(phone)) {
					this.page.getCodeButton.setEnabled(false);
					this.page.codeEdit.setText("");
					this.page.boundPhone = phone;
					BankCardPage.requestVerifyCode(this.page, phone);
				}
	}
}
