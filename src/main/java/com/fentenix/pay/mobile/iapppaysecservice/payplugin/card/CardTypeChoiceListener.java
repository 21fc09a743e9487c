/*
 * Handles a choice in the card type dialog: closes it, shows the chosen title, and reloads the
 * handler's rules and labels. It then resets the denomination to the first entry, refreshes the
 * hints, and replaces the denomination listener with one built from the new labels.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.card;

import android.content.DialogInterface;
import android.widget.TextView;

final class CardTypeChoiceListener
	implements android.content.DialogInterface.OnClickListener
{

	public final void onClick(DialogInterface dialoginterface, int i)
	{
		dialoginterface.dismiss();
		((TextView)parent.cardTypeView.findViewById(android.R.id.text1)).setText(parent.styles[i]);
		// The configuration must load before denoLabels and denoValues are read just below.
		parent.owner.applyCardTypeConfig(i);
		((TextView)parent.denoView.findViewById(android.R.id.text1)).setText(parent.owner.denoLabels.get(0));
		parent.owner.denoIndex = 0;
		parent.owner.updateHints(parent.owner.denoValues.get(parent.owner.denoIndex));
		String adapterString[] = new String[parent.owner.denoLabels.size()];
		for (int j = 0; j < parent.owner.denoLabels.size(); j++)
			adapterString[j] = parent.owner.denoLabels.get(j);

		parent.denoView.setOnClickListener(new DenoClickListener(this, adapterString));
	}

	final CardTypeClickListener parent;

	CardTypeChoiceListener(CardTypeClickListener parent)
	{
		this.parent = parent;
	}
}
