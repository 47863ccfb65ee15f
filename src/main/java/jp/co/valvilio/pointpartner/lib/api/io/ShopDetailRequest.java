/*
 * Builds a Volley GET against a places search endpoint and parses the JSON reply into a
 * ShopResponse with Gson. The Builder constructor fills the service id, secret, hit count, radius
 * and coordinates, and the other setters can then add landmark, zip, tel and callback values
 * before build runs. build copies each field into a query parameter at that moment, so later
 * changes to the Builder don't reach a request it has already returned. Sentinel values mark a
 * parameter as absent: -1 for ints, 0 for doubles and null for the callback.
 */
package jp.co.valvilio.pointpartner.lib.api.io;

import app.keys.KeyFlags;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import jp.co.valvilio.api.core.BaseRequest;
import jp.co.valvilio.pointpartner.lib.api.model.ShopResponse;

import org.json.JSONException;

public class ShopDetailRequest extends BaseRequest<ShopResponse> {

    /**
     * Private, so instances come only from Builder.build, which also adds the query parameters.
     */
    private ShopDetailRequest(final int method, final String url, final Response.Listener<ShopResponse> listener,
                              final Response.ErrorListener errorListener) {
        super(listener, errorListener);
        setUrl(url);
        setMethod(method);
    }

    @Override
    public ShopResponse parseResponse(final String response) throws JsonSyntaxException, JSONException, VolleyError {
        // A fresh Gson is made for each parse; a body that doesn't fit ShopResponse throws
        // JsonSyntaxException out of parseResponse.
        return new Gson().fromJson(response, ShopResponse.class);
    }

    /**
     * The Builder class is used to build an {@link ShopDetailRequest}
     */
    public static class Builder {

        /**
         * Default hit count that the constructor applies, so hits is sent as 500 unless setHits
         * changes it.
         */
        private final static int HITS = 500;
        private int mHits;
        private String mClientSecret;
        private int mServiceId;
        /**
         * -1 means unset for this field and the int fields below, and build then leaves the
         * parameter out.
         */
        private int mLandmarkTypeId = -1;
        private int mServiceLandmarkId = -1;
        private String mCallback;
        /**
         * Doubles start at 0.0, which build treats as unset for radius, latitude and longitude.
         */
        private double mSearchRadius;
        private double mLatitude;
        private double mLongitude;
        private int mZip = -1;
        private int mTel = -1;

        /**
         * Passing 0 for radius, latitude or longitude here means that parameter is omitted from
         * the request.
         */
        public Builder(int id, String secret, double radius, double latitude, double longitude) {
            setServiceId(id);
            setClientSecret(secret);
            setHits(HITS);
            setSearchRadius(radius);
            setLatitude(latitude);
            setLongitude(longitude);
        }

        /**
         * setHits(-1) drops the hits parameter entirely, while any other value, including 0, is
         * sent.
         */
        public void setHits(int hits) {
            mHits = hits;
        }

        public void setServiceLandmarkId(int id) {
            mServiceLandmarkId = id;
        }

        public void setClientSecret(String secret) {
            mClientSecret = secret;
        }

        public void setServiceId(int id) {
            mServiceId = id;
        }

        /**
         * Unlike the void setters above, this and the setters below return the Builder so calls
         * can be chained.
         */
        public Builder setLandmarkTypeId(int mLandmarkTypeId) {
            this.mLandmarkTypeId = mLandmarkTypeId;
            return this;
        }

        public Builder setCallback(String mCallback) {
            this.mCallback = mCallback;
            return this;
        }

        public Builder setSearchRadius(double mSearchRadius) {
            this.mSearchRadius = mSearchRadius;
            return this;
        }

        public Builder setLatitude(double mLatitude) {
            this.mLatitude = mLatitude;
            return this;
        }

        public Builder setLongitude(double mLongitude) {
            this.mLongitude = mLongitude;
            return this;
        }

        public Builder setZip(int mZip) {
            this.mZip = mZip;
            return this;
        }

        public Builder setTel(int mTel) {
            this.mTel = mTel;
            return this;
        }

        public ShopDetailRequest build(final Response.Listener<ShopResponse> listener,
                final Response.ErrorListener errorListener) {
            // The endpoint is chosen from KeyFlags.isStaging when build runs, the first URL when it
            // is true.
            String mapUrl = KeyFlags.isStaging
                    ? "https://places-staging.example/places/api/v1/Search"
                    : "https://places.example/places/api/v1/Search";
            // method 0 is GET
            ShopDetailRequest request = new ShopDetailRequest(
                    0, mapUrl, listener, errorListener);

            // serviceId and clientSecret are added on every build, with no sentinel check.
            request.setQueryParam("serviceId", String.valueOf(mServiceId));
            request.setQueryParam("clientSecret", mClientSecret);

            if (mHits != -1) {
                request.setQueryParam("hits", String.valueOf(mHits));
            }
            if (mServiceLandmarkId != -1) {
                request.setQueryParam("serviceLandmarkId", String.valueOf(mServiceLandmarkId));
            }
            if (mLandmarkTypeId != -1) {
                request.setQueryParam("landmarkTypeId", String.valueOf(mLandmarkTypeId));
            }
            // Doubles are compared exactly with 0, so a latitude of 0.0 is left out while 0.0001
            // is sent as String.valueOf gives it, "1.0E-4", and 35.68 is sent as "35.68".
            if (mSearchRadius != 0) {
                request.setQueryParam("searchRadius", String.valueOf(mSearchRadius));
            }
            if (mLatitude != 0) {
                request.setQueryParam("latitude", String.valueOf(mLatitude));
            }
            if (mLongitude != 0) {
                request.setQueryParam("longitude", String.valueOf(mLongitude));
            }
            // zip and tel are ints, so the text sent is the plain decimal number and carries no
            // leading zeros.
            if (mZip != -1) {
                request.setQueryParam("zip", String.valueOf(mZip));
            }
            if (mTel != -1) {
                request.setQueryParam("tel", String.valueOf(mTel));
            }
            // Only null is skipped; an empty callback string is still added.
            if (mCallback != null) {
                request.setQueryParam("callback", mCallback);
            }
            return request;
        }
    }
}
