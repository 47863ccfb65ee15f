package app.push.sdk.android.core.history;

/**
 * One message of the push platform's history for the member: its request id, the message's data
 * (JSON), the device it went to, when it was sent (ms since the epoch) and whether it was read.
 */
public class PushRecord {
    public String requestId;
    public String data;
    public String device;
    public String deviceName;
    public long registerDate;
    public PushStatus status;
}
