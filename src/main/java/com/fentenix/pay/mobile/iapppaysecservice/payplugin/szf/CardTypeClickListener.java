/*
 * Opens a dialog listing the card type labels when the picker view is tapped; the picked row goes
 * to CardTypeDialogListener, which updates the handler and this view's text.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.szf;

import android.view.View;

final class CardTypeClickListener
    implements android.view.View.OnClickListener
{

    final SzfCardPayHandler handler;
    final String items[];
    final View view;

    CardTypeClickListener(SzfCardPayHandler handler, String items[], View view)
    {
        this.handler = handler;
        this.items = items;
        this.view = view;
    }

    @Override
    public final void onClick(View view1)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(handler.getActivity().mActivity);
        builder.setItems(items, new CardTypeDialogListener(this)).show();
    }
}
