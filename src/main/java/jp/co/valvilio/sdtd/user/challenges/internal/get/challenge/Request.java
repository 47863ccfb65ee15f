/*
 * Builds the JSON body of a challenge request. The page id is stored as given, and the app field
 * is read from the context's package name, so a context is needed when the request is built.
 */
package jp.co.valvilio.sdtd.user.challenges.internal.get.challenge;

import android.content.Context;

import com.squareup.moshi.Json;

/**
 * The body of a challenge request: the page asking and the app it belongs to.
 */
public final class Request {

    /**
     * Moshi writes these fields under the keys pid and app, not under the field names.
     */
    @Json(name = "pid")
    public final String pageId;

    @Json(name = "app")
    public final String app;

    public Request(Context context, String pageId) {
        this.pageId = pageId;
        this.app = context.getPackageName();
    }

    public static Builder with(Context context, String pageId) {
        return new Builder(context, pageId);
    }

    public static final class Builder {
        public final Context context;
        public final String pageId;

        public Builder(Context context, String pageId) {
            this.context = context;
            this.pageId = pageId;
        }
    }
}
