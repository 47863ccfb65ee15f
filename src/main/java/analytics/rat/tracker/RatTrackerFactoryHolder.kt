package analytics.rat.tracker

import com.valvilio.tech.mobile.analytics.rat.RatTrackerFactory

class RatTrackerFactoryHolder : e.b.e.i0.a<RatTrackerFactory.Settings>()
