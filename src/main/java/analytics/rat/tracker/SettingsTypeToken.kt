/*
 * Captures RatTrackerFactory.Settings as a TypeToken, so Gson can deserialize that generic type.
 */
package analytics.rat.tracker

import com.google.gson.reflect.TypeToken
import com.valvilio.tech.mobile.analytics.rat.RatTrackerFactory

internal class SettingsTypeToken : TypeToken<RatTrackerFactory.Settings>()
