/*
 * Holds the list of theme details that Gson reads from the JSON key "panda", and lets that list
 * travel through an Android Parcel. Each of the two constructors funnels into the list
 * constructor, which rejects null, so any instance made through the Builder or the Creator carries
 * a non-null list. The Builder records with one BitSet bit whether themes() was called, and
 * build() fails until it has been.
 */
package jp.co.valvilio.pointpartner.lib.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;
import java.util.List;

public final class AutoParcelGson_ThemeConfigResponse extends ThemeConfigResponse {

    /**
     * Gson fills this from the JSON key "panda", while toString and the Builder call it "themes".
     */
    @SerializedName("panda")
    private final List<ThemeConfigDetailsResponse> themes;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Accepts any ThemeConfigResponse, not only this class, and compares through getThemes(),
        // so equality rests on the lists' own equals.
        if (obj instanceof ThemeConfigResponse) {
            ThemeConfigResponse that = (ThemeConfigResponse) obj;
            return (this.themes.equals(that.getThemes()));
        }
        return false;
    }

    @Override
    public List<ThemeConfigDetailsResponse> getThemes() {
        return themes;
    }

    @Override
    public int hashCode() {
        // Seeds with the constant and XORs in the list hash; an empty ArrayList hashes to 1,
        // giving 1000003 ^ 1 = 1000002.
        int h = 1000003;
        h ^= themes.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "ThemeConfigResponse{"
                + "themes=" + themes
                + "}";
    }

    public static final Parcelable.Creator<AutoParcelGson_ThemeConfigResponse> CREATOR
            = new Parcelable.Creator<AutoParcelGson_ThemeConfigResponse>() {
        @Override
        public AutoParcelGson_ThemeConfigResponse createFromParcel(Parcel in) {
            return new AutoParcelGson_ThemeConfigResponse(in);
        }

        @Override
        public AutoParcelGson_ThemeConfigResponse[] newArray(int size) {
            return new AutoParcelGson_ThemeConfigResponse[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the list's type so readValue in the Parcel constructor can rebuild it,
        // and each element must be a type Parcel.writeValue can write.
        dest.writeValue(themes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private AutoParcelGson_ThemeConfigResponse(List<ThemeConfigDetailsResponse> themes) {
        if (themes == null) {
            throw new NullPointerException("Null themes");
        }
        this.themes = themes;
    }

    /**
     * Class loader handed to readValue so that list elements of this package's Parcelable types
     * can be resolved when unparceling.
     */
    private static final ClassLoader CL = AutoParcelGson_ThemeConfigResponse.class.getClassLoader();
    private AutoParcelGson_ThemeConfigResponse(Parcel in) {
        // The read value is cast unchecked, and a null read reaches the null check above and
        // throws.
        this((List<ThemeConfigDetailsResponse>) in.readValue(CL));
    }

    public static final class Builder extends ThemeConfigResponse.Builder {
        private List<ThemeConfigDetailsResponse> themes;
        /**
         * Bit 0 records that themes() was called, even if it was passed null.
         */
        private final BitSet set$ = new BitSet();

        public Builder() {
        }

        public Builder(ThemeConfigResponse source) {
            themes(source.getThemes());
        }

        @Override
        public ThemeConfigResponse.Builder themes(List<ThemeConfigDetailsResponse> themes) {
            this.themes = themes;
            set$.set(0);
            return this;
        }
        @Override
        public ThemeConfigResponse build() {
            // With bit 0 clear the message becomes "Missing required properties: themes".
            if (set$.cardinality() < 1) {
                String[] names = {"themes"};
                StringBuilder missing = new StringBuilder();
                for (int i = 0; i < 1; i++) {
                    if (!set$.get(i)) {
                        missing.append(' ').append(names[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // A themes(null) call sets the bit, so build() passes the check and the constructor
            // then throws NullPointerException.
            return new AutoParcelGson_ThemeConfigResponse(
                    themes);
        }
    }

}
