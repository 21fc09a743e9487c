/*
 * Starts payment with the account bound to this phone-layout button. The pay type string is just
 * that account's code, with no other codes joined by '#'.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.tab;

import android.view.View;

import com.fentenix.pay.mobile.model.PayAccount;
import com.fentenix.pay.mobile.iapppaysecservice.activity.APayButtonClickListener;

class PhonePayButtonClickListener implements View.OnClickListener {

    final AMainTab tab;
    final PayAccount paytypeSchema;

    PhonePayButtonClickListener(AMainTab tab, PayAccount paytypeSchema) {
        this.tab = tab;
        this.paytypeSchema = paytypeSchema;
    }

    public void onClick(View v) {
        APayButtonClickListener.onClick(tab, paytypeSchema, paytypeSchema.payAccount + "");
    }

}
