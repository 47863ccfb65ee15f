/*
 * Validation reply that adds one flag to the CMResponse fields. The flag reads as false when
 * is_edy_policy_displayed is absent.
 */
package jp.co.valvilio.pointpartner.app.cardmanagement.model;

import com.google.gson.annotations.SerializedName;

public class CardValidationResponse extends CMResponse {
    @SerializedName("is_edy_policy_displayed")
    private boolean displayEdyTnC;

    public boolean isDisplayEdyTnC() {
        return displayEdyTnC;
    }

    public void setDisplayEdyTnC(boolean displayEdyTnC) {
        this.displayEdyTnC = displayEdyTnC;
    }
}
