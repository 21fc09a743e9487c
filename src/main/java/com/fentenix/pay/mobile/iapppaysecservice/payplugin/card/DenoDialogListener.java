/*
 * Handles a choice in a denomination list dialog. It closes the dialog, stores the position as the
 * owner's denoIndex, shows the label at that position in denoView's text1 view and refreshes the
 * hints with the value at that position, so denoLabels and denoValues must share one order.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.card;

import android.content.DialogInterface;
import android.widget.TextView;

final class DenoDialogListener implements DialogInterface.OnClickListener {
    final DenoClickListener panel;

    DenoDialogListener(DenoClickListener panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
        panel.parent.parent.owner.denoIndex = which;
        ((TextView)panel.parent.parent.denoView.findViewById(android.R.id.text1)).setText(panel.parent.parent.owner.denoLabels.get(which));
        panel.parent.parent.owner.updateHints(
                panel.parent.parent.owner.denoValues.get(panel.parent.parent.owner.denoIndex));
    }
}
