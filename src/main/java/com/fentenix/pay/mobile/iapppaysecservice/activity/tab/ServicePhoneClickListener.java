/*
 * Records event 1208, then opens the dialer with telNum filled in as a tel: URI. ACTION_DIAL shows
 * the number without placing the call.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.tab;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fentenix.pay.stats.EventTracker;

class ServicePhoneClickListener implements View.OnClickListener {

    final AMainTab tab;
    final String telNum;

    ServicePhoneClickListener(AMainTab tab, String telNum) {
        this.tab = tab;
        this.telNum = telNum;
    }

    public void onClick(View v) {
        EventTracker.getInstance(tab.mAct.mActivity).track(1208);
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telNum));
        tab.mAct.mActivity.startActivity(intent);
    }

}
