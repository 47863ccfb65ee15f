package app.auth.token;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app content fetched at launch (RemoteContentLoader), kept as files in the app's private
 * storage so that the screens read the last content even before this launch's fetch ends.
 */
public class AppContentStorage {

    /** True once this launch's content fetch has ended, with or without new content. */
    public static volatile boolean loaded;

    public final Context context;

    public AppContentStorage(Context context) {
        this.context = context.getApplicationContext();
    }

    public void saveFile(String name, String content) throws IOException {
        try (OutputStream out = new FileOutputStream(new File(context.getFilesDir(), name))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The file's text, or null when it has not been saved yet. */
    public String readFile(String name) throws IOException {
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        }
    }

    /** The string at key, or null when the key is absent or null. */
    public String getJsonString(JSONObject jsonObject, String key) {
        return jsonObject.isNull(key) ? null : jsonObject.optString(key);
    }
}
