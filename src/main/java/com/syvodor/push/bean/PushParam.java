/*
 * Serializable key/value record with three optional extras: a label, a count and a string. Because
 * value is an Object, serializing works only when the value held is itself Serializable.
 */
package com.syvodor.push.bean;

import java.io.Serializable;

/**
 * 推送参数实体类
 */
public final class PushParam implements Serializable {
	private String key;
	private Object value;
	private String label;
	private Integer count;
	private String extra;

	/**
	 * Leaves every field null, so getCount can return null, and unboxing it to int would throw.
	 */
	public PushParam() {
	}

	/**
	 * Unlike the no-arg constructor, this one sets label and extra to "" and count to 0, so only
	 * key and value can be null afterwards.
	 */
	public PushParam(String key, Object value) {
		this.key = key;
		this.value = value;
		label = "";
		count = 0;
		extra = "";
	}

	public final String getLabel() {
		return label;
	}

	public final void setCount(Integer count) {
		this.count = count;
	}

	public final void setValue(Object value) {
		this.value = value;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final Integer getCount() {
		return count;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

	public final String getExtra() {
		return extra;
	}

	public final void setKey(String key) {
		this.key = key;
	}

	public final String getKey() {
		return key;
	}

	public final Object getValue() {
		return value;
	}

}
