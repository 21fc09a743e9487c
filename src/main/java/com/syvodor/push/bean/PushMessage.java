/*
 * Carries one push notification's display fields: text, link, channel, priority, badge count and
 * optional JSON extras. The extras are built only through parseExtras from a raw string, never set
 * directly.
 */
package com.syvodor.push.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送信息实体类
 */
public final class PushMessage {
	private String title;
	private String body;
	private String link;
	private String channel;
	private int priority;
	private int badgeCount;
	private JSONObject extras;

	public final String getTitle() {
		return title;
	}

	public final void setPriority(int priority) {
		this.priority = priority;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getBody() {
		return body;
	}

	public final void setBadgeCount(int badgeCount) {
		this.badgeCount = badgeCount;
	}

	public final void setBody(String body) {
		this.body = body;
	}

	public final String getLink() {
		return link;
	}

	public final void setLink(String link) {
		this.link = link;
	}

	public final String getChannel() {
		return channel;
	}

	public final void setChannel(String channel) {
		this.channel = channel;
	}

	public final int getPriority() {
		return priority;
	}

	/**
	 * A null or empty payload, or text that the JSONObject constructor rejects, leaves extras
	 * null. For example, "" or "abc" gives null, and "{\"k\":1}" gives an object with key k.
	 * Callers of getExtras must therefore handle null. Each call replaces any earlier extras.
	 */
	public final void parseExtras(String payload) {
		if (payload != null && payload.length() > 0) {
			try {
				this.extras = new JSONObject(payload);
			} catch (JSONException e) {
				this.extras = null;
			}
		} else {
			this.extras = null;
		}
	}

	public final int getBadgeCount() {
		return badgeCount;
	}

	public final JSONObject getExtras() {
		return extras;
	}

}
