package lib.shared.core.point.data.util;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * The string, or "" for null.
     */
    public static String orEmpty(String string) {
        return string == null ? "" : string;
    }
}
