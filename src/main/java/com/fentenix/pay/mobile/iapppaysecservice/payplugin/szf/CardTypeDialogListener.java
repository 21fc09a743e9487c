/*
 * Applies a card type picked in the dialog: the row index selects the id, name and label from the
 * handler's parallel lists, and the label is shown in the picker view's text1 field.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.szf;

import android.content.DialogInterface;
import android.widget.TextView;

final class CardTypeDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final CardTypeClickListener parent;

    CardTypeDialogListener(CardTypeClickListener parent)
    {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i)
    {
        parent.handler.cardTypeId = (String)parent.handler.cardTypeIds.get(i);
        parent.handler.cardTypeName = (String)parent.handler.cardTypeNames.get(i);
        String s = (String)parent.handler.cardTypeLabels.get(i);
        ((TextView)parent.view.findViewById(android.R.id.text1)).setText(s);
    }
}
