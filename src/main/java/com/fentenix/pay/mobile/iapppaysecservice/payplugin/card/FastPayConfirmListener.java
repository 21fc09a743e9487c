/*
 * Runs when the confirmation dialog opened by CardSubmitListener is accepted. It sets the order
 * amount to the chosen denomination, stores amount minus price as minDeno and submits the card
 * payment.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.card;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

final class FastPayConfirmListener extends DialogClickListener {
    final CardSubmitListener submitListener;
    final int deno;

    FastPayConfirmListener(CardSubmitListener submitListener, int deno) {
        this.submitListener = submitListener;
        this.deno = deno;
    }

    @Override
    public final void onDlgClick(View view) {
        // amount must be set first because minDeno is computed from it; for example, deno 10000
        // with price 6000 leaves minDeno 4000.
        submitListener.fragment.orderInfo.amount = deno;
        submitListener.fragment.minDeno = submitListener.fragment.orderInfo.amount
                - submitListener.fragment.orderInfo.price;
        submitListener.fragment.submitCardPay();
    }
}
