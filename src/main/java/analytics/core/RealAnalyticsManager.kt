/*
 * Sets up the analytics backend in its constructor: cookie storage, the shared information cache,
 * activity lifecycle tracking, two local broadcast receivers, a cookie fetcher for the endpoint
 * read from manifest metadata, an App Set id lookup, and the trackers built by factories named in
 * a classpath properties file. Tracked events are filtered by name, then either held in
 * pendingEvents while the App Set id lookup is pending, or processed on a coroutine that builds
 * metadata and offers the event to each tracker through StartProcessCoroutine. setTracking and
 * onAppDestroyed set or clear the uid cookie on the same lazily built storage.
 */
package analytics.core

import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.appset.AppSet
import com.google.android.gms.appset.AppSetIdClient
import com.valvilio.tech.mobile.analytics.Event
import java.io.IOException
import java.net.HttpCookie
import java.util.Date
import java.util.Properties
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Analytics backend that forwards events to the trackers created by the configured factories.
 */
internal class RealAnalyticsManager(
    ctx: Context,
    testMode: Boolean
) : AnalyticsBackend() {
    /**
     * Never assigned, so the lookup in init always gets its client from AppSet.getClient.
     */
    private val appSetIdClient: AppSetIdClient? = null

    /**
     * Yields the CookieHelper created in init; because that helper is non-null,
     * DefaultStorageProvider returns it as is and never builds a second one.
     */
    internal val storageLazy: Lazy<CookieHelper>
    internal val appContext: Context
    private val logger: AnalyticsLog = AnalyticsLog()
    internal var endpoint: String? = null
    internal var appSetId: String? = null
    internal val cache: ExternalInformationStore
    val trackers: MutableList<EventFilter> = ArrayList()
    private val executor: ExecutorService

    /**
     * Holds a LazyLocationProvider made with no location helper, which locationTracker invokes on
     * first access.
     */
    private val deliveryLazy = lazy {
        LazyLocationProvider(locationHelper = null, manager = this)
    }

    /** Built on first use and then kept, as the location is read for every event. */
    internal val locationTracker: LocationTracker by lazy { deliveryLazy.value() }

    internal val lifecycleTracker: AppLaunchTracker
    /**
     * Default normally; test mode switches it to IO for both steps of event processing.
     */
    private var dispatcher: CoroutineDispatcher = Dispatchers.Default
    /**
     * Replaced with a random UUID in init and again on every session end.
     */
    internal var sessionId: String = ""
    internal val createdAt: Date = Date()
    internal var enabled: Boolean = true
    /**
     * Test mode puts one placeholder event named "test" here at construction.
     */
    internal val pendingEvents = ArrayList<Event>(10)
    /**
     * Set in init before the App Set id lookup starts; while it is set, track only queues events
     * and setTracking does not write the uid cookie.
     */
    internal val awaitingAppSetId: AtomicBoolean = AtomicBoolean(false)
    /**
     * Records the last value passed to setTracking.
     */
    private val inForeground: AtomicBoolean = AtomicBoolean(false)
    private lateinit var cookieFetcher: CookieFetcher
    init {
        val defaultStorage = CookieHelper()
        this.storageLazy = lazy {
            DefaultStorageProvider(defaultStorage).get()
        }

        executor = Executors.newSingleThreadExecutor()
        // Creates the process-wide store only if none exists, so every manager shares one instance
        // and later contexts are ignored.
        if (ExternalInformationStore.instance == null) {
            ExternalInformationStore.instance = ExternalInformationStore(ctx)
        }
        this.cache = ExternalInformationStore.instance as ExternalInformationStore
        this.appContext = ctx.applicationContext
        lifecycleTracker = AppLaunchTracker(this.appContext)
        if (testMode) {
            dispatcher = Dispatchers.IO
            pendingEvents.add(Event("test", null))
        }

        val remoteEventReceiver = RemoteEventReceiver(cache)
        val filter = IntentFilter().apply {
            addAction("com.valvilio.esd.sdk.events.user.login")
            addAction("com.valvilio.esd.sdk.events.user.easyid")
            addAction("com.valvilio.esd.sdk.events.user.logout")
            addAction("com.valvilio.esd.sdk.events.push.notify")
            addAction("com.valvilio.esd.sdk.events.push.received")
            addAction("com.valvilio.esd.sdk.events.discover.visitpreview")
            addAction("com.valvilio.esd.sdk.events.discover.redirectpreview")
            addAction("com.valvilio.esd.sdk.events.discover.showmorepreview")
            addAction("com.valvilio.esd.sdk.events.discover.tappreview")
            addAction("com.valvilio.esd.sdk.events.discover.visitpage")
            addAction("com.valvilio.esd.sdk.events.discover.redirectpage")
            addAction("com.valvilio.esd.sdk.events.discover.tappage")
        }
        // The receiver is registered only if looking up the LocalBroadcastManager class succeeds;
        // a ClassNotFoundException is swallowed and the constructor carries on without it.
        var localBroadcastPresent = false
        try {
            Class.forName("androidx.localbroadcastmanager.content.LocalBroadcastManager")
            localBroadcastPresent = true
        } catch (e: ClassNotFoundException) {
        }
        if (localBroadcastPresent) {
            LocalBroadcastManager.getInstance(this.appContext).registerReceiver(
                remoteEventReceiver,
                filter
            )
        } else {
            var localBroadcastReceiverPresent = false
            try {
                Class.forName("androidx.localbroadcastmanager.content.LocalBroadcastManager")
                localBroadcastReceiverPresent = true
            } catch (e: ClassNotFoundException) {
            }
            if (localBroadcastReceiverPresent) {
                LocalBroadcastManager.getInstance(this.appContext).registerReceiver(
                    remoteEventReceiver,
                    filter
                )
            }
        }
        // Throws ClassCastException if the application context is not an Application; the
        // callbacks feed lifecycleTracker.
        val app = this.appContext.applicationContext as Application
        app.registerActivityLifecycleCallbacks(lifecycleTracker.activityCallbacks)

        // Registered with the same class lookup guard as the receiver above, but listens for the
        // single external event action.
        val localBroadcastReceiver = EventReceiver()
        val localBroadcastFilter = IntentFilter().apply {
            addAction("jp.co.valvilio.sdtd.analytics.ExternalEvent")
        }
        var receiverPresent = false
        try {
            Class.forName("androidx.localbroadcastmanager.content.LocalBroadcastManager")
            receiverPresent = true
        } catch (e: ClassNotFoundException) {
        }
        if (receiverPresent) {
            LocalBroadcastManager.getInstance(this.appContext).registerReceiver(
                localBroadcastReceiver,
                localBroadcastFilter
            )
        } else {
            var localBroadcastReceiverPresent = false
            try {
                Class.forName("androidx.localbroadcastmanager.content.LocalBroadcastManager")
                localBroadcastReceiverPresent = true
            } catch (e: ClassNotFoundException) {
            }
            if (localBroadcastReceiverPresent) {
                LocalBroadcastManager.getInstance(this.appContext).registerReceiver(
                    localBroadcastReceiver,
                    localBroadcastFilter
                )
            }
        }

        sessionId = UUID.randomUUID().toString()
        // API 33 and later need the ApplicationInfoFlags overload; older levels take the int flag.
        val applicationInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.appContext.packageManager.getApplicationInfo(this.appContext.packageName,
                PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong()))
        } else {
            this.appContext.packageManager.getApplicationInfo(
                this.appContext.packageName,
                PackageManager.GET_META_DATA
            )
        }
        // A missing metadata bundle or key yields an empty string, which selects the built-in
        // default endpoint.
        val string =
            applicationInfo.metaData?.getString("com.valvilio.tech.mobile.analytics.RATEndpoint", "") ?: ""
        val url = if (string.isEmpty()) {
            "https://analytics.example/"
        } else string
        // The shared fetcher is kept only if its url matches; for example, a changed manifest
        // endpoint replaces it with a new RpCookieFetcher for the new url.
        if (RpCookieFetcher.instance == null || RpCookieFetcher.instance?.url != url) {
            RpCookieFetcher.instance = RpCookieFetcher(this.appContext, url)
        }
        cookieFetcher = RpCookieFetcher.instance!!
        // awaitingAppSetId is set before the tracker factories load.
        awaitingAppSetId.set(true)
        (appSetIdClient ?: AppSet.getClient(this.appContext)).appSetIdInfo.addOnCompleteListener(
            AppSetIdCallback(this)
        )

        // Load the tracker factories listed in analytics.properties.
        val loader = RealAnalyticsManager::class.java.classLoader
        // A HashSet of freshly made instances does not merge a class listed twice, since separate
        // instances are not equal unless the factory overrides equals.
        val factories = HashSet<EventFilterFactory>()
        // A missing resource leaves props empty, and an empty or absent factories value gives no
        // names. Names are split on commas without trimming, so "a.X, b.Y" gives " b.Y", which
        // fails to load and is skipped.
        val names = try {
            // A null class loader throws here, because only IOException is caught.
            val input = loader!!.getResourceAsStream("analytics.properties")
            val props = Properties()

            input?.let { it ->
                props.load(it)
                it.close()
            }

            props.getProperty("factories", "")?.takeUnless { it.isEmpty() }
                ?.split(",")
                ?: emptyList()
        } catch (ex: IOException) {
            AnalyticsLog().error(ex, "Failed to load factory names")
            emptyList<String>()
        }

        for (name in names) {
            // Builds each class with its no-arg constructor; a missing class, access or
            // instantiation errors, or a class that is not an EventFilterFactory (as? gives null)
            // all result in null, and that name is skipped.
            val factory = try {
                loader!!.loadClass(name)
                    .newInstance() as? EventFilterFactory
            } catch (e: ClassNotFoundException) {
                null
            } catch (e: ClassCastException) {
                null
            } catch (e: IllegalAccessException) {
                null
            } catch (e: InstantiationException) {
                null
            }

            factory?.let { factories.add(it) }
        }

        // Each factory builds one filter from the application context, in set iteration order.
        for (it in factories) {
            val filter = it.createFilter(this.appContext)

            // Two filters of the same class make the constructor throw; for example, listing one
            // factory twice yields two instances whose filters clash.
            for (existing in trackers) {
                if (filter.javaClass == existing.javaClass) {
                    throw IllegalArgumentException("Tracker is already added.")
                }
            }

            trackers.add(filter)
        }
    }

    /**
     * The first call builds the storage; later calls return the same helper.
     */
    internal fun getStorage(): CookieHelper = storageLazy.value

    /**
     * Clears the uid cookie for whatever domain the storage's domain provider reports.
     */
    override fun onAppDestroyed() {
        with(getStorage()) {
            clearUidCookie(domainProvider.getDomain())
        }
    }

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * Only switches lifecycle tracking on or off.
     */
    override fun setDebugMode(debug: Boolean) {
        lifecycleTracker.trackingEnabled = debug
    }

    /**
     * Enabling after the App Set id lookup sets the uid cookie, with an empty device id passed as
     * null. Disabling clears it. Enabling while awaiting the App Set id changes nothing.
     */
    override fun setTracking(enable: Boolean) {
        inForeground.set(enable)
        if (inForeground.get() && !awaitingAppSetId.get()) {
            // If DeviceIdentifier has no instance, the device id is null as well; the first
            // argument is always null.
            getStorage().setUidCookie(
                null,
                DeviceIdentifier.instance
                    ?.identifier
                    ?.takeUnless { it.isEmpty() },
                appSetId
            )
        } else if (!inForeground.get()) {
            getStorage().clearUidCookie(getStorage().domainProvider.getDomain())
        }
    }

    override fun fetchRpCookie(
        callback: (HttpCookie?) -> Unit,
        errorHandler: ((Exception) -> Unit)?
    ) {
        // cookieFetcher is assigned in init, so it is initialised for any fully built manager.
        cookieFetcher.fetchCookies(callback, errorHandler)
    }

    /**
     * Starts a new session by drawing a fresh random id; nothing else is reset.
     */
    override fun onSessionEnd() {
        sessionId = UUID.randomUUID().toString()
    }

    /**
     * Ignored names are dropped. While awaitingAppSetId is set, events are only queued in
     * pendingEvents.
     */
    override fun track(event: Event) {
        // The companion list starts empty, so nothing is dropped until names are added to it.
        if (ignoredEventNames.contains(event.name)) return

        if (awaitingAppSetId.get()) {
            pendingEvents.add(event)
            return
        }

        // Each call makes its own scope, so on the default dispatcher several events can be
        // processed at once, in no guaranteed order.
        val coroutine = CoroutineScope(dispatcher)
        coroutine.launch {
            // Metadata is built first so every tracker receives the same prepared data for this
            // event.
            val wrapper = withContext(dispatcher) {
                buildMetaData(this@RealAnalyticsManager)
            }

            logger.debug("⚙️ Processing event %s", event.name)
            val processed = withContext(dispatcher) {
                StartProcessCoroutine(
                    manager = this@RealAnalyticsManager,
                    event = event,
                    preparedEvent = wrapper
                ).run()
            }
            // Reports only when no tracker accepted the event.
            if (!processed) logger.debug("No tracker processed event: %s", event.name)
        }
    }

    override fun setLogging(enable: Boolean) {
        // Changes the fetcher's cookie store policy; with no store, nothing happens.
        cookieFetcher.cookieStore?.allowAllCookies = enable
    }

    internal companion object {
        /**
         * List of event names that we should not track.
         */
        internal val ignoredEventNames = arrayListOf<String>()
        /**
         * A val set to null, so it is always null.
         */
        val instance: RealAnalyticsManager? = null
    }
}
