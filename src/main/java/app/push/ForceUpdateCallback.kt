/*
 * Receives the Firestore DocumentSnapshot requested for a push message and chooses which
 * notification to show. If the document exists, the messageBody, messageTitle and targetVersion of
 * its ForceUpdateInfoAndroid map are copied into service.forceUpdateInfo and
 * service.targetVersion. When isVersionAtMost(targetVersion, appVersion) returns true and both
 * texts are non-empty, the shown notification opens SplashScreenActivity with upgrade_required
 * set. A missing document, a failed check or an exception falls back to the landing-page
 * notification.
 */
package app.push

import android.content.Intent
import app.auth.token.isVersionAtMost
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentSnapshot
import jp.co.valvilio.pointpartner.app.PushService
import jp.co.valvilio.pointpartner.app.ui.launch.SplashScreenActivity

class ForceUpdateCallback(
    private val service: PushService,
    private val landingPage: String,
    private val reportId: String,
    private val message: String,
    private val requestId: String,
    private val data: Map<String, String>,
    private val errorCode: Int
) : OnSuccessListener<Any?> {

    override fun onSuccess(result: Any?) {
        // A null result fails at res!! inside the try, so the catch shows the landing-page
        // notification.
        val res = result as DocumentSnapshot?

        try {
            if (res!!.exists()) {
                // If the field is absent or not a map, the cast throws and the catch handles it.
                val messageBody = (res.data?.get("ForceUpdateInfoAndroid") as HashMap<String, String>)["messageBody"]
                val messageTitle = (res.data?.get("ForceUpdateInfoAndroid") as HashMap<String, String>)["messageTitle"]
                val targetVersion = (res.data?.get("ForceUpdateInfoAndroid") as HashMap<String, String>)["targetVersion"]
                service.forceUpdateInfo["messageBody"] = messageBody
                service.forceUpdateInfo["messageTitle"] = messageTitle
                service.forceUpdateInfo["targetVersion"] = targetVersion
                // The version is kept both in the map and on the service, and the comparison below
                // reads the service field.
                service.targetVersion = service.forceUpdateInfo["targetVersion"]
            } else {
                service.showLandingPageNotification(landingPage, reportId, message, requestId, data, errorCode)
                // Without the flags document there is no upgrade to offer: shown once, done.
                return
            }

            if (isVersionAtMost(service.targetVersion, service.appVersion)) {
                // Both title and body must be non-empty; if either is missing, the landing page is
                // shown instead.
                if (!service.forceUpdateInfo["messageBody"].isNullOrEmpty()) {
                    if (!service.forceUpdateInfo["messageTitle"].isNullOrEmpty()) {
                        val intent = Intent()
                        with (intent) {
                            // Set push extra
                            putExtra("Push", true)
                            // Set push specific extras
                            putExtra("reportId", reportId)
                            // Carries the same Push and reportId extras that buildLandingIntent
                            // sets, plus the landing page and the upgrade flag.
                            putExtra("Landing Page", landingPage)
                            putExtra("upgrade_required", true)
                            // Set intent class type.
                            setClass(service, SplashScreenActivity::class.java)
                        }
                        service.showNotification(intent, message, requestId, data, errorCode)
                        return
                    }
                }
            }
            service.showLandingPageNotification(landingPage, reportId, message, requestId, data, errorCode)
        } catch (ex: Exception) {
            // Any exception, including the casts above, still results in the landing-page
            // notification.
            service.showLandingPageNotification(landingPage, reportId, message, requestId, data, errorCode)
        }
    }
}
