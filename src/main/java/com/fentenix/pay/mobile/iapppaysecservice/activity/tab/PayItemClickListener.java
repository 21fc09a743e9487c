/*
 * Starts payment with an account tapped in the full pay list. The pay type string puts its code
 * first, followed by the remaining quick-pay codes joined by '#'.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.tab;

import android.view.View;

import com.fentenix.pay.mobile.model.PayAccount;
import com.fentenix.pay.mobile.iapppaysecservice.activity.APayButtonClickListener;

class PayItemClickListener implements View.OnClickListener {

    final AMainTab tab;
    final PayAccount paytypeSchema;

    PayItemClickListener(AMainTab tab, PayAccount paytypeSchema) {
        this.tab = tab;
        this.paytypeSchema = paytypeSchema;
    }

    public void onClick(View v) {
        // Removes the code from the shared firstTypeList itself, not from a copy. With [1, 4] and
        // a tap on 3, the string is 3#1#4.
        tab.mAct.firstTypeList.remove(paytypeSchema.payAccount + "");
        String payTypeList = paytypeSchema.payAccount + "";
        for (String type : tab.mAct.firstTypeList) {
            payTypeList += "#" + type;
        }

        APayButtonClickListener.onClick(tab, paytypeSchema, payTypeList);
    }
}
