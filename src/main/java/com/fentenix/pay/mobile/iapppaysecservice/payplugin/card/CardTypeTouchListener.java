/*
 * Switches the card type on ACTION_DOWN. It reads the view's Integer tag as the index, updates the
 * selection, the denomination label and the grid, then resets the hints to index 0 and consumes
 * the event; other actions are not consumed.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.card;

import android.view.MotionEvent;
import android.view.View;

final class CardTypeTouchListener implements View.OnTouchListener {
    final CardPayHandler fragment;

    CardTypeTouchListener(CardPayHandler fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {

        boolean handled = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int index = (Integer)view.getTag();
            fragment.selectCardType(index);
            fragment.updateDenoLabel(index);
            fragment.refreshDenoGrid();
            fragment.setDenoHints(0);
            handled = true;
        }

        return handled;
    }
}
