/*
 * Runs at app startup as a content provider. Its onCreate reads push settings from the manifest
 * meta-data, checks them, sets the logger's debug flag, creates the PnpRegistrationManager that
 * becomes PushManager.instance, and registers an activity lifecycle tracker. A missing client id,
 * secret or sender id stops startup with IllegalStateException, while the two domains fall back to
 * default URLs. The provider's data methods return null or zero.
 */
package com.valvilio.tech.mobile.push

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build

import app.push.core.ActivityLifecycleTracker
import app.push.core.AppHelper
import app.push.core.PushDeviceTarget
import app.push.core.PushLogger
import app.push.core.PushManager
import app.push.core.PnpRegistrationManager

internal class PushInitContentProvider : ContentProvider() {

    /**
     * This is always null here and is passed unchanged as the last constructor argument of
     * PnpRegistrationManager.
     */
    val optionalHandler: PushDeviceTarget? = null

    override fun onCreate(): Boolean {
        // ContentProvider.context is nullable, and without it no meta-data can be read, so startup
        // fails at once.
        val context = context
            ?: throw IllegalStateException(
                "No application context found. PNP credentials cannot be retrieved!"
            )

        val gcmSenderId = AppHelper.getMetaDataString(
            context,
            "com.valvilio.tech.mobile.push.GcmSenderId"
        )

        val pnpClientId =  AppHelper.getMetaDataString(
            context,
            "com.valvilio.tech.mobile.push.PnpClientId"
        )
        val pnpClientSecret = AppHelper.getMetaDataString(
            context,
            "com.valvilio.tech.mobile.push.PnpClientSecret"
        )
        // An absent or empty value is replaced by the default URL, so raeDomain and apicDomain are
        // never empty after this point.
        val raeDomain = AppHelper.getMetaDataString(
            context,
            "com.valvilio.tech.mobile.push.RaeDomain"
        ).let { if (it.isNullOrEmpty()) "https://auth.example" else it }
        val apicDomain = AppHelper.getMetaDataString(
            context,
            "com.valvilio.tech.mobile.push.ApicDomain"
        ).let { if (it.isNullOrEmpty()) "https://gateway.example" else it }

        // This check runs before the sender-id check, so when both are missing the credentials
        // message is the one thrown.
        if (pnpClientId.isNullOrEmpty() || pnpClientSecret.isNullOrEmpty())
            throw IllegalStateException(
                "PNP credentials are invalid. " +
                    "Maybe you forgot to set com.valvilio.tech.mobile.push.PnpClientId and/or " +
                    "com.valvilio.tech.mobile.push.PnpClientSecret in your manifest as metadata?"
            )

        if (gcmSenderId.isNullOrEmpty())
            throw IllegalStateException(
                "The GCM Sender ID is not set. Maybe you forgot to set " +
                    "com.valvilio.tech.mobile.push.GcmSenderId in your manifest as metadata?"
            )

        // The meta-data bundle is read again to get the Debug boolean; API 33 and above use the
        // ApplicationInfoFlags overload.
        try {
            val metaData = if (Build.VERSION.SDK_INT >= 33) {
                context.packageManager.getApplicationInfo(
                    context.packageName,
                    PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong())
                ).metaData
            } else {
                context.packageManager.getApplicationInfo(
                    context.packageName,
                    PackageManager.GET_META_DATA
                ).metaData
            }
            // A missing key or a null bundle leaves debug logging off.
            PushLogger.debugMode = metaData?.getBoolean(
                "com.valvilio.tech.mobile.push.Debug", false
            ) ?: false
        } catch (nnfe: PackageManager.NameNotFoundException) {
            PushLogger.debugMode = false
        }

        // After the throws and defaults above, every value here is non-empty, so this guard always
        // passes and the manager is always created.
        if (!pnpClientId.isNullOrEmpty() &&
            !pnpClientSecret.isNullOrEmpty() &&
            !raeDomain.isNullOrEmpty() &&
            !gcmSenderId.isNullOrEmpty() &&
            !apicDomain.isNullOrEmpty()
        ) {
            PushManager.instance = PnpRegistrationManager(
                context, pnpClientId, pnpClientSecret, raeDomain, gcmSenderId, apicDomain, optionalHandler
            )
        }

        // The tracker's callbacks are registered on the Application, so they see activities
        // started after this point.
        ActivityLifecycleTracker().apply {
            (context.applicationContext as Application).registerActivityLifecycleCallbacks(callbacks)
        }
        return false
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = null
    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int = 0
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0
    override fun getType(uri: Uri): String? = null
}
