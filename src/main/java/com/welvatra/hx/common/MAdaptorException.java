/*
 * Checked exception raised when a request body cannot be built; it keeps the underlying cause.
 */
package com.welvatra.hx.common;

/**
 * 服务端请求无法发出时的异常
 */
public class MAdaptorException extends Exception {
	private static final long serialVersionUID = 1L;

	public MAdaptorException(String message, Throwable cause) {
		super(message, cause);
	}
}
