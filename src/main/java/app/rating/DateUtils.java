/*
 * Static date helpers: a strict format check, reading the RFC 1123 Date header with the current
 * time as fallback, and testing CachedDate.sCurrentDate against a range.
 */
package app.rating;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class DateUtils {
    public static final DateFormat RFC_1123_FORMAT = new SimpleDateFormat(
            "EEE, d MMM yyyy HH:mm:ss z", Locale.US);

    public static boolean isNullOrEmpty(String s) {
        return !(s != null && s.length() != 0);
    }

    /**
     * Null or empty input skips parsing and counts as valid. setLenient(false) is applied to the
     * caller's own format object.
     */
    public static boolean isValidDate(String dateStr, SimpleDateFormat format) {
        boolean validDate = false;
        try {
            if (!isNullOrEmpty(dateStr)) {
                format.setLenient(false);
                format.parse(dateStr);
            }
            validDate = true;

        } catch (ParseException ex) {
            validDate = false;
        }
        return validDate;
    }

    public static Date parseServerDate(Map<String, String> headers) {
        Date serverDate;
        try {
            // A missing header passes null to parse. The NullPointerException is caught like a
            // ParseException, so the result is never null.
            serverDate = RFC_1123_FORMAT.parse(headers.get("Date"));
        } catch (ParseException | NullPointerException ex) {
            serverDate = new Date();
        }
        return serverDate;

    }

    public static Date parseHeaderDate(Map<String, String> headers) {
        return parseServerDate(headers);
    }

    public static boolean isCurrentBetween(Date startDate, Date endDate) {
        // Both bounds are exclusive, and CachedDate.sCurrentDate must be set before this is
        // called.
        return CachedDate.sCurrentDate.after(startDate) && CachedDate.sCurrentDate.before(endDate);
    }
}
