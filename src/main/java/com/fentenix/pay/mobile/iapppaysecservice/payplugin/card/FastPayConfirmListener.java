package com.fentenix.pay.mobile.iapppaysecservice.payplugin.card;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

final class FastPayConfirmListener extends DialogClickListener {
    final CardSubmitListener outer;
    final int deno;

    FastPayConfirmListener(CardSubmitListener outer, int deno) {
        this.outer = outer;
        this.deno = deno;
    }

    @Override
    public final void onDlgClick(View view) {
        outer.fragment.orderInfo.amount = deno;
        outer.fragment.minDeno = outer.fragment.orderInfo.amount
                - outer.fragment.orderInfo.price;
        outer.fragment.submitCardPay();
    }
}
