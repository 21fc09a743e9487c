/*
 * Opens a list dialog of the given denomination items on click. The chosen position goes to
 * DenoItemListener, which uses this object's fragment and rowView to store the index and update
 * the row's text.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.card;

import android.app.AlertDialog;
import android.view.View;

final class DenoButtonListener implements View.OnClickListener {
    final CardPayHandler fragment;
    final String[] items;
    final View rowView;

    DenoButtonListener(CardPayHandler fragment, String[] items, View rowView) {
        this.fragment = fragment;
        this.items = items;
        this.rowView = rowView;
    }

    @Override
    public final void onClick(View view) {
        new AlertDialog.Builder(fragment.getActivity().mActivity)
                .setItems(items, new DenoItemListener(this))
                .show();
    }
}
