package stubs.server;

/**
 * The Firestore documents the app reads, through the Firestore stand-in in stubs/sdk (a document
 * is a plain JSON object of its fields at firestore.googleapis.com/v1/documents/PATH). Each is a
 * document the server keeps; a PUT on the same URL replaces it.
 */
final class Firestore {

    private Firestore() {
    }

    static void register(StubServer server) {
        // SplashScreenActivity: the force-update flags (ForceUpdateInfoAndroid, a map:
        // PushService's ForceUpdateCallback reads it as one, SplashScreenActivity parses its text).
        server.document("force-update-flags",
                "https://firestore.googleapis.com/v1/documents/PP_FLAGS_PROD/ANDROID");
    }
}
