/*
 * Dialog button listener that forwards the click to the dismissPD method of the PayResultTask
 * fixed at construction.
 */
package com.fentenix.pay.mobile.iapppaysecservice.paycallback;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

final class DismissDialogClickListener extends DialogClickListener {

    final PayResultTask owner;

    DismissDialogClickListener(PayResultTask task){
        super();
        owner = task;
    }

    @Override
    public final void onDlgClick(View view) {
        owner.dismissPD();
    }
}
