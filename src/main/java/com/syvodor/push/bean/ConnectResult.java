package com.syvodor.push.bean;

/**
 * 连接服务器的回复实体类
 */
public final class ConnectResult {
	private String deviceId;
	private String ip;
	private String isUpdate;
	private int port;
	private int result;

	public final String getDeviceId() {
		return deviceId;
	}

	public final void setPort(int port) {
		this.port = port;
	}

	public final void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public final String getIsUpdate() {
		return isUpdate;
	}

	public final void setResult(int result) {
		this.result = result;
	}

	public final String getIp() {
		return ip;
	}
	public final int getPort() {
		return port;
	}
	public final void setIp(String ip) {
		this.ip = ip;
	}

	public final int getResult() {
		return result;
	}

	public final void setIsUpdate(String isUpdate) {
		this.isUpdate = isUpdate;
	}

}
