/*
 * Builds the SDK's event filter. It looks up the tracking endpoint in the app's manifest metadata
 * and falls back to a built-in default when none is set. It then saves the chosen endpoint in
 * preferences and returns an InstallEventTracker that sends through an HttpRequester for that
 * endpoint.
 */
package com.valvilio.tech.mobile.analytics

import analytics.core.EventFilter
import analytics.core.EventFilterFactory
import analytics.core.HttpRequester
import analytics.core.InstallEventTracker
import app.PreferencesHelper as PreferenceStore
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

/**
 * Creates an [InstallEventTracker] for the endpoint set in the app's metadata.
 */
internal class SdkTrackerFactory : EventFilterFactory {
    override fun createFilter(context: Context): EventFilter {
        val endpoint = context.packageManager.run {
            val applicationInfo =
                if (Build.VERSION.SDK_INT >= 33) {
                    getApplicationInfo(
                        context.packageName,
                        PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong())
                    )
                } else {
                    getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                }
            // A missing bundle, a missing key and a key set to an empty string all come out as "",
            // so ifEmpty covers every unset case.
            applicationInfo.metaData?.getString(
                "com.valvilio.tech.mobile.analytics.RATEndpoint",
                ""
            ).orEmpty()
        }.ifEmpty {
            // No endpoint configured: fall back to the default one.
            "https://rat.valvilio.co.jp/"
        }
            .also {
                // The resolved endpoint is stored, default included, under a key prefixed with the
                // package name.
                PreferenceStore.Companion.putString(
                    context,
                    context.packageName + ".sdk.endpoint",
                    "default_endpoint",
                    it
                )
            }

        val httpRequester = HttpRequester(
            endpoint,
            false,
            -1
        )
        return InstallEventTracker(context, httpRequester, endpoint)
    }
}
