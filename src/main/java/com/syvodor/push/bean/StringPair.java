/*
 * Mutable holder for two strings, both null until their setters are called.
 */
package com.syvodor.push.bean;

/**
 * 字符串实体类
 */
public final class StringPair {
	private String first;
	private String second;

	public final String getFirst() {
		return first;
	}

	public final void setFirst(String first) {
		this.first = first;
	}

	public final String getSecond() {
		return second;
	}

	public final void setSecond(String second) {
		this.second = second;
	}

}
