/*
 * Dispatches each fetch by the content id given at construction. "app_promotion" sends the
 * promotion dummy request and "app_jalritix" sends the jalritix one; each is queued with the
 * callback wired to its listeners. Both requests ask the server for fixed dummy entries rather
 * than the stored id.
 */
package jp.co.valvilio.pointpartner.app.targetingtool;

import com.android.volley.RequestQueue;

import app.cardmanagement.constants.ApiScopes;

import java.util.Set;

public class TargetingToolDaoStub implements ITargetingToolDao {

    private final RequestQueue mQueue;
    /**
     * Decides which request to send; for promotion it also selects the object inside the dummy
     * payload.
     */
    private final String mContentId;

    public TargetingToolDaoStub(RequestQueue requestQueue, String contentId) {
        mQueue = requestQueue;
        mContentId = contentId;
    }

    /**
     * JALRITIX content/request
     */
    private void fetchJalritixRequest(final ITargetingToolCallback itargetingtoolcallback) {
        Set<String> scopes = ApiScopes.SCOPES;
        // No content id is passed here. The jalritix request always uses its own fixed ids.
        SSJalritixDummyRequest jalritix = new SSJalritixDummyRequest.Builder()
                .setTokenable(true).setUrlPath(
                        "/engine/api/PointPartner/ListContent/20180525")
                .setMethod(1).setDomain("https://content-api.example"
                ).build(response -> itargetingtoolcallback.onSuccess(response),
                        error -> itargetingtoolcallback.onError(error));
        mQueue.add(jalritix);
    }

    /**
     * PROMOTION content/request
     */
    private void fetchPromotionRequest(final ITargetingToolCallback itargetingtoolcallback) {
        Set<String> scopes = ApiScopes.SCOPES;
        // The switch in fetchTargetingToolMessages only reaches this method for "app_promotion",
        // so that is the id passed to the request for navigation and list type.
        SSPromotionDummyRequest promotion = new SSPromotionDummyRequest.Builder()
                .setTokenable(true).setUrlPath(
                        "/engine/api/PointPartner/ListContent/20180525")
                .setMethod(1).setDomain("https://content-api.example").setContentId(mContentId
                ).build(response -> itargetingtoolcallback.onSuccess(response),
                        error -> itargetingtoolcallback.onError(error));
        mQueue.add(promotion);
    }

    @Override
    public void fetchTargetingToolMessages(ITargetingToolCallback itargetingtoolcallback) {
        // Any other id sends no request and never calls the callback; a null id makes the string
        // switch throw NullPointerException.
        switch (mContentId) {
            case "app_promotion":
                fetchPromotionRequest(itargetingtoolcallback);
                break;
            case "app_jalritix":
                fetchJalritixRequest(itargetingtoolcallback);
                break;
        }
    }
}
