/*
 * Runs one-time setup as a ContentProvider, which Android creates at process start, and then
 * tracks how many activities are started. onCreate moves tokens from an old SQLite cache into
 * DefaultTokenStore, deletes the old file and broadcasts an init event. When the started-activity
 * count goes from zero to one, onActivityStarted checks Google Play services and autofill support
 * and broadcasts the credential strategies it found. The provider's data methods return null or
 * zero, so the class offers no queryable data.
 */
package jp.co.valvilio.sdtd.user.internal;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import app.core.sdk.account.user.storage.AutofillChecker;
import h.a.a.c.b.util.Logger;
import h.a.a.c.b.util.DefaultTokenStore;
import token.auth.ErrorReporter;
import app.sms.auth.ExternalEventBroadcaster;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.gson.Gson;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import lombok.SneakyThrows;

/**
 * Performs the SDK setup when the process starts and reports the available credential strategies.
 */
public class ProcessInit extends ContentProvider implements Application.ActivityLifecycleCallbacks {

  /**
   * Register ourselves to listen for activity lifecycle events.
   */
  @SneakyThrows
  public boolean onCreate() {
    final Context context = this.getContext();
    // getContext() can be null, and then no migration, callback registration or init event
    // happens.
    if (context != null) {
      final Application app = (Application) context.getApplicationContext();

      // Registering on the Application lets this provider see every activity's start and stop,
      // which feeds activityCount.
      app.registerActivityLifecycleCallbacks(this);

      // migrate tokens from the old token cache
      File oldTokenCache = app.getDatabasePath("user__tokencache");
      // Migration runs only while the old database file exists, and the file is deleted right
      // after the attempt, so later starts skip this block.
      if (oldTokenCache.exists()) {
        DefaultTokenStore storage = new DefaultTokenStore(app);
        Logger logger = new Logger("Migration");

        // copy tokens only if the store is empty, do not override possibly newer tokens
        if (storage.getAllKeys().isEmpty()) {
          // The old database is opened read-only. try-with-resources closes both the database and
          // the cursor even when a row fails.
          try (SQLiteDatabase db = SQLiteDatabase.openDatabase(oldTokenCache.getPath(), null,
              SQLiteDatabase.OPEN_READONLY, null)) {
            try (Cursor cursor = db.query("user__tokencache", new String[] { "tokenId", "token",
                "tokenData", "validUntil" }, null, new String[0], null, null, null, null)) {
              while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("tokenId"));
                String at = cursor.getString(cursor.getColumnIndex("token"));
                String idt = cursor.getString(cursor.getColumnIndex("tokenData"));
                long validUntil = cursor.getLong(cursor.getColumnIndex("validUntil"));
                // A null tokenId, token or tokenData throws here. The catch below logs it and
                // stops the loop, but rows already copied stay in the store.
                Objects.requireNonNull(id, "tokenId is marked non-null but is null");
                Objects.requireNonNull(at, "token is marked non-null but is null");
                Objects.requireNonNull(idt, "tokenData is marked non-null but is null");

                // store token, token data and expiry as a flat JSON array
                storage.store.set(id, new Gson().toJson(Arrays.asList(at, idt,
                    Long.valueOf(validUntil).toString())));
              }
            }
          } catch (Exception e) {
            logger.log(Log.ERROR, "Could not migrate access tokens to encrypted store", e);
          }
        }

        // This deletion runs whether the copy succeeded, failed or was skipped because the store
        // already held keys. File.delete() returns false on failure, and only a SecurityException
        // is caught and logged.
        boolean deleted = false;
        try {
          deleted = oldTokenCache.delete();
        } catch (SecurityException e) {
          logger.log(Log.ERROR, "Could not delete old token cache", e);
        }
        if (deleted) {
          logger.log(Log.DEBUG, "Deleted old token cache file at " + oldTokenCache.getAbsolutePath());
        }
      }

      // The init event is sent whether or not a migration took place.
      final Map<String, Object> payload = new HashMap<>();
      payload.put("flags", ErrorReporter.getFlags(app));
      ExternalEventBroadcaster.sendExternalEvent(app, "_rem_user_init", payload);
    }
    return false;
  }

  /**
   * Keeps track of how many activities are started in the app.
   */
  public int activityCount;

  public void onActivityResumed(Activity activity) {
    // NOP
  }

  public void onActivityCreated(Activity activity, Bundle bundle) {
    // NOP
  }

  /** Invoked when the activity becomes visible. */
  @SneakyThrows
  public void onActivityStarted(Activity activity) {
    // The strategy report is sent only when the count moves from 0 to 1. That happens at the first
    // visible activity and again each time the app comes back after all of its activities were
    // stopped.
    if (++activityCount == 1) {
      // determine which credential strategies the app can use and report them
      String credChoice = null;

      final PackageManager pm = activity.getPackageManager();
      // getApplicationInfo declares the checked NameNotFoundException, which @SneakyThrows
      // rethrows without a throws clause.
      ApplicationInfo appInfo = pm.getApplicationInfo(activity.getApplicationContext()
          .getPackageName(), PackageManager.GET_META_DATA);
      final Bundle metaData = appInfo == null ? new Bundle() : appInfo.metaData;

      int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
          activity, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);

      // With Play services available, the choice depends only on whether the "asset_statements"
      // meta-data key is present. A required update gives "outdated", and any other result leaves
      // credChoice null.
      if (result == ConnectionResult.SUCCESS) {
        if (metaData.get("asset_statements") == null) {
          credChoice = "standalone";
        } else {
          credChoice = "site-associated";
        }
      } else if (result == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
        credChoice = "outdated";
      }

      final Map<String, Object> credBits = new HashMap<>();
      // A null credChoice omits "smart-lock", so the map can be empty when neither check applies.
      if (credChoice != null) {
        credBits.put("smart-lock", credChoice);
      }

      if (AutofillChecker.INSTANCE.isSupported(activity)) {
        credBits.put("password-manager", Boolean.TRUE);
      }

      ExternalEventBroadcaster.sendExternalEvent(activity, "_rem_credential_strategies",
          ErrorReporter.createParam("strategies", credBits));
    }
  }

  public void onActivityPaused(Activity activity) {
    // NOP
  }

  public void onActivityStopped(Activity activity) {
    // Paired with the increment in onActivityStarted, so that a later first start triggers the
    // report again.
    --activityCount;
  }

  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    // NOP
  }

  public void onActivityDestroyed(Activity activity) {
    // NOP
  }

  // region no-op methods
  public Cursor query(Uri uri, String[] strings, String s, String[] strings1,
                      String s1) {
    // The provider exists only for its startup hook, so every data operation reports nothing:
    // queries, type and insert return null, and delete and update return 0.
    return null;
  }

  public String getType(Uri uri) {
    return null;
  }

  public Uri insert(Uri uri, ContentValues contentValues) {
    return null;
  }

  public int delete(Uri uri, String s, String[] strings) {
    return 0;
  }

  public int update(Uri uri, ContentValues contentValues, String s,
                    String[] strings) {
    return 0;
  }
  //endregion
}
