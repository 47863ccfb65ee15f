package app.sms.auth;

/**
 * Pairs one config with the queue its requests go to; both are fixed.
 */
public class AuthClient implements AuthClientApi {
    public final SmsAuthConfig client;

    // Request Queue Object
    public final e.a.c.p queue;

    public AuthClient(SmsAuthConfig client, e.a.c.p queue) {
        this.client = client;
        this.queue = queue;
    }
}
