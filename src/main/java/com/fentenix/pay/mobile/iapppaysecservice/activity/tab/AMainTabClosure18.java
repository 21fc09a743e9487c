package com.fentenix.pay.mobile.iapppaysecservice.activity.tab;

import android.view.View;

class AMainTabClosure18 implements View.OnClickListener {

    final AMainTab tab;

    AMainTabClosure18(AMainTab tab) {
        this.tab = tab;
    }

    public void onClick(View v) {
        tab.goTab(tab.TAB_ACCOUNT);
    }

}
