/*
 * Handles a pick in the year dialog, keeping only a two-character slice of the chosen entry for
 * both the label and the page's year field.
 */
package com.lanmevia.sdk.activity;

import android.content.DialogInterface;

final class YearItemListener implements DialogInterface.OnClickListener {
    YearItemListener(YearClickListener yearClick) {
        this.parent = yearClick;
    }

    @Override
    public final void onClick(DialogInterface dialog, int item) {
        this.parent.owner.selectedItem = item;
        // substring(2, 4) keeps the third and fourth characters, so a four-digit entry keeps its
        // last two digits; an entry shorter than four characters throws
        // StringIndexOutOfBoundsException.
        this.parent.label.setText(this.parent.years[this.parent.owner.selectedItem].substring(2, 4));
        this.parent.owner.year = this.parent.years[this.parent.owner.selectedItem].substring(2, 4);
        dialog.dismiss();
    }

    final YearClickListener parent;
}
