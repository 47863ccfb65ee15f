package analytics.core

import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * The App Set ID lookup is over: its id becomes the manager's App Set id (the id the payloads and
 * the uid cookie report), and the events tracked meanwhile are processed in their order.
 */
internal class AppSetIdCallback(private val manager: RealAnalyticsManager) : OnCompleteListener<AppSetIdInfo> {
    override fun onComplete(task: Task<AppSetIdInfo>) {
        if (task.isSuccessful) {
            manager.appSetId = task.result?.id
        }
        val pending = synchronized(manager.pendingEvents) {
            manager.awaitingAppSetId.set(false)
            ArrayList(manager.pendingEvents).also { manager.pendingEvents.clear() }
        }
        for (event in pending) {
            manager.track(event)
        }
    }
}
