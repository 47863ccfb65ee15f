/*
 * Logs a user in by posting the username, password and language as a form to a fixed login path on
 * the configured domain. It then takes one named cookie from the Set-Cookie headers and wraps it
 * as a token with an expiry. The full cookie list travels with the token as a CookieHolder, which
 * Gson turns into JSON and back. Instances come only from the nested Builder, which fills in
 * defaults and rejects an empty domain or cookie name. A second call uses a token to fetch a
 * tracking identifier through a Volley request and waits up to ten seconds for it.
 */
package jp.co.valvilio.pointpartner.app.login;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import token.auth.TokenProvider;
import token.auth.TokenWrapper;

import java.net.HttpCookie;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import api.idinformation.EncryptedEasyIdRequest;
import api.idinformation.RequestConfig;

import jp.co.valvilio.api.rae.idinformation.model.GetEncryptedEasyIdResult;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Token provider that logs in through the web login form
 * and uses the returned session cookie as token.
 */
@Deprecated
public class AuthProviderIchibaWeb extends TokenProvider<AuthProviderIchibaWeb.CookieHolder> {

    public static final String COOKIE_RZ = "Rz";
    private static final String DEFAULT_DOMAIN = "https://auth.service.example";
    private static final String PATH = "rms/nid/login";
    /**
     * HttpCookie.getMaxAge() returns this value when the cookie had no lifetime of its own; that
     * case triggers the 365-day fallback.
     */
    private static final long MAX_AGE_UNSPECIFIED = -1;
    private final String LOG_TAG = AuthProviderIchibaWeb.class.getSimpleName();
    private final String cookieName;
    private final String language;
    private final String domain;
    private final boolean cacheToken;
    /**
     * Seconds taken off the cookie lifetime when caching, so a cached token expires before the
     * server's cookie does.
     */
    private final int cacheExpireOffset;

    public static Builder builder () {
        return new Builder();
    }

    /**
     * Copies the Builder's values once; the fields are final, so a provider's settings never
     * change after build().
     */
    private AuthProviderIchibaWeb (Builder builder) {
        this.cookieName = builder.cookieName;
        this.language = builder.language;
        this.domain = builder.domain;
        this.cacheToken = builder.cacheToken;
        this.cacheExpireOffset = builder.cacheExpireOffset;
    }

    /**
     * HttpCookie.parse can split one Set-Cookie header into several cookies, so all of them are
     * gathered into a single list. A response with no Set-Cookie header at all counts as a failed
     * login and is thrown as a VolleyError.
     */
    private CookieHolder parseCookies (Response response) throws VolleyError {
        final List<String> setCookies = response.headers().values("Set-Cookie");
        if (setCookies.isEmpty()) {
            throw new VolleyError("Cookies not set");
        }
        final List<HttpCookie> cookies = new ArrayList<>(setCookies.size());
        for (String setCookie : setCookies) {
            cookies.addAll(HttpCookie.parse(setCookie));
        }
        return new CookieHolder(cookies);
    }

    /**
     * Combines the three settings that shape the token, for example
     * domain=<domain>,cookie=Rz,lang=en with the default cookie and an English locale, so
     * providers set up differently give different qualifiers.
     */
    @Override
    public String getTokenQualifier () {
        return "domain=" + domain
                + ",cookie=" + cookieName
                + ",lang=" + language;
    }

    @Override
    public TokenWrapper<CookieHolder> requestToken (RequestQueue requestQueue,
                                                   String username, String password) throws VolleyError {
        try {
            Uri parsed = Uri.parse(domain);
            // Keeps the scheme and host of the domain but replaces any path it has with the login
            // path.
            Uri uri = parsed.buildUpon()
                    .path(PATH)
                    .build();
            URL url = new URL(uri.toString());

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.readTimeout(10000, TimeUnit.MILLISECONDS);
            builder.connectTimeout(15000, TimeUnit.MILLISECONDS);
            // With redirects off, the client returns the login response itself, and the cookies
            // are read from its Set-Cookie headers rather than from the page it redirects to.
            builder.followRedirects(false);
            OkHttpClient client = builder.build();

            Request.Builder request = new Request.Builder();
            String url1 = url.toString();
            request.url(url1);
            request.header("User-Agent", System.getProperty("http.agent"));

            request.addHeader("charset", "utf-8");
            request.addHeader("Accept", "text/html,application/xhtml+xml,application/xml");
            request.addHeader("Origin", domain);
            request.addHeader("Referer", url.toString());

            FormBody.Builder form = new FormBody.Builder();
            form.add("u", username);
            form.add("p", password);
            form.add("lang", language);
            FormBody postBody = form.build();
            request.method("POST", postBody);

            Request req = request.build();
            // Runs the call synchronously, so requestToken blocks its calling thread for up to the
            // connect and read timeouts.
            Response res = client.newCall(req).execute();
            CookieHolder cookieHolder;
            try {
                cookieHolder = parseCookies(res);
            } finally {
                // The response is closed even when parsing throws; only the parsed cookies are
                // used after this point.
                res.close();
            }

            HttpCookie myCookie = cookieHolder.getCookie(cookieName);
            if (myCookie == null) {
                // Cookies were set but not the configured one, so there is no token; this case
                // returns null instead of throwing.
                return null;
            }

            String cookieString = myCookie.getName() + '=' + myCookie.getValue();
            long expiry;
            // A cookie Max-Age is given in seconds; without one, the lifetime is set to 365 days
            // in seconds.
            if (myCookie.getMaxAge() != MAX_AGE_UNSPECIFIED) {
                expiry = myCookie.getMaxAge();
            } else {
                // Set expiry to 365 days
                expiry = TimeUnit.DAYS.toSeconds(365);
            }
            if (cacheToken) {
                // Turns the lifetime into an absolute expiry in epoch milliseconds, minus the
                // offset. With Max-Age 3600 and an offset of 60, the expiry is now + 3,540,000 ms.
                // A Max-Age of 0 with an offset of 60 gives a time already in the past.
                expiry = System.currentTimeMillis() + ((expiry - cacheExpireOffset) * 1000);
            } else {
                // Token is not cached
                expiry = 0;
            }

            return new TokenWrapper<>(cookieString, expiry, cookieHolder);
        } catch (Exception e) {
            processAndRethrow(e);
            return null;
        }
    }

    /**
     * Creates a new Gson for each call and serializes the whole CookieHolder; toModel below
     * reverses it.
     */
    @Override
    public String fromModel (CookieHolder model) {
        return new Gson().toJson(model);
    }

    @Override
    public CookieHolder toModel (String model) {
        return new Gson().fromJson(model, CookieHolder.class);
    }

    @Override
    public String requestTrackingIdentifierWithToken(RequestQueue requestQueue,
                                                     String token)
            throws RuntimeException {

        // Both the queue and a non-empty token are required before any request is built.
        if (requestQueue == null) {
            throw new IllegalArgumentException("RequestQueue is null");
        }

        if (TextUtils.isEmpty(token)) {
            throw new IllegalArgumentException("Token is empty");
        }

        final RequestFuture<GetEncryptedEasyIdResult>
                future = RequestFuture.newFuture();
        RequestConfig.Builder requestConfigBuilder =
                new RequestConfig.Builder();
        requestConfigBuilder.token = token;

        requestConfigBuilder.domain = domain;
        if (requestConfigBuilder.domain == null) {
            throw new IllegalArgumentException("Domain not set");
        }

        RequestConfig requestConfig = new RequestConfig(requestConfigBuilder);

        // The same RequestFuture serves as both listener and error listener, so future.get()
        // either returns the result or throws an ExecutionException that wraps the Volley error.
        EncryptedEasyIdRequest request = new EncryptedEasyIdRequest(requestConfig, future,
                future);
        requestQueue.add(request);

        try {
            // Blocks the caller for up to 10 seconds while it waits for the queued request.
            GetEncryptedEasyIdResult result = future.get(10, TimeUnit.SECONDS);
            return result.getEasyId();
        } catch (ExecutionException | TimeoutException | InterruptedException e) {
            if (e instanceof InterruptedException) {
                // Catching InterruptedException clears the thread's interrupt flag, so the flag is
                // set again here for callers further up the stack.
                Thread.currentThread().interrupt();
            }
            e.getMessage();
        }

        // Return null for easyid
        return null;
    }

    @Deprecated
    public static class CookieHolder {

        /**
         * Stored under the key cookies when the holder is serialized through fromModel.
         */
        @SerializedName ("cookies") private final List<HttpCookie> cookies;

        public CookieHolder (List<HttpCookie> cookies) {
            // Copies the caller's list, so later changes to that list do not reach the holder.
            this.cookies = new ArrayList<>(cookies);
        }

        /**
         * Name match ignores case and returns the first match in Set-Cookie order, or null if none
         * matches.
         */
        public HttpCookie getCookie (String cookieName) {
            for (HttpCookie cookie : cookies) {
                if (cookieName.equalsIgnoreCase(cookie.getName())) {
                    return cookie;
                }
            }
            return null;
        }

        public List<HttpCookie> getCookies () {
            // Returns the holder's own list, not a copy, so changes made through it change the
            // holder.
            return cookies;
        }
    }

    @Deprecated
    public static class Builder {

        private String cookieName = COOKIE_RZ;
        /**
         * The default language comes from the device locale at the moment the Builder is created,
         * for example ja on a Japanese locale.
         */
        private String language = Locale.getDefault().getLanguage();
        private String domain = DEFAULT_DOMAIN;
        private boolean cacheToken = true;
        /**
         * Offset is in seconds.
         */
        private int cacheExpireOffset = 60;

        /**
         * Same as cookieName(String).
         */
        @Deprecated
        public Builder cookieId(String cookieId) {
            return cookieName(cookieId);
        }

        public Builder cookieName (String cookieName) {
            this.cookieName = cookieName;
            return this;
        }

        public Builder setLanguage (String language) {
            this.language = language;
            return this;
        }

        public Builder domain (String domain) {
            this.domain = domain;
            return this;
        }

        public Builder cacheToken (boolean cacheToken) {
            this.cacheToken = cacheToken;
            return this;
        }

        public Builder cacheExpiryOffset (int cacheExpireOffsetSeconds) {
            this.cacheExpireOffset = cacheExpireOffsetSeconds;
            return this;
        }

        /**
         * Checks run only here, not in the setters, so null or empty values are allowed until
         * build() is called.
         */
        public AuthProviderIchibaWeb build () {

            if (TextUtils.isEmpty(domain)) {
                throw new IllegalArgumentException("Domain not set");
            }

            if (TextUtils.isEmpty(cookieName)) {
                throw new IllegalArgumentException("Cookie-Name not set");
            }

            return new AuthProviderIchibaWeb(this);
        }
    }
}
