/*
 * Runs when the confirmation dialog opened by CardPayClickListener is accepted. It records the
 * denomination as the order amount, keeps the surplus over the price in minDeno and then submits
 * the card payment.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.card;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

final class FastPayDenoConfirmListener extends DialogClickListener {
    final CardPayClickListener payClickListener;
    final int deno;

    FastPayDenoConfirmListener(CardPayClickListener payClickListener, int deno) {
        this.payClickListener = payClickListener;
        this.deno = deno;
    }

    @Override
    public final void onDlgClick(View view) {
        // The order matters because minDeno reads the amount just written; for example, deno 5000
        // with price 3000 gives minDeno 2000.
        payClickListener.fragment.orderInfo.amount = deno;
        payClickListener.fragment.minDeno = payClickListener.fragment.orderInfo.amount
                - payClickListener.fragment.orderInfo.price;
        payClickListener.fragment.submitCardPay();
    }
}
