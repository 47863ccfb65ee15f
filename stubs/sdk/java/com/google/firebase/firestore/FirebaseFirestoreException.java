package com.google.firebase.firestore;

/** Stand-in for the error a failed Firestore read gives its task. */
public class FirebaseFirestoreException extends Exception {

    public FirebaseFirestoreException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
