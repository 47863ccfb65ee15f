/*
 * Abstract value type for a reply carrying one count, read from the JSON key "count". builder()
 * hands out the generated Builder, and its build returns the generated implementation.
 */
package jp.co.valvilio.pointpartner.rae.model;

import android.os.Parcelable;

import auto.parcelgson.AutoParcelGson;

import com.google.gson.annotations.SerializedName;

@AutoParcelGson
public abstract class PurchasesReviewedYetResult implements Parcelable {

    @SerializedName("count")
    public abstract int getCount();

    public abstract static class Builder {
        public abstract Builder count(int count);

        public abstract PurchasesReviewedYetResult build();
    }

    public static Builder builder() {
        return new AutoParcelGson_PurchasesReviewedYetResult.Builder();
    }

}
