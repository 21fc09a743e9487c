/*
 * Re-enables the page's get-code button when the network-failure dialog raised by
 * PayResponseCallback is confirmed.
 */
package com.lanmevia.sdk.activity;

import com.lanmevia.sdk.activity.dialog.DialogClickListener;

final class NetworkFailCallback extends DialogClickListener {
	
	final PayResponseCallback parent;

	NetworkFailCallback(PayResponseCallback callback) {
		this.parent = callback;
	}

	@Override
	public final void onAction() {
		this.parent.owner.getCodeButton.setEnabled(true);
	}
}
