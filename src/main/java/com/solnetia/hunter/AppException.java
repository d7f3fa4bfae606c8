/*
 * Abstract base exception that keeps a user-facing message apart from the detail message and cause
 * handed to BackendException.
 */
package com.solnetia.hunter;

public abstract class AppException extends BackendException {
	private final String message;

	public String getUserMessage() {
		return this.message;
	}

	public AppException(String message) {
		this.message = message;
	}

	public AppException(String message, String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
		this.message = message;
	}
}
