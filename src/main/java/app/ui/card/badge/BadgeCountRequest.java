/*
 * Builds an authorized JSON request for coupon and campaign item counts, then turns the reply into
 * two flags saying whether either category has unbrowsed items. The caller supplies the HTTP
 * method and URL, setToken adds the OAuth2 header, getBody supplies the fixed payload, and
 * parseResponse produces the BadgeResult that reaches the given listener.
 */
package app.ui.card.badge;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;

import java.util.Iterator;
import java.util.Objects;

import jp.co.valvilio.sdk.auth.AuthorizedRequest;
import jp.co.valvilio.api.core.BaseRequest;

import org.json.JSONObject;
import org.json.JSONTokener;

public class BadgeCountRequest extends BaseRequest implements AuthorizedRequest {

    // Whether coupons or campaigns still have unbrowsed items
    public class BadgeResult {
        public boolean hasUnbrowsedCoupon = false;
        public boolean hasUnbrowsedCampaign = false;
    }

    public BadgeCountRequest(int i, String str, Response.Listener<BadgeResult> listener, Response.ErrorListener errorListener) {
        super(listener, errorListener);
        setUrl(str);
        setMethod(i);
        setHeader("Content-Type", "application/json");
        // Five-second timeout with zero retries, so a slow or failed call goes straight to the
        // error listener.
        setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
    }

    @Override
    public byte[] getBody() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("item_count_categories", "coupon,campaign");
            jSONObject.put("device_type", "android");
        } catch (Exception unused) {
        }
        return jSONObject.toString().getBytes();
    }

    @Override
    public Object parseResponse(String str) throws Exception {
        BadgeResult result = new BadgeResult();

        // An empty or non-object reply yields both flags false; any parse failure is printed, and
        // the result built so far is still returned.
        try {
            if (!(str.isEmpty()) && new JSONTokener(str).nextValue()instanceof JSONObject) {
                JSONObject jSONObject = new JSONObject(str);
                Iterator keys = jSONObject.keys();

                while (keys.hasNext()) {
                    String nextKey = (String) keys.next();
                    // Only the item_count key matters; each of its child keys is a category name.
                    if (Objects.equals(nextKey, "item_count") && jSONObject.get(nextKey)instanceof JSONObject) {
                        Iterator keys2 = ((JSONObject) jSONObject.get(nextKey)).keys();

                        while (keys2.hasNext()) {
                            String name = ((String) keys2.next());
                            boolean hasUnbrowsed;
                            try {
                                // Example: {"coupon":{"layer_2_unbrowsed_count":3}} under
                                // item_count sets coupon true. A missing entry, a count that is
                                // not an Integer, or a count of 0 leaves that category false.
                                hasUnbrowsed = (Integer) ((JSONObject) jSONObject.get(nextKey)).getJSONObject(name).get("layer_2_unbrowsed_count") > 0;
                            } catch (Exception unused) {
                                hasUnbrowsed = false;
                            }


                            if (hasUnbrowsed) {
                                // Categories other than coupon and campaign are ignored.
                                if (Objects.equals(name, "coupon")) {
                                    result.hasUnbrowsedCoupon = true;
                                } else if (Objects.equals(name, "campaign")) {
                                    result.hasUnbrowsedCampaign = true;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void setToken(Object obj) {
        setHeader("Authorization", "OAuth2 " + obj);
    }
}
