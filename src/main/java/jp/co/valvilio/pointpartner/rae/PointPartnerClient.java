/*
 * Holds the API domain and creates request objects aimed at it. The domain is fixed through the
 * Builder, and each request copies it when it is constructed. The client only builds requests and
 * does not send them; the caller sends them.
 */
package jp.co.valvilio.pointpartner.rae;

import com.android.volley.Response;

import jp.co.valvilio.api.core.BaseRequest;
import jp.co.valvilio.pointpartner.rae.model.PurchasesReviewedYetResult;

public class PointPartnerClient {

    public static final String PATH_POINTPARTNER_PROMOTION = "engine/api/PointPartner/ListContent/20180525";
    public static final String PATH_POINTPARTNER_PURCHASES_REVIEWED_YET = "engine/api/PointPartner/PurchasesReviewedYet";

    private final String mDomain;

    public static Builder builder() {
        return new Builder();
    }

    public String getDomain() {
        return mDomain;
    }

    /**
     * Returns a new request on each call, with from and days passed straight into its body.
     */
    public BaseRequest<PurchasesReviewedYetResult> getPurchasesReviewedYet(String from, int days, Response.Listener<PurchasesReviewedYetResult> listener, Response.ErrorListener errorListener) {
        return new PurchasesReviewedYetRequest(this, from, days, listener, errorListener);
    }

    private PointPartnerClient(Builder builder) {
        mDomain = builder.mDomain;
    }

    public static class Builder {
        private String mDomain;

        public PointPartnerClient build() {
            // Only null is rejected, so an empty domain still builds a client.
            if (this.mDomain == null)
                throw new IllegalArgumentException("Domain not set");
            return new PointPartnerClient(this);
        }

        public Builder domain(String domain) {
            this.mDomain = domain;
            return this;
        }

        /**
         * A private constructor leaves builder() as the only way to get a Builder.
         */
        private Builder() {
        }
    }
}
