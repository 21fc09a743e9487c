package com.fentenix.pay.mobile.iapppaysecservice.payplugin.card;

import android.app.AlertDialog;
import android.view.View;

final class CardTypeClickListener implements android.view.View.OnClickListener {

	CardTypeClickListener(CardPayHandler cardPayFragment, String as[], View view,
			View view1) {
		owner = cardPayFragment;
		styles = as;
		spr = view;
		spr2 = view1;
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
	final View spr;
	final View spr2;
}
