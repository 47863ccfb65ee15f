/*
 * Reads the app's manifest meta-data and wires a RatTracker to an EventDispatcher built from a
 * PayloadDatabase, a single-thread executor and an HttpRequester for the endpoint. createFilter
 * resolves the endpoint, builds the primary account from the account and app identifiers, and
 * parses the duplicate-account JSON with Gson. The same endpoint goes to both the requester and
 * the tracker config. Missing meta-data falls back to a default endpoint, identifiers of 0 and no
 * duplicate accounts.
 */
package com.valvilio.tech.mobile.analytics.rat

import analytics.core.EventDispatcher
import analytics.core.EventFilter
import analytics.core.EventFilterFactory
import analytics.core.HttpRequester
import analytics.core.PayloadDatabase
import analytics.rat.tracker.RatTracker
import analytics.rat.tracker.SettingsTypeToken
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.util.concurrent.Executors

/**
 * Creates the RAT tracker (listed in analytics.properties) from the app's meta-data: the endpoint
 * (RATEndpoint), the app's account (RATAccountIdentifier, RATAppIdentifier) and the accounts every
 * event is also sent to (RATDuplicateAccounts, JSON of [Settings]).
 */
internal class RatTrackerFactory : EventFilterFactory {

    /** An account: its account id, application id, and the events it does not get. */
    class Account(
        @SerializedName("accountId") val accountId: Int,
        @SerializedName("applicationId") val applicationId: Int,
        @SerializedName("excludedEvents") private val excludedEventsOrNull: List<String>?
    ) {
        /**
         * Gson can leave the field null when the JSON has no excludedEvents, so readers get an
         * empty list instead.
         */
        val excludedEvents: List<String> get() = excludedEventsOrNull ?: emptyList()
    }

    class Settings(@SerializedName("duplicateAccounts") val duplicateAccounts: List<Account>?)

    override fun createFilter(context: Context): EventFilter {
        /**
         * Android 13 adds the flags overload and deprecates the int one; both return the bundle
         * with the meta-data.
         */
        val metaData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong())
            ).metaData
        } else {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        }
        /**
         * A missing bundle, a missing key or an empty value all fall back to the default endpoint.
         */
        val url = metaData?.getString("com.valvilio.tech.mobile.analytics.RATEndpoint", "")
            .takeUnless { it.isNullOrEmpty() } ?: "https://analytics.example/"
        /**
         * getInt gives 0 for a missing key and a null bundle also gives 0; the primary account
         * excludes no events.
         */
        val primaryAccount = Account(
            metaData?.getInt("com.valvilio.tech.mobile.analytics.RATAccountIdentifier") ?: 0,
            metaData?.getInt("com.valvilio.tech.mobile.analytics.RATAppIdentifier") ?: 0,
            null
        )
        /**
         * Null when there is no duplicate-accounts JSON; a parsed object without duplicateAccounts
         * also ends up as an empty list in the config.
         */
        val settings: Settings? = metaData?.getString("com.valvilio.tech.mobile.analytics.RATDuplicateAccounts")
            ?.let { Gson().fromJson(it, SettingsTypeToken().type) }
        val delivery = EventDispatcher(
            PayloadDatabase(context, "database_analytics_rat"),
            Executors.newSingleThreadExecutor(),
            HttpRequester(url, false, -1),
            null,
            context
        )
        return RatTracker(
            context,
            RatTracker.RatConfig(url, primaryAccount, settings?.duplicateAccounts ?: emptyList()),
            delivery
        )
    }
}
