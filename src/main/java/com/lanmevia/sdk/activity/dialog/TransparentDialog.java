/*
 * A Dialog whose window background is transparent, so only the content view's own drawables show.
 */
package com.lanmevia.sdk.activity.dialog;

import android.app.Activity;
import android.app.Dialog;

public final class TransparentDialog extends Dialog {
	public TransparentDialog(Activity context) {
		super(context);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}
}
