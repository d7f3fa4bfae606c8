package com.solnetia.hunter;

/**
 * An AppException that holds just a message.
 */
public class MessageException extends AppException {

    /**
     * Holds only the message; no cause is chained.
     */
    public MessageException(String msg) {
        super(msg);
    }
}
