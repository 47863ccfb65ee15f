/*
 * Immutable value holding seven theme strings: two image URLs, a start date, bottom navigation
 * colours and a text transparency. Gson fills it from the JSON keys named on each field, and it
 * passes between components as a Parcelable. Instances are also made by the Parcel constructor
 * through CREATOR and by the Builder, whose build checks that every property was set before
 * calling the private constructor, which rejects nulls. equals, hashCode and toString all cover
 * the same seven fields, and writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package jp.co.valvilio.pointpartner.lib.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;
import java.util.Objects;

public final class AutoParcelGson_ThemeConfigDetailsResponse extends ThemeConfigDetailsResponse {

    public static final Parcelable.Creator<AutoParcelGson_ThemeConfigDetailsResponse> CREATOR =
            new Parcelable.Creator<AutoParcelGson_ThemeConfigDetailsResponse>() {
        @Override
        public AutoParcelGson_ThemeConfigDetailsResponse createFromParcel(Parcel in) {
            return new AutoParcelGson_ThemeConfigDetailsResponse(in);
        }

        @Override
        public AutoParcelGson_ThemeConfigDetailsResponse[] newArray(int size) {
            return new AutoParcelGson_ThemeConfigDetailsResponse[size];
        }
    };

    /**
     * ClassLoader handed to every Parcel.readValue call in the Parcel constructor.
     */
    private static final ClassLoader CL = AutoParcelGson_ThemeConfigDetailsResponse.class.getClassLoader();

    @SerializedName(value = "panda_background_URL")
    private final String backgroundUrl;
    @SerializedName(value = "panda_URL")
    private final String foregroundUrl;
    @SerializedName(value = "start_date")
    private final String startDate;
    @SerializedName(value = "bottom_nav_bkg_color_normal")
    private final String backgroundColorNormal;
    @SerializedName(value = "bottom_nav_bkg_color_selected")
    private final String backgroundColorSelected;
    @SerializedName(value = "bottom_nav_text_color")
    private final String textColor;
    @SerializedName(value = "text_background_transparency")
    private final String textTransparency;

    /**
     * A null argument throws NullPointerException with a message naming the field, e.g. "Null
     * startDate", so an object built here never holds a null.
     */
    private AutoParcelGson_ThemeConfigDetailsResponse(String backgroundUrl, String foregroundUrl, String startDate,
            String backgroundColorNormal, String backgroundColorSelected, String textColor, String textTransparency) {
        Objects.requireNonNull(backgroundUrl, "Null backgroundUrl");
        this.backgroundUrl = backgroundUrl;
        Objects.requireNonNull(foregroundUrl, "Null foregroundUrl");
        this.foregroundUrl = foregroundUrl;
        Objects.requireNonNull(startDate, "Null startDate");
        this.startDate = startDate;
        Objects.requireNonNull(backgroundColorNormal, "Null backgroundColorNormal");
        this.backgroundColorNormal = backgroundColorNormal;
        Objects.requireNonNull(backgroundColorSelected, "Null backgroundColorSelected");
        this.backgroundColorSelected = backgroundColorSelected;
        Objects.requireNonNull(textColor, "Null textColor");
        this.textColor = textColor;
        Objects.requireNonNull(textTransparency, "Null textTransparency");
        this.textTransparency = textTransparency;
    }

    /**
     * Java evaluates arguments left to right, so the first readValue fills backgroundUrl, and so
     * on, in the order writeToParcel wrote them; a null read from the parcel fails the null
     * checks.
     */
    private AutoParcelGson_ThemeConfigDetailsResponse(Parcel in) {
        this((String) in.readValue(CL), (String) in.readValue(CL), (String) in.readValue(CL),
                (String) in.readValue(CL), (String) in.readValue(CL), (String) in.readValue(CL),
                (String) in.readValue(CL));
    }

    @Override
    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    @Override
    public String getForegroundUrl() {
        return foregroundUrl;
    }

    @Override
    public String getStartDate() {
        return startDate;
    }

    @Override
    public String getBackgroundColorNormal() {
        return backgroundColorNormal;
    }

    @Override
    public String getBackgroundColorSelected() {
        return backgroundColorSelected;
    }

    @Override
    public String getTextColor() {
        return textColor;
    }

    @Override
    public String getTextTransparency() {
        return textTransparency;
    }

    /**
     * Accepts any ThemeConfigDetailsResponse, not only this class, and compares through its
     * getters; the fields here can't be null, so equals is called on them directly.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof ThemeConfigDetailsResponse) {
            ThemeConfigDetailsResponse that = (ThemeConfigDetailsResponse) o;
            return backgroundUrl.equals(that.getBackgroundUrl())
                    && foregroundUrl.equals(that.getForegroundUrl())
                    && startDate.equals(that.getStartDate())
                    && backgroundColorNormal.equals(that.getBackgroundColorNormal())
                    && backgroundColorSelected.equals(that.getBackgroundColorSelected())
                    && textColor.equals(that.getTextColor())
                    && textTransparency.equals(that.getTextTransparency());
        }
        return false;
    }

    /**
     * Mixes each field's hash in the same order that equals compares them, so two objects that are
     * equal get the same hash.
     */
    @Override
    public int hashCode() {
        return ((((((backgroundUrl.hashCode() ^ 0xf4243) * 1000003 ^ foregroundUrl.hashCode()) * 1000003
                ^ startDate.hashCode()) * 1000003 ^ backgroundColorNormal.hashCode()) * 1000003
                ^ backgroundColorSelected.hashCode()) * 1000003 ^ textColor.hashCode()) * 1000003
                ^ textTransparency.hashCode();
    }

    /**
     * Labels the output with the ThemeConfigDetailsResponse name rather than this class's name.
     */
    @Override
    public String toString() {
        return "ThemeConfigDetailsResponse{backgroundUrl=" + backgroundUrl
                + ", foregroundUrl=" + foregroundUrl
                + ", startDate=" + startDate
                + ", backgroundColorNormal=" + backgroundColorNormal
                + ", backgroundColorSelected=" + backgroundColorSelected
                + ", textColor=" + textColor
                + ", textTransparency=" + textTransparency + "}";
    }

    /**
     * The order here must match the reads in the Parcel constructor, so adding or moving a field
     * means changing both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(backgroundUrl);
        dest.writeValue(foregroundUrl);
        dest.writeValue(startDate);
        dest.writeValue(backgroundColorNormal);
        dest.writeValue(backgroundColorSelected);
        dest.writeValue(textColor);
        dest.writeValue(textTransparency);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Collects the properties one by one; set$ records which ones were set so build can name the
     * missing ones.
     */
    public static final class Builder extends ThemeConfigDetailsResponse.Builder {
        private String backgroundColorNormal;
        private String backgroundColorSelected;
        private String backgroundUrl;
        private String foregroundUrl;
        private String startDate;
        private String textColor;
        private String textTransparency;
        // tracks which of the seven properties have been set, by declaration order
        private final BitSet set$ = new BitSet();

        public Builder() {}

        /**
         * Copies all seven values through the setters, so every bit is set; a null from a getter
         * still passes build's check and then fails in the constructor.
         */
        public Builder(ThemeConfigDetailsResponse source) {
            backgroundUrl(source.getBackgroundUrl());
            foregroundUrl(source.getForegroundUrl());
            startDate(source.getStartDate());
            backgroundColorNormal(source.getBackgroundColorNormal());
            backgroundColorSelected(source.getBackgroundColorSelected());
            textColor(source.getTextColor());
            textTransparency(source.getTextTransparency());
        }

        @Override
        public ThemeConfigDetailsResponse.Builder backgroundUrl(String backgroundUrl) {
            this.backgroundUrl = backgroundUrl;
            // Bit 1 is set even when the value is null, so build's check counts calls to the
            // setter, not non-null values.
            set$.set(0);
            return this;
        }

        @Override
        public ThemeConfigDetailsResponse.Builder foregroundUrl(String foregroundUrl) {
            this.foregroundUrl = foregroundUrl;
            set$.set(1);
            return this;
        }

        @Override
        public ThemeConfigDetailsResponse.Builder startDate(String startDate) {
            this.startDate = startDate;
            set$.set(2);
            return this;
        }

        @Override
        public ThemeConfigDetailsResponse.Builder backgroundColorNormal(String backgroundColorNormal) {
            this.backgroundColorNormal = backgroundColorNormal;
            set$.set(3);
            return this;
        }

        @Override
        public ThemeConfigDetailsResponse.Builder backgroundColorSelected(String backgroundColorSelected) {
            this.backgroundColorSelected = backgroundColorSelected;
            set$.set(4);
            return this;
        }

        @Override
        public ThemeConfigDetailsResponse.Builder textColor(String textColor) {
            this.textColor = textColor;
            set$.set(5);
            return this;
        }

        @Override
        public ThemeConfigDetailsResponse.Builder textTransparency(String textTransparency) {
            this.textTransparency = textTransparency;
            set$.set(6);
            return this;
        }

        @Override
        public ThemeConfigDetailsResponse build() {
            // A count below 7 means at least one setter was never called. The loop lists the unset
            // names in index order, each after a space, so if startDate (bit 2) and textColor (bit
            // 5) are missing the message reads "Missing required properties: startDate textColor".
            if (set$.cardinality() < 7) {
                // Each name's position must match the bit index its setter sets, or the message
                // names the wrong property.
                String[] names = {"backgroundUrl", "foregroundUrl", "startDate", "backgroundColorNormal",
                        "backgroundColorSelected", "textColor", "textTransparency"};
                StringBuilder missing = new StringBuilder();
                for (int i = 0; i < 7; i++) {
                    if (!set$.get(i)) {
                        missing.append(' ');
                        missing.append(names[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // The arguments follow the constructor's parameter order, which is not the order of
            // the Builder's field declarations.
            return new AutoParcelGson_ThemeConfigDetailsResponse(backgroundUrl, foregroundUrl, startDate,
                    backgroundColorNormal, backgroundColorSelected, textColor, textTransparency);
        }
    }
}
