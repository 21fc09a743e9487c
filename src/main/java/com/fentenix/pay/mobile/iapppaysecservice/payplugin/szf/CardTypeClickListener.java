package com.fentenix.pay.mobile.iapppaysecservice.payplugin.szf;

import android.view.View;

final class CardTypeClickListener
    implements android.view.View.OnClickListener
{

    final SzfCardPayHandler handler;
    final String items[];
    final View view;

    CardTypeClickListener(SzfCardPayHandler szfcardpayhandler, String as[], View view1)
    {
        handler = szfcardpayhandler;
        items = as;
        view = view1;
    }

    @Override
    public final void onClick(View view1)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(handler.getActivity().mActivity);
        builder.setItems(items, new CardTypeDialogListener(this)).show();
    }
}
