/*
 * Models the theme settings response as a list of theme entries; instances come from the builder,
 * whose concrete type is the generated AutoParcelGson_ThemeConfigResponse.Builder.
 */
package jp.co.valvilio.pointpartner.lib.api.model;

import android.os.Parcelable;

import auto.parcelgson.AutoParcelGson;

import java.util.List;

/**
 * Theme 設定のレスポンス オブジェクト。
 */
@AutoParcelGson
public abstract class ThemeConfigResponse implements Parcelable {
    public static Builder builder() {
        return new AutoParcelGson_ThemeConfigResponse.Builder();
    }

    /**
     * テーマのリスト。
     *
     * @return テーマのリスト
     */
    public abstract List<ThemeConfigDetailsResponse> getThemes();

    /**
     * Implemented by the generated builder; themes supplies the list that getThemes returns.
     */
    public abstract static class Builder {
        public abstract Builder themes(List<ThemeConfigDetailsResponse> themes);
        public abstract ThemeConfigResponse build();
    }
}
