/*
 * Content provider used only for its onCreate hook, which builds an SdkCore from the provider's
 * context and stores it in SdkRegistry for later use. Every data operation returns null or zero
 * and touches no data.
 */
package com.valvilio.tech.mobile.sdkutils

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import app.SdkCore
import app.SdkRegistry

class SdkUtilsInitProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        // With no context, returns false and leaves SdkRegistry.core unset.
        val applicationContext = context ?: return false
        SdkRegistry.core = SdkCore(applicationContext)
        return true
    }

    @Suppress("UNUSED_PARAMETER")
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? = null

    @Suppress("UNUSED_PARAMETER")
    override fun getType(uri: Uri): String? = null

    @Suppress("UNUSED_PARAMETER")
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    @Suppress("UNUSED_PARAMETER")
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0

    @Suppress("UNUSED_PARAMETER")
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
}
