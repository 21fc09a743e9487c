package com.syvodor.push.bean;

import android.content.Context;

/**
 * 下载提示：推送来的应用下载（对话框的文字、文件名、地址、是否自动安装）
 */
public final class DownloadOffer {
	private Context context;
	private String title;
	private String message;
	private String confirmText;
	private String cancelText;
	private String fileName;
	private boolean autoInstall;
	private String url;

	public final Context getContext() {
		return context;
	}

	public final void setContext(Context context) {
		this.context = context;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getTitle() {
		return title;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final String getMessage() {
		return message;
	}

	public final void setConfirmText(String confirmText) {
		this.confirmText = confirmText;
	}

	public final String getConfirmText() {
		return confirmText;
	}

	public final void setCancelText(String cancelText) {
		this.cancelText = cancelText;
	}

	public final String getCancelText() {
		return cancelText;
	}

	public final void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public final String getFileName() {
		return fileName;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final void setAutoInstall(boolean autoInstall) {
		this.autoInstall = autoInstall;
	}

	public final boolean getAutoInstall() {
		return autoInstall;
	}

	public final String getUrl() {
		return url;
	}

}
