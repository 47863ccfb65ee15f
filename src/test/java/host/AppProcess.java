package host;

import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.provider.Settings;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start of the app's process as Android does it and Robolectric does not: the device's
 * ANDROID_ID, then the content providers the manifest declares, created before anything else
 * (highest initOrder first, then in manifest order).
 */
public final class AppProcess {

    private AppProcess() {
    }

    /**
     * As {@link #start()}, on a device where Firebase Messaging already holds this registration
     * token for the app (its servers are out of reach here).
     */
    public static List<ContentProvider> start(String firebaseToken) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Firebase Messaging's own token store: "<subtype>|T|<sender id>|*" of the default app.
        String versionCode = String.valueOf(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
        JSONObject token = new JSONObject()
                .put("token", firebaseToken)
                .put("appVersion", versionCode)
                .put("timestamp", System.currentTimeMillis());
        app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                .putString("|T|" + app.getString(app.getResources().getIdentifier("gcm_defaultSenderId", "string", app.getPackageName())) + "|*", token.toString())
                .commit();
        // Its marker that the store was not restored from a backup (else the store is cleared).
        new File(app.getNoBackupFilesDir(), "com.google.android.gms.appid-no-backup").createNewFile();
        return start();
    }

    /** Creates every declared provider whose class is in the build; returns the ones created. */
    public static List<ContentProvider> start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e7f00d2c4b9e1");
        // A new process: no FirebaseApp yet, and no token store of Firebase Messaging (both are
        // statics, which outlive a Robolectric test).
        FirebaseApp.clearInstancesForTest();
        Field store = FirebaseMessaging.class.getDeclaredField("store");
        store.setAccessible(true);
        store.set(null, null);
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
        List<ProviderInfo> providers = new ArrayList<>(Arrays.asList(info.providers));
        providers.sort(Comparator.comparingInt((ProviderInfo p) -> -p.initOrder));
        List<ContentProvider> created = new ArrayList<>();
        for (ProviderInfo provider : providers) {
            Class<? extends ContentProvider> type;
            try {
                type = Class.forName(provider.name).asSubclass(ContentProvider.class);
            } catch (ClassNotFoundException notYetInTheBuild) {
                continue;
            }
            created.add(Robolectric.buildContentProvider(type).create(provider).get());
        }
        return created;
    }
}
