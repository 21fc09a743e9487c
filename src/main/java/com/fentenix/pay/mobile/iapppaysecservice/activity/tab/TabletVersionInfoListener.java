/*
 * Long-pressing opens a 版本信息 dialog. Its text is V3.2.60, the device version tag and tab.mAct.acid
 * joined by underscores, and a 确定 button dismisses it.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.tab;

import android.app.AlertDialog;
import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceInfo;

class TabletVersionInfoListener implements View.OnLongClickListener {

    final AMainTab tab;

    TabletVersionInfoListener(AMainTab tab) {
        this.tab = tab;
    }

    public boolean onLongClick(View v) {
        AlertDialog.Builder mDialog = new AlertDialog.Builder(tab.mAct.mActivity);
        mDialog.setTitle("版本信息");
        String appBuildTime = "V3.2.60";
        mDialog.setMessage(appBuildTime + "_" + DeviceInfo.getVersionTag(tab.mAct.mActivity) + "_"
                + tab.mAct.acid);
        mDialog.setNegativeButton("确定", null);
        AlertDialog alert = mDialog.create();
        alert.show();
        // Returning false does not consume the long press, so a click may still be delivered for
        // the same touch.
        return false;
    }

}
