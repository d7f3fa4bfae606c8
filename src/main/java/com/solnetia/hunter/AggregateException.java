/*
 * Combines a list of throwables into one exception. The static factory counts the list, joins the
 * text of each non-null error, and keeps the first non-null error as the cause.
 */
package com.solnetia.hunter;

import java.util.List;

/**
 * Thrown to capture several errors into an overall exception.
 */
public class AggregateException extends AppException {
    public AggregateException(final String summary,
            final String details, final Throwable cause) {
        super(summary, details, cause);
    }

    public static AggregateException aggregate(
            final String details,
            final String summary,
            final List errors) {
        final StringBuffer errorBuffer = new StringBuffer();
        Throwable cause = null;
        int errorCount = 0;

        if (errors != null) {
            // The count is the list size, so null entries are counted but not listed. For example,
            // a list of one error and one null gives "ERRORS (2)" followed by a single bracketed
            // entry.
            errorCount = errors.size();
            for (Throwable error : (List<Throwable>) errors) {
                if (error != null) {
                    errorBuffer.append("  [");
                    errorBuffer.append(error.toString());
                    errorBuffer.append("]");
                    // Only the first non-null error becomes the cause; later errors survive only
                    // as text in the message.
                    if (cause == null) {
                        cause = error;
                    }
                }
            }
        }

        return new AggregateException(details,
                summary + ": ERRORS (" + errorCount + ")" + errorBuffer.toString(),
                cause);
    }
}
