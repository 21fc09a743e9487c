/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package com.syvodor.push.exception;

/**
 * 推送异常实体类
 */
public class PushException extends Exception {

	public PushException(String detailMessage) {
		super(detailMessage);
	}
}
