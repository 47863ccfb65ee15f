/*
 * Pairs one request configuration with the Volley queue its requests are added to; it has no
 * behavior of its own.
 */
package app.sms.auth;

import com.android.volley.RequestQueue;

public class AuthClient implements AuthClientApi {
    public final SmsAuthConfig client;

    // Request Queue Object
    public final RequestQueue queue;

    public AuthClient(SmsAuthConfig client, RequestQueue queue) {
        this.client = client;
        this.queue = queue;
    }
}
