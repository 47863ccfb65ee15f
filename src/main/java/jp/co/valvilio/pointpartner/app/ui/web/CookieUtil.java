/*
 * Keeps one shared wrapper around the WebView CookieManager and copies login cookies into it.
 * initCookieSettings starts an auth task whose callback does one of two things. On success it
 * passes the cookie holder to onSuccessfulLogin, which writes each cookie that has a domain. On a
 * LoginRequiredException it wipes all cookies. Both write paths end in sync, so changes are
 * flushed to storage.
 */
package jp.co.valvilio.pointpartner.app.ui.web;

import android.os.AsyncTask;
import android.webkit.CookieManager;

import auth.login.LoginRequiredException;
import app.auth.task.AuthCallback;
import token.auth.ErrorReporter;
import token.auth.TokenWrapper;

import java.net.HttpCookie;
import java.util.List;

import jp.co.valvilio.pointpartner.app.login.AuthProviderIchibaWeb;

public class CookieUtil {

    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static CookieUtil mInstance;
    private CookieManager mCookieManager;

    private CookieUtil() {
        // If getInstance throws, the manager stays null, and clearCookies and onSuccessfulLogin
        // then return without doing anything.
        try {
            mCookieManager = CookieManager.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static CookieUtil getInstance() {
        if (mInstance == null) {
            mInstance = new CookieUtil();
        }
        return mInstance;
    }

    private AsyncTask<Void, Void, TokenWrapper<AuthProviderIchibaWeb.CookieHolder>>
    initCookieTask() {
        return ErrorReporter.startAuthTask("rz",
                new AuthCallback<TokenWrapper<AuthProviderIchibaWeb.CookieHolder>>() {
                    @Override
                    public void onAuthSuccess(final TokenWrapper<AuthProviderIchibaWeb.CookieHolder> result) {
                       onSuccessfulLogin(result);
                    }

                    @Override
                    public void onAuthError(Exception e) {
                        // Other errors leave stored cookies as they are; only a required login
                        // clears them.
                        if (e instanceof LoginRequiredException) {
                            clearCookies();
                        }
                    }
                });
    }

    public void clearCookies() {
        if (mCookieManager == null)
            return;
        mCookieManager.removeAllCookies(null);
        sync();
    }

    public void initCookieSettings() {
        initCookieTask();
    }

    public void onSuccessfulLogin(final TokenWrapper<AuthProviderIchibaWeb.CookieHolder> result) {
        if (mCookieManager == null)
            return;

        // A null wrapper or null value ends the method before cookies are accepted or flushed.
        AuthProviderIchibaWeb.CookieHolder cookieHolder = result == null ? null : result.value;
        if (cookieHolder == null)
            return;

        List<HttpCookie> cookies = cookieHolder.getCookies();
        mCookieManager.setAcceptCookie(true);
        for (HttpCookie c : cookies) {
            // The domain is passed as the URL argument of setCookie, so cookies without a domain
            // are skipped rather than stored.
            if (c.getDomain() != null) {
                mCookieManager.setCookie(c.getDomain(), toSetCookieString(c));
            }
        }
        sync();
    }

    public void sync() {
        mCookieManager.flush();
    }

    private static String toSetCookieString(HttpCookie c) {
        // Builds a Set-Cookie header value. For name "a", value "b", path "/", max age 60 and the
        // secure flag it gives "a=b; Path=/; Max-Age=60; Secure". A negative max age leaves out
        // Max-Age, so the cookie is kept only for the session.
        StringBuilder sb = new StringBuilder(c.getName()).append('=').append(c.getValue());
        if (c.getPath() != null)
            sb.append("; Path=").append(c.getPath());
        if (c.getMaxAge() >= 0)
            sb.append("; Max-Age=").append(c.getMaxAge());
        if (c.getSecure())
            sb.append("; Secure");
        if (c.isHttpOnly())
            sb.append("; HttpOnly");
        return sb.toString();
    }
}
