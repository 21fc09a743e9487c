/*
 * On the more-pay click, reports event 1205 with the pay types currently offered, then event 1301.
 * It then has the tab show the whole pay list.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.tab;

import android.view.View;

import com.fentenix.pay.stats.EventTracker;

class MorePayClickListener implements View.OnClickListener {

    final AMainTab tab;

    MorePayClickListener(AMainTab tab) {
        this.tab = tab;
    }

    public void onClick(View v) {
        String payTypeList = "";
        if (tab.mAct.fastPaytypeSchema != null) {
            // A non-null fastPaytypeSchema takes precedence, and only its code is reported.
            payTypeList += tab.mAct.fastPaytypeSchema.payAccount;
        } else {
            if (!tab.mAct.firstTypeList.isEmpty()) {
                String typeList = "";
                for (String type : tab.mAct.firstTypeList) {
                    typeList += "#" + type;
                }
                // Drops the leading '#', so [1, 4] builds #1#4 and is trimmed to 1#4. An empty
                // list skips this branch and reports an empty string.
                typeList = typeList.substring(1);
                payTypeList += typeList;
            }
        }
        EventTracker.getInstance(tab.mAct.mActivity).track(1205, payTypeList);
        EventTracker.getInstance(tab.mAct.mActivity).track(1301);
        tab.displayWholePayList();
    }

}
