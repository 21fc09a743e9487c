/*
 * Starts payment with the tapped quick-pay account. The pay type string puts that account's code
 * first and appends the other quick-pay codes, each joined by '#'.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.tab;

import android.view.View;

import com.fentenix.pay.mobile.model.PayAccount;
import com.fentenix.pay.mobile.iapppaysecservice.activity.APayButtonClickListener;

import java.util.ArrayList;

class FirstPayItemClickListener implements View.OnClickListener {

    final FirstPayButtonsLayoutListener layoutListener;
    final PayAccount paytypeSchema;

    FirstPayItemClickListener(FirstPayButtonsLayoutListener layoutListener, PayAccount paytypeSchema) {
        this.layoutListener = layoutListener;
        this.paytypeSchema = paytypeSchema;
    }

    public void onClick(View v) {
        /** 把选中的支付方式编号放在最前，其余的用'#'连接在后面。 **/
        ArrayList<String> list = new ArrayList<String>();
        // Works on a copy so the shared firstTypeList keeps every code for later clicks.
        for (String type : layoutListener.tab.mAct.firstTypeList) {
            list.add(type);
        }
        list.remove(paytypeSchema.payAccount + "");

        // For firstTypeList [1, 4, 5] and a tap on 4, the result is 4#1#5.
        String payTypeList = paytypeSchema.payAccount + "";
        for (String type : list) {
            payTypeList += "#" + type;
        }

        APayButtonClickListener.onClick(layoutListener.tab, paytypeSchema, payTypeList);
    }
}
