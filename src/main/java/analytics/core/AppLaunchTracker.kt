/*
 * Records launch history in shared preferences when it is constructed, and turns activity
 * lifecycle callbacks into analytics events. The constructor reads the stored launch dates, the
 * per-version launch count and the last version, and builds a LaunchInfo snapshot of those earlier
 * values. It then sets the initial-launch and updated-launch flags and writes the new values back.
 * The inner tracker reads those flags on the first activity start of a session to send install,
 * update and launch events, then clears them. It shares sessionActive, trackingEnabled and
 * launchInfo with the outer class and ends a session by comparing start and stop counts.
 */
package analytics.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import app.PreferencesHelper
import app.SdkRegistry
import app.log.TaggedLogger
import com.valvilio.tech.mobile.analytics.Event
import java.lang.ref.WeakReference
import java.util.Date

class AppLaunchTracker(context: Context) {

    /**
     * The counters are only ever incremented; state comes from comparing them, so a session ends
     * only after every start has been matched by a stop.
     */
    inner class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {

        private var startedCount = 0
        private var stoppedCount = 0
        private var createdCount = 0
        private var destroyedCount = 0
        /**
         * Set by each start and cleared by each resume, so a visit event is sent only for a resume
         * that follows a start, not for a resume after a plain pause.
         */
        private var awaitingResumeCheck = false

        override fun onActivityPaused(activity: Activity) = Unit

        override fun onActivityStarted(activity: Activity) {
            startedCount += 1
            launchInfo.setResumedActivity(activity)
            // Only the first start while no session is active sends launch events; later starts
            // while another activity is still started add nothing.
            if (!sessionActive) {
                if (isInitialLaunch) {
                    Event("_rem_init_launch", null).track()
                    Event("_rem_install", null).track()
                    // Clearing the flag makes the install event fire once per tracker instance,
                    // even across later sessions.
                    isInitialLaunch = false
                }
                if (isUpdatedLaunch) {
                    Event("_rem_update", null).track()
                    Event("_rem_install", null).track()
                    isUpdatedLaunch = false
                }
                Event("_rem_launch", null).track()
                sessionActive = true
            }
            awaitingResumeCheck = true
        }

        override fun onActivityResumed(activity: Activity) {
            launchInfo.setResumedActivity(activity)
            // When tracking is off no visit is sent, but the check is still cleared below.
            if (trackingEnabled && awaitingResumeCheck) {
                // A missing intent uri gives null. A non-numeric ref_acc or ref_aid makes toInt
                // throw NumberFormatException, which is caught and also gives null.
                val data = activity.intent.data?.let {
                    //try to parse referral details from uri
                    try {
                        LinkData(
                            packageName = it.getQueryParameter("ref") ?: "",
                            sourceType = it.getQueryParameter("ref_acc")?.toInt() ?: -1,
                            sourceId = it.getQueryParameter("ref_aid")?.toInt() ?: -1,
                            link = it.getQueryParameter("ref_link") ?: "",
                            component = it.getQueryParameter("ref_comp") ?: "",
                            parameters = ReferralParams.extractParams(it)
                        )
                    } catch (e: Exception) {
                        AnalyticsLog().warn(e, "Failed to parse uri to referral details.")
                        null
                    }
                }
                // Both ids must be positive, and null data falls back to 0 and fails the test. For
                // example, ref_acc=2 with ref_aid=15 attaches the LinkData as ref_model, while
                // ref_acc=2 with no ref_aid (sourceId -1) sends a plain visit.
                if ((data?.sourceId ?: 0) > 0 && (data?.sourceType ?: 0) > 0) {
                    Event("_rem_visit", mapOf("ref_model" to data)).track()
                } else {
                    Event("_rem_visit", null).track()
                }
            }
            awaitingResumeCheck = false
        }

        override fun onActivityStopped(activity: Activity) {
            stoppedCount += 1
            // Example: two starts and one stop leave the session active because another activity
            // is still started; the second stop ends it.
            sessionActive = startedCount > stoppedCount
            if (!sessionActive) {
                Event("_rem_end_session", null).track()
                AnalyticsBackend.instance?.onSessionEnd()
            }
            // Clears the reference only if it points at this activity, so a stop that arrives
            // after another activity resumed does not wipe the newer one.
            if (launchInfo.resumedActivity?.get() == activity) {
                launchInfo.resumedActivity = null
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            destroyedCount += 1
            if (createdCount <= destroyedCount) {
                // there are no activities left that could resume
                AnalyticsBackend.instance?.onAppDestroyed()
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            createdCount += 1
        }
    }

    /**
     * Snapshot of the values stored before this launch: launchCount and lastLaunchDate are the
     * previous ones, not this launch's.
     */
    class LaunchInfo(
        var lastVersion: String?,
        val launchCount: Int,
        val initialLaunchDate: Date,
        val lastLaunchDate: Date,
        val lastUpdateDate: Date
    ) {
        /**
         * Weak, so the tracker does not keep a stopped activity alive; get() returns null once the
         * activity has been collected.
         */
        var resumedActivity: WeakReference<Activity>? = null

        fun setResumedActivity(activity: Activity) {
            resumedActivity = WeakReference(activity)
        }
    }

    val activityCallbacks = ActivityLifecycleTracker()
    /**
     * Empty string when the package has no launch intent.
     */
    var launchActivityName: String
    var launchInfo: LaunchInfo
    var trackingEnabled = true
    var sessionActive = false
    var isInitialLaunch = false
    var isUpdatedLaunch = false

    init {
        // One Date object is shared by every default below; orDefault returns this very object,
        // and the isInitialLaunch check relies on that.
        val currentDate = Date()
        val sdkVersion = SdkRegistry.instance.version
        val packageName = context.packageName


        launchActivityName = packageName?.let {
            context.packageManager.getLaunchIntentForPackage(it)?.component?.className
        } ?: ""

        val sp = PreferencesHelper
        /*
         * Get Launch info
         */
        val initialLaunchDate =
            sp.getLong(context, "com.valvilio.esd.sdk.analytics.launchInformation", "initialLaunchDate", -1L)
                .orDefault(currentDate)
        val lastUpdateDate =
            sp.getLong(context, "com.valvilio.esd.sdk.analytics.launchInformation", "lastUpdateDate", -1L)
                .orDefault(currentDate)
        val lastLaunchDate =
            sp.getLong(context, "com.valvilio.esd.sdk.analytics.launchInformation", "lastLaunchDate", -1L)
                .orDefault(currentDate)
        var launchCount = 0

        try {
            val prefs = context.getSharedPreferences(
                "com.valvilio.esd.sdk.analytics.launchInformation",
                Context.MODE_PRIVATE
            )
            // Read directly rather than through the helper, so a stored value of another type is
            // caught as ClassCastException and launchCount stays 0.
            launchCount = prefs.getInt("lastVersionLaunches", 0)
        } catch (e: ClassCastException) {
            TaggedLogger(PreferencesHelper.TAG).debug(
                "There is a preference with this name that is not an int.",
                e
            )
        }

        var lastVersion =
            sp.getString(context, "com.valvilio.esd.sdk.analytics.launchInformation", "lastVersion", null)
        // A first run with a known SDK version stores that version at once, so the same run is not
        // also treated as an update below.
        if (lastVersion == null && sdkVersion != null) {
            lastVersion = sdkVersion
            sp.putString(
                context,
                "com.valvilio.esd.sdk.analytics.launchInformation",
                "lastVersion",
                lastVersion
            )
        }

        launchInfo = LaunchInfo(lastVersion, launchCount, initialLaunchDate, lastLaunchDate, lastUpdateDate)

        // True when no initial date was stored, because orDefault then returned currentDate
        // itself; a stored earlier date becomes a new Date from its millis and differs.
        isInitialLaunch = initialLaunchDate == currentDate
        if (isInitialLaunch) {
            sp.putLong(
                context,
                "com.valvilio.esd.sdk.analytics.launchInformation",
                "initialLaunchDate",
                currentDate.time
            )
        }

        // Example: stored 1.2 with SDK 1.3 is an update and resets the per-version count to 1.
        // Stored 1.3 with 1.3 raises it from 4 to 5 while launchInfo.launchCount keeps 4. A stored
        // version with a null SDK version sets the flag but writes nothing.
        isUpdatedLaunch = lastVersion != (sdkVersion)
        if (isUpdatedLaunch) {
            if (sdkVersion != null) {
                sp.putString(
                    context,
                    "com.valvilio.esd.sdk.analytics.launchInformation",
                    "lastVersion",
                    sdkVersion
                )
                sp.putLong(
                    context,
                    "com.valvilio.esd.sdk.analytics.launchInformation",
                    "lastUpdateDate",
                    currentDate.time
                )
                sp.putInt(
                    context,
                    "com.valvilio.esd.sdk.analytics.launchInformation",
                    "lastVersionLaunches",
                    1
                )

            }
        } else {
            sp.putInt(
                context,
                "com.valvilio.esd.sdk.analytics.launchInformation",
                "lastVersionLaunches",
                launchCount + 1
            )
        }
        // Written after launchInfo was built, so launchInfo keeps the previous launch date.
        sp.putLong(
            context,
            "com.valvilio.esd.sdk.analytics.launchInformation",
            "lastLaunchDate",
            currentDate.time
        )

        (context.applicationContext as Application)
            .unregisterActivityLifecycleCallbacks(activityCallbacks)
    }

    /**
     * -1L is the default passed to getLong and means nothing was stored.
     */
    fun Long.orDefault(date: Date): Date = when (this) {
        -1L -> date
        else -> Date(this)
    }

}
