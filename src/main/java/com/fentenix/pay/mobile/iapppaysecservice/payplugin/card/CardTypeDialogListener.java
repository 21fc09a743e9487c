package com.fentenix.pay.mobile.iapppaysecservice.payplugin.card;

import android.content.DialogInterface;
import android.widget.TextView;

final class CardTypeDialogListener implements DialogInterface.OnClickListener {
    final DenoClickListener panel;

    CardTypeDialogListener(DenoClickListener panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
        panel.parent.parent.owner.denoIndex = which;
        ((TextView)panel.parent.parent.spr2.findViewById(android.R.id.text1)).setText(panel.parent.parent.owner.denoLabels.get(which));
        panel.parent.parent.owner.updateHints(
                panel.parent.parent.owner.denoValues.get(panel.parent.parent.owner.denoIndex));
    }
}
