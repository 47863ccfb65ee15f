package app.deeplink.content;

import androidx.lifecycle.ViewModel;

import com.android.volley.VolleyError;

import java.io.IOException;

import app.auth.token.AppContentStorage;
import app.velritia.LevelCallback;

/**
 * Loads the app content at launch (the beginner-limit texts and the like, as one JSON file) into
 * the AppContentStorage that the screens read.
 */
public class RemoteContentLoader extends ViewModel {

    public static final String CONTENT_FILE = "rpc_app_content_json_file.json";

    /** Stores the fetched content; either way the load has ended and AppContentStorage says so. */
    public class ContentCallback implements LevelCallback {
        public final AppContentStorage storage;

        public ContentCallback(AppContentStorage storage) {
            this.storage = storage;
        }

        @Override
        public void onSuccess(String json) {
            try {
                storage.saveFile(CONTENT_FILE, json);
            } catch (IOException e) {
                // The last stored content stays.
                e.printStackTrace();
            }
            AppContentStorage.loaded = true;
        }

        @Override
        public void onError(VolleyError error) {
            // The last stored content stays.
            AppContentStorage.loaded = true;
        }
    }
}
