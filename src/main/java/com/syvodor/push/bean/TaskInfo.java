package com.syvodor.push.bean;

/**
 * 任务信息实体类
 */
public final class TaskInfo {
	private String name;
	private String tag;
	private String path;
	private int priority;
	private int timeout;

	public final String getName() {
		return name;
	}

	public final void setPriority(int priority) {
		this.priority = priority;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getPath() {
		return path;
	}

	public final void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public final String getTag() {
		return tag;
	}
	public final int getPriority() {
		return priority;
	}
	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final int getTimeout() {
		return timeout;
	}

	public final void setPath(String path) {
		this.path = path;
	}

}
