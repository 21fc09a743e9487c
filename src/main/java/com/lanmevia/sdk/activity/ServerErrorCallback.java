/*
 * Re-enables the page's get-code button when the server-error dialog from PayResponseCallback is
 * confirmed, so another code can be requested.
 */
package com.lanmevia.sdk.activity;

import com.lanmevia.sdk.activity.dialog.DialogClickListener;

final class ServerErrorCallback extends DialogClickListener {
	final PayResponseCallback parent;

	ServerErrorCallback(PayResponseCallback callback) {
		this.parent = callback;
	}

	@Override
	public final void onAction() {
		this.parent.owner.getCodeButton.setEnabled(true);
	}
}
