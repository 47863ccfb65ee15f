package app.barcode;

import android.content.Context;
import android.content.pm.PackageManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import app.auth.task.AuthCallback;
import app.promo.PromoSdk;
import jp.co.valvilio.api.core.BaseRequest;
import jp.co.valvilio.pointpartner.barcode.api.io.BarcodeClient;
import jp.co.valvilio.pointpartner.barcode.api.model.CompatibilityResponse;
import jp.co.valvilio.pointpartner.barcode.api.model.MailMagazineResponse;
import jp.co.valvilio.pointpartner.barcode.api.model.OTBNumberInfo;
import jp.co.valvilio.sdk.auth.AuthorizedRequest;
import token.auth.ErrorReporter;
import token.auth.TokenWrapper;

/**
 * The barcode API (BarcodeClient) for the app: the device's compatibility and barcode states, and
 * the requests that feed them. Each request gets the member's access token ("jid") before it is
 * queued. App calls init once; the launch sets the app credentials.
 */
public final class BarcodeManager {

    public static final BarcodeManager INSTANCE = new BarcodeManager();

    static final String DOMAIN = "https://api.points.example";

    public static BarcodeState barcodeState;
    public static CompatibilityState compatibilityState;

    private static Context context;
    private static BarcodeClient client;

    private BarcodeManager() {
    }

    public static void init(Context context) {
        BarcodeManager.context = context.getApplicationContext();
        barcodeState = new BarcodeState(BarcodeManager.context);
        compatibilityState = new CompatibilityState(BarcodeManager.context);
    }

    public static BarcodeState getBarcodeState() {
        return barcodeState;
    }

    public static CompatibilityState getCompatibilityState() {
        return compatibilityState;
    }

    public static void setAppCredentials(String appId, String appKey) {
        client = build(appId, appKey, null);
    }

    /** The id (the hashed user) the cached barcode belongs to. */
    public static void saveBarcodeId(String id) {
        barcodeState.saveId(id);
    }

    /** Queued here once the token is in. */
    public static Request<?> requestBarcodeNumber(Response.Listener<OTBNumberInfo> listener, Response.ErrorListener errorListener) {
        return addRequest(client.getBarcodeNumber(context, listener, errorListener));
    }

    /** Queued here once the token is in. */
    public static Request<?> requestCompatibility(Response.Listener<CompatibilityResponse> listener, Response.ErrorListener errorListener) {
        return addRequest(client.getCompatibility(context, listener, errorListener));
    }

    /** The caller queues it (PromoSdk.addRequest); it carries the token of the last barcode call. */
    public static BaseRequest<MailMagazineResponse> buildMailMagazineRequest(Response.Listener<MailMagazineResponse> listener, Response.ErrorListener errorListener) {
        BaseRequest<MailMagazineResponse> request = client.getMailMagazine(listener, errorListener);
        request.setShouldCache(false);
        return request;
    }

    private static BarcodeClient build(String appId, String appKey, String accessToken) {
        int appVersion = 0;
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // version 0
        }
        return BarcodeClient.builder()
                .domain(DOMAIN)
                .appId(appId)
                .appKey(appKey)
                .appVersion(appVersion)
                .clientType("android")
                .accessToken(accessToken)
                .build();
    }

    /**
     * Queues the request on the app's queue; a request that takes the member's token gets it first,
     * fetched in the background (and the client keeps it for the bodies of later requests). A
     * request cancelled meanwhile is not queued; a failed token fetch is its error.
     */
    public static <T> Request<T> addRequest(Request<T> request) {
        if (request instanceof AuthorizedRequest) {
            ErrorReporter.startAuthTask("jid", new TokenCallback(request));
        } else {
            PromoSdk.INSTANCE.addRequest(request);
        }
        return request;
    }

    static final class TokenCallback implements AuthCallback<TokenWrapper<Object>> {
        final Request<?> request;

        TokenCallback(Request<?> request) {
            this.request = request;
        }

        @Override
        public void onAuthSuccess(TokenWrapper<Object> token) {
            if (request.isCanceled()) {
                return;
            }
            String accessToken = token == null ? null : token.token;
            if (client != null) {
                client = build(client.getAppId(), client.getAppKey(), accessToken);
            }
            ((AuthorizedRequest) request).setToken(accessToken);
            PromoSdk.INSTANCE.addRequest(request);
        }

        @Override
        public void onAuthError(Exception exception) {
            if (!request.isCanceled()) {
                request.deliverError(new AuthFailureError(exception.getMessage()));
            }
        }
    }
}
