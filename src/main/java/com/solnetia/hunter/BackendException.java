/*
 * Abstract unchecked base exception, built either empty or from a message and a cause.
 */
package com.solnetia.hunter;

public abstract class BackendException extends RuntimeException {

    public BackendException() {
        super();
    }

    public BackendException(String msg, Throwable t) {
        super(msg, t);
    }
}
