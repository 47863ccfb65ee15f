package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcelable;

import auto.parcelgson.AutoParcelGson;

/**
 * One term of limited-time points: the points and the date the term ends.
 */
@AutoParcelGson
public abstract class TermPointInfo implements Parcelable {

    public static abstract class Builder {
        public abstract Builder termEnd(String termEnd);

        public abstract Builder termPoint(int termPoint);

        public abstract TermPointInfo build();
    }

    public abstract String getTermEnd();

    public abstract int getTermPoint();
}
