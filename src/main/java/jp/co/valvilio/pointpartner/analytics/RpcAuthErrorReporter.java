package jp.co.valvilio.pointpartner.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports RPC authentication failures as "_rpc_auth_error" events. Each event carries a page name
 * under "pgn" and a reason under "error_code".
 */
public class RpcAuthErrorReporter {

    public final ExternalEventSender sender;

    /**
     * Instantiates a new Rpc auth error reporter.
     *
     * @param context the context used to send the events
     */
    public RpcAuthErrorReporter(Context context) {
        sender = new ExternalEventSender(context);
    }

    /**
     * Report event when RPC Authentication is turned off in the host
     *
     * @param pgnId the pgn id
     */
    public void reportAuthOff(int pgnId) {
        Map<String, String> eventDetails = new HashMap<>();
        // Ids other than 2 and 3 are reported with pgn "unknown".
        eventDetails.put("pgn", getPgnName(pgnId));
        eventDetails.put("error_code", "authentication_off");

        sender.sendEvent("_rpc_auth_error", eventDetails);
    }

    /**
     * Report event when an invalid phone number is entered by user
     */
    public void reportInvalidPhoneNumber() {
        Map<String, String> eventDetails = new HashMap<>();
        // Page id 2 is the phone entry page, so pgn is "rpc_auth_phone".
        eventDetails.put("pgn", getPgnName(2));
        eventDetails.put("error_code", "invalid_phone_number");

        sender.sendEvent("_rpc_auth_error", eventDetails);
    }

    /**
     * Report event when an invalid pin is entered by user
     */
    public void reportInvalidPinCode() {
        Map<String, String> eventDetails = new HashMap<>();
        // Page id 3 is the PIN entry page, so pgn is "rpc_auth_pin".
        eventDetails.put("pgn", getPgnName(3));
        eventDetails.put("error_code", "invalid_pin_code");

        sender.sendEvent("_rpc_auth_error", eventDetails);
    }

    /**
     * Maps a page id to the name sent in events. Any id other than 2 or 3 maps to "unknown".
     */
    public static String getPgnName(int pgnId) {
        switch (pgnId) {
            case 2:
                return "rpc_auth_phone";
            case 3:
                return "rpc_auth_pin";
            default:
                return "unknown";
        }
    }
}
