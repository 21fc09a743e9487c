/*
 * Keeps the agreement checkbox's look and the page's protocolAgreed flag in step: each toggle
 * swaps the box background between the checked and unchecked drawables and stores the new state,
 * which PayClickListener reads before any payment proceeds.
 */
package com.lanmevia.sdk.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lanmevia.sdk.activity.res2jar.ResourceManager;

final class AgreementCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final BankCardPage page;

	final CheckBox checkBox;
	
	AgreementCheckedChangeListener(BankCardPage bankCardPage, CheckBox checkBox) {
		this.page = bankCardPage;
		this.checkBox = checkBox;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Both branches set the drawable and the flag together.
		if (isChecked) {
			this.checkBox.setBackgroundDrawable(ResourceManager.getInstance(
					this.page.activity).getDrawable("pay_checkbox_checked"));
			this.page.protocolAgreed = true;
		} else {
			this.checkBox.setBackgroundDrawable(ResourceManager.getInstance(
					this.page.activity).getDrawable("pay_checkbox_unchecked"));
			this.page.protocolAgreed = false;
		}
	}
}
