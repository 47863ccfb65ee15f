/*
 * Marks one push history message as read or unread on the server and parses the reply. It logs the
 * change and builds a HistoryApi from the manager's HTTP client, its current token, the given
 * token and the cached user id. It then executes a HistoryRequest carrying the flag, key and date
 * range, and feeds the response body to HistoryResponseParser. The parsed result is discarded and
 * the callable always yields null, while network or JSON errors propagate to whoever runs it.
 */
package app.push.core;

import okhttp3.Response;
import okhttp3.ResponseBody;

import java.util.Date;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import app.push.core.api.HistoryApi;
import app.push.core.api.HistoryRequest;
import app.push.core.api.HistoryResponseParser;

public final class HistoryStatusCallable implements Callable<Void> {
    public final PnpRegistrationManager repository;
    public final String messageId;
    public final boolean read;
    public final String token;
    public final String messageKey;
    public final Date startDate;
    /**
     * The date range is passed through to the request unchanged; nulls are not checked here.
     */
    public final Date endDate;

    public HistoryStatusCallable(PnpRegistrationManager pnpRegistrationManager, String messageId, boolean read, String token, String messageKey, Date startDate, Date endDate) {
        this.repository = pnpRegistrationManager;
        this.messageId = messageId;
        this.read = read;
        this.token = token;
        this.messageKey = messageKey;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public final Void call() throws Exception {
        String body;
        PnpRegistrationManager pnpRegistrationManager = this.repository;
        String messageId = this.messageId;
        boolean read = this.read;
        String token = this.token;
        String messageKey = this.messageKey;
        Date startDate = this.startDate;
        Date endDate = this.endDate;
        pnpRegistrationManager.logger2.debug("Setting history status for " + messageId + " to " + (read ? "read" : "unread"));
        HistoryApi api = pnpRegistrationManager.buildApiRequest(pnpRegistrationManager.okHttpClient, pnpRegistrationManager.getCurrentToken(), token, pnpRegistrationManager.getCacheString("fcm.last_registered_user_id"));
        // A missing response or body is parsed as an empty JSON object
        if (read) {
            // The read and unread paths differ only in the flag sent in the request; the reply is
            // handled the same way in both.
            Response response = api.execute(new HistoryRequest(api, messageId, true, messageKey, startDate, endDate));
            if (response != null) {
                ResponseBody responseBody = response.body();
                // string() reads the whole body into memory; a response with no body takes the
                // fallback below.
                String bodyString = responseBody != null ? responseBody.string() : null;
                if (bodyString != null) {
                    body = bodyString;
                    HistoryResponseParser.parse(new JSONObject(body));
                    return null;
                }
            }
            // Parsing an empty object keeps a missing body from failing with a JSONException,
            // though a body that is not valid JSON still throws.
            body = "{}";
            HistoryResponseParser.parse(new JSONObject(body));
            return null;
        }
        Response response = api.execute(new HistoryRequest(api, messageId, false, messageKey, startDate, endDate));
        if (response != null) {
            ResponseBody responseBody = response.body();
            String bodyString = responseBody != null ? responseBody.string() : null;
            if (bodyString != null) {
                body = bodyString;
                HistoryResponseParser.parse(new JSONObject(body));
                return null;
            }
        }
        body = "{}";
        HistoryResponseParser.parse(new JSONObject(body));
        return null;
    }
}
