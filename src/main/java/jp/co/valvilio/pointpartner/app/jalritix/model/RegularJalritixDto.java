/*
 * Extends a Jalritix entry with a type, an image and a description read from JSON; the constructor
 * sets only the type, so the image and description come only from Gson deserialization.
 */
package jp.co.valvilio.pointpartner.app.jalritix.model;

import com.google.gson.annotations.SerializedName;

public class RegularJalritixDto extends JalritixDto {

    @SerializedName("type")
    private String mType;
    @SerializedName("image")
    private String mImage;
    @SerializedName("description")
    private String mDescription;

    public RegularJalritixDto(String title, String startDate, String endDate, String type) {
        super(title, startDate, endDate);
        mType = type;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getImage() {
        return mImage;
    }

    public String getType() {
        return mType;
    }
}
