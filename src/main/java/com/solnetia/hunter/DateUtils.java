/*
 * Static helpers that read date and time attributes from JSON, always parsed in GMT, and that read
 * an HTTP entity or an input stream fully into a string.
 */
package com.solnetia.hunter;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class DateUtils {

    /**
     * Reads a required string attribute as a GMT time of day; an empty string gives null, and a
     * parse failure becomes a JSONException carrying the offending text.
     */
    public static Date getTime(final JSONObject object,
                               final String attr) throws JSONException {
        final String timeText;
        // getString throws JSONException when the attribute is missing.
        timeText = object.getString(attr);
        Date result = null;
        try {
            result = parseTime(timeText);
        } catch (ParseException e) {
            throw new JSONException("Invalid time string: " + timeText
                    + ". " + e.getMessage());
        }
        return result;
    }

    /**
     * Returns the date at the given attribute location, or null if the value is empty.
     *
     * @param object JSON context object
     * @param attr   field to read
     * @return the date for the field
     * @throws JSONException on parse error
     */
    public static Date getDate(final JSONObject object,
                               final String attr, final boolean includeTime)
            throws JSONException {
        final String timeText;
        timeText = object.getString(attr);
        Date result;
        try {
            result = parseDate(timeText, includeTime);
        } catch (ParseException e) {
            throw new JSONException("Invalid date string: " + timeText
                    + ". " + e.getMessage());
        }
        return result;
    }

    /**
     * A new SimpleDateFormat is built on each call because instances are not thread-safe. With
     * includeTime the text needs date, a literal T, a time and a literal Z, which is matched as
     * text and not as a zone; without it only year, month and day. Both are read as GMT, and
     * trailing text after a match is ignored by parse.
     */
    public static Date parseDate(String isoText, boolean includeTime) throws ParseException {
        Date result;
        if (isoText != null && isoText.length() != 0) {
            SimpleDateFormat dateParser;
            if (includeTime) {
                dateParser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            } else {
                dateParser = new SimpleDateFormat("yyyy-MM-dd");
            }
            dateParser.setTimeZone(GMT);
            result = dateParser.parse(isoText);
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Parses a GMT time of day, or returns null if the text is null or empty.
     *
     * @return the parsed time
     * @throws ParseException on parse error
     */
    public static Date parseTime(String isoText) throws ParseException {
        Date result;
        if (isoText != null && isoText.length() != 0) {
            SimpleDateFormat timeParser = new SimpleDateFormat("HH:mm:ss");
            timeParser.setTimeZone(GMT);
            // The result is that time of day on the epoch day in GMT, so "01:30:00" gives
            // 5,400,000 milliseconds.
            result = timeParser.parse(isoText);
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Closes the entity's stream even when reading fails; any Throwable is rethrown unchanged.
     */
    public static String readString(HttpEntity entity) throws IOException {
        try {
            InputStream content = entity.getContent();
            try {
                return readStream(content);
            } finally {
                content.close();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Decodes with the platform default charset and leaves the stream open, since readString
     * closes it. The loop stops at end of stream, when read returns -1.
     */
    public static String readStream(InputStream is) throws IOException {
        StringBuffer sb = new StringBuffer();
        Reader reader = new InputStreamReader(new BufferedInputStream(is));

        char[] buf = new char[1024];
        for (; ; ) {
            int read = reader.read(buf, 0, buf.length);
            if (read <= 0) {
                break;
            }
            sb.append(buf, 0, read);
        }

        return sb.toString();
    }

    /**
     * Throws t unchanged without wrapping: after erasure the cast to T is unchecked, so checked
     * exceptions pass through. The RuntimeException return type only lets callers write "throw
     * rethrow(t)"; the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Symbolic name for Greenwich Mean Time, for handling UTC dates.
     */
    public static final TimeZone GMT = TimeZone.getTimeZone("GMT");

}
