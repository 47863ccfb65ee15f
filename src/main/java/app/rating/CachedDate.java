package app.rating;

import java.util.Date;

/**
 * Null until assigned; isCurrentBetween throws NullPointerException before then.
 */
public class CachedDate {
    // Current date, compared with start and end dates in DateUtils.isCurrentBetween.
    public static Date sCurrentDate;
}
