package stubs.server;

/**
 * The content and config JSON files the app GETs (lib.api.io requests). Each is a document the
 * server keeps (first value from stubs/server/data/NAME.json); a PUT on the same URL replaces it.
 */
final class ConfigFiles {

    private ConfigFiles() {
    }

    static void register(StubServer server) {
        // AppConfigRequest: the staging URL when KeyFlags.isStaging, else production.
        server.document("app-config",
                "https://cards.example/sp/inc/output/app/appli_feedback.json",
                "https://config-dev.example/partner/appli_feedback.json");
        // RatingConfigRequest.
        server.document("rating-config",
                "https://cards.example/sp/inc/output/app/appli_rating.json",
                "https://config-dev.example/partner/appli_rating.json");
        // MOSConfigRequest: whether the non-login barcode is offered.
        server.document("mos-config",
                "https://properties.example/properties/card/production",
                "https://properties.example/properties/card/staging");
        // ThemeConfigRequest (ThemeConfigService): the themed designs, "panda" (a list).
        server.document("theme-config",
                "https://cards.example/sp/inc/output/app/appli_theme.json",
                "https://config-dev.example/partner/appli_theme.json");
        // VelriTiaRequest (SplashScreenActivity -> RemoteContentLoader): the app content, texts
        // per beginner-limit level.
        server.document("app-content",
                "https://points.example/sp/inc/output/app/rpc_app_content_json_file.json");
        // CrossPromoRequest: the other apps' list (a JSON array).
        server.document("cross-promo",
                "https://cards.example/sp/inc/output/app/cross_promotion_Android.json",
                "https://config-dev.example/partner/cross_promotion_android.json");
    }
}
