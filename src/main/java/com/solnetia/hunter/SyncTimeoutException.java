package com.solnetia.hunter;

/**
 * Error detected during an attempted synchronization operation.
 */
public class SyncTimeoutException extends SyncFailureException {
    /**
     * Creates an instance.
     */
    public SyncTimeoutException() {
    }

    /**
     * Creates an instance with the message and cause.
     * @param message optional message
     * @param cause underlying cause, or null if none
     */
    public SyncTimeoutException(final String message, final Throwable cause) {
        // Concrete, so it can be thrown directly; the sync service logs it as a warning and
        // retries.
        super(message, cause);
    }
}
