package stubs.server;

/**
 * The content and config JSON files the app GETs (lib.api.io requests). Each is a document the
 * server keeps (first value from stubs/server/data/NAME.json); a PUT on the same URL replaces it.
 */
final class ConfigFiles {

    private ConfigFiles() {
    }

    static void register(StubServer server) {
        // AppConfigRequest: the staging URL when KeyFlags.isActive, else production.
        server.document("app-config",
                "https://cards.example/sp/inc/output/app/appli_feedback.json",
                "https://config-dev.example/partner/appli_feedback.json");
    }
}
