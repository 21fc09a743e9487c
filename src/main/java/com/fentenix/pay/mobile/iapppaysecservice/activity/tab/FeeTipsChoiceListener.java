/*
 * Applies a choice made in the fee dialog. It stores the picked index in sprPos so the next dialog
 * opens on it, then refreshes the tab's fee items.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.tab;

import android.content.DialogInterface;

class FeeTipsChoiceListener implements DialogInterface.OnClickListener {

    final FeeChoiceClickListener listener;

    FeeTipsChoiceListener(FeeChoiceClickListener listener) {
        this.listener = listener;
    }

    public void onClick(DialogInterface dialog, int which) {
        listener.tab.sprPos = which;
        listener.tab.selectFeeItems(which, listener.feeTipsArray, listener.tab.fee);
        // Single-choice items do not close the dialog by themselves, so it is dismissed here.
        dialog.dismiss();
    }
}
