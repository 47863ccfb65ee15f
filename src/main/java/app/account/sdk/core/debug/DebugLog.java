package app.account.sdk.core.debug;

/**
 * The login SDK's debug log: text kept in memory, read when a failure is reported.
 */
public final class DebugLog {

    public static final StringBuilder buffer = new StringBuilder();

    private DebugLog() {
    }
}
