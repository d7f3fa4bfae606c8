package com.solnetia.hunter;

/**
 * Error asking the user to update to the latest version of the app.
 */
public class VersionUpdateException extends AppException {
    /**
     * Initialize an instance.
     * @param details additional details for debugging
     * @param cause root cause
     */
    public VersionUpdateException(final String details, final Throwable cause) {
        // The message shown to the user is fixed; only details and cause vary per call.
        super("Please update to the latest version of the app.", details, cause);
    }
}
