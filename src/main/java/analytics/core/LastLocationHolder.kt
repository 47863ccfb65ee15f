/*
 * Mutable holder for one Location, which is null until it is assigned.
 */
package analytics.core

import android.location.Location

class LastLocationHolder {
    var location: Location? = null
}
