package com.google.firebase.firestore;

/**
 * Stand-in for the Firestore client (the registry does not serve it): the members the app calls.
 * A document is read over HTTPS from the stub server as a plain JSON object of its fields, at
 * {@code https://firestore.googleapis.com/v1/documents/<collection>/<document>}; stubs/hosts
 * points that host at the stub server.
 */
public class FirebaseFirestore {

    static final String DOCUMENTS_URL = "https://firestore.googleapis.com/v1/documents/";

    private static FirebaseFirestore instance;

    private FirebaseFirestoreSettings settings;

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        this.settings = settings;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }
}
