package com.fentenix.pay.mobile.iapppaysecservice.payplugin.card;

import android.content.DialogInterface;
import android.widget.TextView;

final class CardTypeChoiceListener
	implements android.content.DialogInterface.OnClickListener
{

	public final void onClick(DialogInterface dialoginterface, int i)
	{
		dialoginterface.dismiss();
		((TextView)parent.spr.findViewById(android.R.id.text1)).setText(parent.styles[i]);
		parent.owner.applyCardTypeConfig(i);
		((TextView)parent.spr2.findViewById(android.R.id.text1)).setText((CharSequence)parent.owner.denoLabels.get(0));
		parent.owner.denoIndex = 0;
		parent.owner.updateHints((String)parent.owner.denoValues.get(parent.owner.denoIndex));
		String adapterString[] = new String[parent.owner.denoLabels.size()];
		for (int j = 0; j < parent.owner.denoLabels.size(); j++)
			adapterString[j] = (String)parent.owner.denoLabels.get(j);

		parent.spr2.setOnClickListener(new DenoClickListener(this, adapterString));
	}

	final CardTypeClickListener parent;

	CardTypeChoiceListener(CardTypeClickListener cardtypeclicklistener)
	{
		parent = cardtypeclicklistener;
	}
}
