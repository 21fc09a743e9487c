package com.fentenix.pay.mobile.iapppaysecservice.activity.tab;

import android.view.View;

class AccountLabelClickListener implements View.OnClickListener {

    final AMainTab tab;

    AccountLabelClickListener(AMainTab tab) {
        this.tab = tab;
    }

    public void onClick(View v) {
        tab.goTab(tab.TAB_ACCOUNT);
    }

}
