/*
 * Represents one push notification from history: Gson fills the landing page, message and rid from
 * the record's JSON, then setOtherData copies the record's metadata and classifies the landing
 * page. A landing page under the web prefix becomes an address in mUrl; one of the listed app
 * screens, or a page under one allowed https prefix, goes to mOtherLanding; anything else leaves
 * both empty. After setOtherData at most one of the two is non-empty.
 */
package jp.co.valvilio.pointpartner.app.jalritix.model;

import com.google.gson.annotations.SerializedName;
import app.push.sdk.android.core.history.PushRecord;
import app.push.sdk.android.core.history.PushStatus;

import java.net.URLDecoder;

import org.json.JSONObject;

public class PushHistoryDto {

    @SerializedName("Landing Page")
    private String loandingPage;
    @SerializedName("message")
    private String message;
    @SerializedName("rid")
    private String rid;
    /**
     * Raw record payload as received; it is URL-decoded only when setOtherData reads it.
     */
    private String data;
    private long registerDate;
    private String device;
    private String deviceName;
    private String requestId;
    private PushStatus status;
    private String mTitle;
    private String mUrl;
    private String mOtherLanding;

    public PushHistoryDto(String title) {
        mTitle = title;
    }

    public String getLoandingPage() {
        return loandingPage;
    }

    public void setLoandingPage(String loandingPage) {
        this.loandingPage = loandingPage;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getRegisterDate() {
        return registerDate;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public PushStatus getStatus() {
        return status;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getmOtherLanding() {
        return mOtherLanding;
    }


    /**
     * Must run after Gson creates the object; until it does, mUrl and mOtherLanding are null and
     * the metadata fields are unset.
     */
    public void setOtherData(PushRecord record) {
        //requestId
        requestId = record.requestId;

        //deviceName
        deviceName = record.deviceName;

        //register_date
        registerDate = record.registerDate;

        //device
        device = record.device;

        //status
        status = record.status;

        //data
        data = record.data;

        try {
            // Both start empty because each branch below assigns only one of them, so the other
            // must already hold an empty string.
            mUrl = "";
            mOtherLanding = "";
            // The payload is URL-decoded as UTF-8 before JSON parsing; a null payload, a bad
            // encoding or a missing Landing Page key throws and lands in the catch, which leaves
            // both targets empty.
            String decodedData = URLDecoder.decode(data, "UTF-8");
            JSONObject jsonObject = new JSONObject(decodedData);
            String landingPage = jsonObject.getString("Landing Page");

            if (landingPage.startsWith("pointpartner://web/")) {
                mUrl = landingPage.replaceAll("pointpartner://web/", "");

            } else {
                // Listed in-app screens are copied through unchanged, so the switch acts as an
                // allow-list.
                switch (landingPage) {
                    case "pointpartner://card/front":
                        mOtherLanding = "pointpartner://card/front";
                        break;
                    case "pointpartner://campaigns":
                        mOtherLanding = "pointpartner://campaigns";
                        break;
                    case "pointpartner://card/back":
                        mOtherLanding = "pointpartner://card/back";
                        break;
                    case "pointpartner://service_messages":
                        mOtherLanding = "pointpartner://service_messages";
                        break;
                    case "pointpartner://setting":
                        mOtherLanding = "pointpartner://setting";
                        break;
                    case "pointpartner://shops":
                        mOtherLanding = "pointpartner://shops";
                        break;
                    case "pointpartner://cross_promotion":
                        mOtherLanding = "pointpartner://cross_promotion";
                        break;
                    default:
                        String otherLand = landingPage;
                        // Other values are kept only under this https prefix; everything else
                        // becomes an empty string.
                        if (otherLand.startsWith("https://pointcard.example/rpc-app/")) {
                            mOtherLanding = landingPage;

                        } else {
                            mOtherLanding = "";
                        }
                        break;
                }
            }

        } catch (Exception e) {
            mUrl = "";
            mOtherLanding = "";
        }
    }
}
