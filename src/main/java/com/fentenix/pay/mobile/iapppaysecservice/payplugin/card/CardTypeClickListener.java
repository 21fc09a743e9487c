/*
 * Opens a single-choice dialog of card type titles with the handler's cardTypeIndex preselected.
 * The choice goes to CardTypeChoiceListener, which uses the handler and both selector views kept
 * here.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.card;

import android.app.AlertDialog;
import android.view.View;

final class CardTypeClickListener implements android.view.View.OnClickListener {

	CardTypeClickListener(CardPayHandler owner, String styles[], View cardTypeView,
			View denoView) {
		this.owner = owner;
		this.styles = styles;
		this.cardTypeView = cardTypeView;
		this.denoView = denoView;
	}

	public final void onClick(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				owner.getActivity().mActivity);
		builder.setSingleChoiceItems(styles, owner.cardTypeIndex,
				new CardTypeChoiceListener(this));
		builder.show();
	}

	final CardPayHandler owner;
	final String styles[];
	final View cardTypeView;
	final View denoView;
}
