/*
 * AppException whose user message always asks the user to update the app.
 */
package com.solnetia.hunter;

public class OutdatedVersionException extends AppException {
	public OutdatedVersionException(String detailMessage, Throwable throwable) {
		super("Please update to the latest version of the app.", detailMessage,
				throwable);
	}
}
