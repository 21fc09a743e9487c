/*
 * Opens a page in a web view when clicked: it shows the page's progress dialog and dialog layout,
 * finds the view with id "webview" under the stored root view, saves it in the shared static
 * field, enables JavaScript, loads the stored URL and attaches a PageTimeoutWebViewClient that
 * times the load.
 */
package com.lanmevia.sdk.activity;

import android.view.View;
import android.webkit.WebView;

import com.lanmevia.sdk.activity.res2jar.ResourceManager;

final class LoadPageClickListener implements View.OnClickListener {
	final BankCardPage page;
	
	final View rootView;
	
	final String url;

	LoadPageClickListener(BankCardPage page, View rootView, String url) {
		this.page = page;
		this.rootView = rootView;
		this.url = url;
	}

	@Override
	public final void onClick(View v) {
		// Any exception raised in these steps is caught and ignored.
		try {
			BankCardPage.showProgressDialog(this.page);
			BankCardPage.dialogLayout.setVisibility(View.VISIBLE);
			ResourceManager.getInstance(this.page.activity);
			WebView webview = (WebView) this.rootView
					.findViewById(ResourceManager.getId("webview"));
			BankCardPage.webView = webview;
			BankCardPage.webView.getSettings().setJavaScriptEnabled(true);
			BankCardPage.webView.loadUrl(this.url);

			BankCardPage.webView.setWebViewClient(new PageTimeoutWebViewClient(this));
		} catch (Exception exception) {
		}
	}
}
