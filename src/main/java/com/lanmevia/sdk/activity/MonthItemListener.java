/*
 * Handles a pick in the month dialog by copying the chosen month string into the label and into
 * the page's month field.
 */
package com.lanmevia.sdk.activity;

import android.content.DialogInterface;

final class MonthItemListener implements DialogInterface.OnClickListener {
    MonthItemListener(MonthClickListener monthClick) {
        this.parent = monthClick;
    }

    @Override
    public final void onClick(DialogInterface dialog, int item) {
        // selectedItem is shared with the year dialog, so it holds the index from whichever list
        // was picked last.
        this.parent.owner.selectedItem = item;
        this.parent.label.setText(this.parent.months[this.parent.owner.selectedItem]);
        this.parent.owner.month = this.parent.months[this.parent.owner.selectedItem];
        dialog.dismiss();
    }

    final MonthClickListener parent;
}
