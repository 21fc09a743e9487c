/*
 * Holds a running flag, a package name and a map that is set and read as a whole.
 * CheckConnectRecevier reads the map as package name to app key, adds an entry to it, and treats
 * every value as a String app key.
 */
package com.syvodor.push.bean;

import java.util.HashMap;

/**
 * 包名实体类
 */
public class PackageNanmeBean {
	private boolean running;
	private String packageName;
	/**
	 * Shared by reference: callers that get it through getPushMap and put entries change this
	 * bean's map.
	 */
	private HashMap pushMap;

	public final void setRunning(boolean running) {
		this.running = running;
	}

	public final void setPushMap(HashMap pushMap) {
		this.pushMap = pushMap;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final HashMap getPushMap() {
		return pushMap;
	}

	public final boolean getRunning() {
		return running;
	}

}
