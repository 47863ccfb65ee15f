/*
 * Abstract base for request bodies whose app_id, app_ver and app_key fields, serialized by Gson
 * under those names, are filled from ApiCatalogueConstants whenever a subclass is constructed.
 */
package jp.co.valvilio.pointpartner.app.api;

import com.google.gson.annotations.SerializedName;

/**
 * Base class for all requests for apic.
 */
public abstract class ApiCatalogueBaseRequest {

    @SerializedName("app_id")
    private String appId;

    @SerializedName("app_ver")
    private int appVer;

    @SerializedName("app_key")
    private String appKey;

    /**
     * Setters can replace these defaults afterwards. The app_key value depends on what isStaging
     * returns at construction time.
     */
    public ApiCatalogueBaseRequest() {
        this.setAppId(ApiCatalogueConstants.getAppId());
        this.setAppVer(ApiCatalogueConstants.getAppVer());
        this.setAppKey(ApiCatalogueConstants.getAppKey());
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getAppVer() {
        return appVer;
    }

    public void setAppVer(int appVer) {
        this.appVer = appVer;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
