package app.push.sdk.android.core.history;

/**
 * Read state of a pushed message in the push platform's history ("read" or "unread" there).
 */
public enum PushStatus {
    READ,
    UNREAD;

    /**
     * The platform's value; anything but "unread" counts as read.
     */
    public static PushStatus fromValue(String value) {
        return "unread".equalsIgnoreCase(value) ? UNREAD : READ;
    }
}
