/*
 * Volley Network wrapper that passes each request to the delegate and, when the delegate throws a
 * VolleyError, writes a text report of the request, the error and any response, then rethrows the
 * same error. Successful responses are returned untouched, so callers see no difference unless a
 * request fails.
 */
package app.auth.token;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;

public class LoggingHttpStack implements Network {
    public final Network delegate;

    public LoggingHttpStack(Network network) {
        this.delegate = network;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        try {
            // Only VolleyError is caught; any other exception from the delegate passes straight
            // through.
            return this.delegate.performRequest(request);
        } catch (VolleyError error) {
            try {
                StringBuilder stringBuilder = new StringBuilder();
                String title = "Network request failed";
                stringBuilder.append(title);
                stringBuilder.append("\n-------------- REQUEST -------------");
                stringBuilder.append("\nClass:  ");
                stringBuilder.append(request.getClass().getName());
                stringBuilder.append("\nType:   ");
                String value = "UNKNOWN";
                // Maps Volley's Request.Method codes to names, e.g. 1 gives "POST"; a code outside
                // -1..7 keeps "UNKNOWN".
                switch (request.getMethod()) {
                    case -1:
                        value = "DEPRECATED_GET_OR_POST";
                        break;
                    case 0:
                        value = "GET";
                        break;
                    case 1:
                        value = "POST";
                        break;
                    case 2:
                        value = "PUT";
                        break;
                    case 3:
                        value = "DELETE";
                        break;
                    case 4:
                        value = "HEAD";
                        break;
                    case 5:
                        value = "OPTIONS";
                        break;
                    case 6:
                        value = "TRACE";
                        break;
                    case 7:
                        value = "PATCH";
                        break;
                    default:
                        break;
                }
                stringBuilder.append(value);
                stringBuilder.append("\nUrl:    ");
                stringBuilder.append(request.getUrl());
                stringBuilder.append("\nHeader: ");
                stringBuilder.append(request.getHeaders());
                stringBuilder.append("\nBody: ");
                // value is reset here and reused below, so a response with null data is reported
                // with an empty body.
                value = "";
                // Bodies are decoded as UTF-8 regardless of the request's content type.
                stringBuilder.append(request.getBody() == null ? value : new String(request.getBody(), "UTF-8"));
                stringBuilder.append("\n-------------- ERROR ---------------");
                stringBuilder.append("\nClass:  ");
                stringBuilder.append(error.getClass().getName());
                stringBuilder.append("\nMessage:");
                stringBuilder.append(error.getMessage());
                // Errors without a response, such as a timeout or no connection, get no RESPONSE
                // section.
                if (error.networkResponse != null) {
                    stringBuilder.append("\n------------- RESPONSE -------------");
                    stringBuilder.append("\nStatus: ");
                    stringBuilder.append(error.networkResponse.statusCode);
                    stringBuilder.append("\nHeader: ");
                    stringBuilder.append(error.networkResponse.headers);
                    stringBuilder.append("\nBody:   ");
                    if (error.networkResponse.data != null) {
                        value = new String(error.networkResponse.data, "UTF-8");
                    }
                    stringBuilder.append(value);
                }
                stringBuilder.toString();
            } catch (UnsupportedEncodingException ignored) {
            }
            // Rethrowing the caught error keeps its type and networkResponse intact for Volley's
            // retry and error handling.
            throw error;
        }
    }
}
