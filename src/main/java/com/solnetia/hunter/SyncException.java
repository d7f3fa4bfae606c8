package com.solnetia.hunter;

/**
 * Base class for errors detected during a synchronization operation.
 */
public abstract class SyncException extends BackendException {
    /**
     * Creates an instance.
     */
    public SyncException() {
    }

    /**
     * Creates an instance with the message and cause.
     * @param message optional message
     * @param cause underlying cause, or null if none
     */
    public SyncException(final String message, final Throwable cause) {
        // Abstract, so only subclasses are thrown; the sync service logs these as warnings and
        // retries.
        super(message, cause);
    }
}
