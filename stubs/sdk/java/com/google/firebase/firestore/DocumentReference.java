package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for a Firestore document: get() reads it from the stub server off the calling thread.
 * A 404 is a document that does not exist; any other failure fails the task.
 */
public class DocumentReference {

    private static final Executor NETWORK = Executors.newCachedThreadPool();

    private final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    public Task<DocumentSnapshot> get() {
        TaskCompletionSource<DocumentSnapshot> source = new TaskCompletionSource<>();
        NETWORK.execute(() -> {
            try {
                source.setResult(read());
            } catch (Exception e) {
                source.setException(new FirebaseFirestoreException(e));
            }
        });
        return source.getTask();
    }

    private DocumentSnapshot read() throws IOException {
        HttpURLConnection connection =
                (HttpURLConnection) new URL(FirebaseFirestore.DOCUMENTS_URL + path).openConnection();
        try {
            int status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_NOT_FOUND) {
                return new DocumentSnapshot(null);
            }
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            Map<String, Object> data = new Gson().fromJson(body.toString(StandardCharsets.UTF_8.name()),
                    new TypeToken<Map<String, Object>>() { }.getType());
            // A map field comes out of Firestore as a HashMap.
            for (Map.Entry<String, Object> field : data.entrySet()) {
                if (field.getValue() instanceof Map) {
                    field.setValue(new HashMap<>((Map<?, ?>) field.getValue()));
                }
            }
            return new DocumentSnapshot(data);
        } finally {
            connection.disconnect();
        }
    }
}
