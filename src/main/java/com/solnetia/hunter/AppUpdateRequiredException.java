/*
 * Carries a fixed prompt to update the app as its user-facing text, plus the detail message and
 * cause.
 */
package com.solnetia.hunter;

public class AppUpdateRequiredException extends AppException {
    public AppUpdateRequiredException(String message, Throwable t) {
        super("Please update to the latest version of the app.", message, t);
    }
}
