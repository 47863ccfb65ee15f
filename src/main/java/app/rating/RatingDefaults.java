/*
 * Mutable static rating defaults, left unassigned here, so they start at false and zero.
 */
package app.rating;

public final class RatingDefaults {
    public static boolean defaultEnabled;
    public static int defaultMinFrequency;
    public static int defaultDuration;
    public static long defaultTimestamp;
}
