/*
 * Production DAO: each fetch builds one authorized TargetingToolRequest for the content id given
 * at construction and adds it to the queue. The request's success and error are forwarded to the
 * caller's callback.
 */
package jp.co.valvilio.pointpartner.app.targetingtool;

import com.android.volley.RequestQueue;

import app.cardmanagement.constants.ApiScopes;

import java.util.Set;

public class TargetingToolDaoImpl implements ITargetingToolDao {

    private final RequestQueue mQueue;
    private final String mContentId;

    public TargetingToolDaoImpl(RequestQueue requestQueue, String contentId) {
        mQueue = requestQueue;
        mContentId = contentId;
    }

    @Override
    public void fetchTargetingToolMessages(ITargetingToolCallback itargetingtoolcallback) {

        Set<String> scopes = ApiScopes.SCOPES;
        // setTokenable(true) makes setToken add the Authorization header. The call returns at
        // once, and results arrive later through the lambdas.
        TargetingToolRequest targetingtool = new TargetingToolRequest.Builder()
                .setTokenable(true).setUrlPath(
                        "/engine/api/PointPartner/ListContent/20180525")
                .setMethod(1).setDomain("https://content-api.example").setContentId(mContentId
                ).build(response -> itargetingtoolcallback.onSuccess(response),
                        error -> itargetingtoolcallback.onError(error));
        mQueue.add(targetingtool);
    }
}
