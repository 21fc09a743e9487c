/*
 * Opens a single-choice dialog that lists the fee tip strings, with the tab's current sprPos
 * preselected. FeeTipsChoiceListener handles the pick and reads this listener's tab and array
 * back.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.tab;

import android.app.AlertDialog;
import android.view.View;

class FeeChoiceClickListener implements View.OnClickListener {

    final AMainTab tab;
    final String[] feeTipsArray;

    FeeChoiceClickListener(AMainTab tab, String[] feeTipsArray) {
        this.tab = tab;
        this.feeTipsArray = feeTipsArray;
    }

    public void onClick(View v) {
        new AlertDialog.Builder(tab.mAct.mActivity).setSingleChoiceItems(
                feeTipsArray, tab.sprPos, new FeeTipsChoiceListener(this)).show();
    }


}
