package com.syvodor.push.bean;

import android.content.Context;

/**
 * 推送设置实体类
 */
public final class PushSettings {
	private Context context;
	private String appKey;
	private String serverUrl;
	private String deviceId;
	private String token;
	private String userId;
	private boolean enabled;
	private String channel;

	public final Context getContext() {
		return context;
	}

	public final void setContext(Context context) {
		this.context = context;
	}

	public final void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public final String getAppKey() {
		return appKey;
	}

	public final void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public final String getServerUrl() {
		return serverUrl;
	}

	public final void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public final String getDeviceId() {
		return deviceId;
	}

	public final void setToken(String token) {
		this.token = token;
	}

	public final String getToken() {
		return token;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final String getUserId() {
		return userId;
	}

	public final void setChannel(String channel) {
		this.channel = channel;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final boolean getEnabled() {
		return enabled;
	}

	public final String getChannel() {
		return channel;
	}

}
