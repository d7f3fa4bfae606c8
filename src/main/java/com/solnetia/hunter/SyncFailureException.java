package com.solnetia.hunter;

/**
 * Base class for errors detected during an attempted synchronization
 * operation.
 */
public abstract class SyncFailureException extends SyncException {
    /**
     * Creates an instance.
     */
    public SyncFailureException() {
    }

    /**
     * Creates an instance with the message and cause.
     * @param message optional message
     * @param cause underlying cause, or null if none
     */
    public SyncFailureException(final String message, final Throwable cause) {
        // Abstract intermediate type; catching it covers failed sync attempts such as
        // SyncTimeoutException.
        super(message, cause);
    }
}
