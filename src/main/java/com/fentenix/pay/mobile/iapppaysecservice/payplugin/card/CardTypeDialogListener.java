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
        panel.parent.holder.handler.denoIndex = which;
        ((TextView)panel.parent.holder.titleBar.findViewById(android.R.id.text1)).setText(panel.parent.holder.handler.denoLabels.get(which));
        panel.parent.holder.handler.updateHints(
                panel.parent.holder.handler.denoValues.get(panel.parent.holder.handler.denoIndex));
    }
}
