/*
 * Applies a choice from the denomination list dialog. It closes the dialog, saves the position as
 * the fragment's denoIndex, writes the matching label into the row's text1 view and updates the
 * hints with the value at the same index.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.card;

import android.content.DialogInterface;
import android.widget.TextView;

final class DenoItemListener implements DialogInterface.OnClickListener {
    final DenoButtonListener parent;

    DenoItemListener(DenoButtonListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
        parent.fragment.denoIndex = which;
        ((TextView)parent.rowView.findViewById(android.R.id.text1)).setText(parent.fragment.denoLabels.get(which));
        parent.fragment.updateHints(parent.fragment.denoValues.get(parent.fragment.denoIndex));
    }
}
