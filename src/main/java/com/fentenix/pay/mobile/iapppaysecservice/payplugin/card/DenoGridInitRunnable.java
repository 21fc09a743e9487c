/*
 * Highlights the first cell of the denomination grid, giving its button a #fec10a background and
 * its text white. The grid needs a child at position 0, since getChildAt returns null otherwise
 * and the findViewById call would throw.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.card;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;

final class DenoGridInitRunnable implements Runnable {

    final CardPayHandler fragment;

    DenoGridInitRunnable(CardPayHandler fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {

        View tabRow = fragment.denoGrid.getChildAt(0);
        View button = tabRow.findViewById(ResUtils.getId("btn"));
        TextView label = (TextView) tabRow.findViewById(ResUtils.getId("text"));
        button.setBackgroundColor(Color.parseColor("#fec10a"));
        label.setTextColor(Color.parseColor("#ffffff"));
    }
}
