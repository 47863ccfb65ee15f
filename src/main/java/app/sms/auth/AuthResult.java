/*
 * Holds one parsed auth response. The deserializers fill it through its setters, and callers read
 * result status, auth status and lock type through the getters.
 */
package app.sms.auth;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class AuthResult implements Serializable {

    /**
     * The SerializedName keys match the JSON field names that the hand-written deserializers look
     * up.
     */
    @SerializedName("result_status")
    private String resultStatus;

    @SerializedName("result_detail")
    private String resultDetail;

    @SerializedName("auth_status")
    private String authStatus;

    @SerializedName("lock_countdown")
    private int lockCountdown;

    @SerializedName("lock_type")
    private String lockType;

    public String getAuthStatus() {
        return authStatus;
    }

    public String getLockType() {
        return lockType;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public void setLockCountdown(int lockCountdown) {
        this.lockCountdown = lockCountdown;
    }

    public void setLockType(String lockType) {
        this.lockType = lockType;
    }

    public void setResultDetail(String resultDetail) {
        this.resultDetail = resultDetail;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }
}
