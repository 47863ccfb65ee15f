package jp.co.valvilio.sdtd.deviceinformation.internal;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Keeps the application for the SDK code that has no context of its own (the device fingerprint,
 * the auth failure reports). Android creates this provider when the process starts, before the
 * application's onCreate (manifest).
 */
public final class ApplicationHolder extends ContentProvider {

    public static Application f;

    @Override
    public boolean onCreate() {
        f = (Application) getContext().getApplicationContext();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
