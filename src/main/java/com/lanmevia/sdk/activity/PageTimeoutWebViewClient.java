/*
 * Times page loads in the web view opened by LoadPageClickListener, using the owning page's timer
 * field, which it shares with PageTimeoutTask. A page start installs a new timer holding a timeout
 * task for timeoutMillis; a finished page or an error dismisses the progress dialog and stops that
 * timer, so the task fires only when neither arrives in time.
 */
package com.lanmevia.sdk.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Timer;

final class PageTimeoutWebViewClient extends WebViewClient {
	
	final LoadPageClickListener parent;

	PageTimeoutWebViewClient(LoadPageClickListener listener) {
		this.parent = listener;
	}
	
	@Override
	public final void onPageFinished(WebView webView, String url) {
		this.parent.page.progressDialog.dismiss();
		this.parent.page.timer.cancel();
		this.parent.page.timer.purge();
		super.onPageFinished(webView, url);
	}

	@Override
	public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
		// Starts the load timeout (a redirect's start cancels the one before); it is cancelled when the page finishes or fails
		if (this.parent.page.timer != null) {
			this.parent.page.timer.cancel();
		}
		// A cancelled Timer rejects new tasks, so a fresh one is created on every start.
		this.parent.page.timer = new Timer();
		PageTimeoutTask task = new PageTimeoutTask(this);
		this.parent.page.timer.schedule(task, this.parent.page.timeoutMillis);
	}

	@Override
	public final void onReceivedError(WebView webView, int errorCode,
			String description, String failingUrl) {
		this.parent.page.progressDialog.dismiss();
		this.parent.page.timer.cancel();
		this.parent.page.timer.purge();
		super.onReceivedError(webView, errorCode, description, failingUrl);
	}
}
