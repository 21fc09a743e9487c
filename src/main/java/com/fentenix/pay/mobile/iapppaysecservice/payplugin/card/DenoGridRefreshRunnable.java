/*
 * Resets the denomination selection to the first cell. It sets denoIndex to 0, calls
 * resetDenoStyles on the handler, then gives child 0 the same colours a selected cell gets in the
 * item listener.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.card;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;

final class DenoGridRefreshRunnable implements Runnable {
    final CardPayHandler fragment;

    DenoGridRefreshRunnable(CardPayHandler fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {

        // denoIndex is set before restyling so the stored index matches the cell highlighted
        // below.
        fragment.denoIndex = 0;
        fragment.resetDenoStyles();
        View tabRow = fragment.denoGrid.getChildAt(0);
        View button = tabRow.findViewById(ResUtils.getId("btn"));
        TextView label = (TextView) tabRow.findViewById(ResUtils.getId("text"));
        button.setBackgroundColor(Color.parseColor("#fec10a"));
        label.setTextColor(Color.parseColor("#ffffff"));
    }
}
