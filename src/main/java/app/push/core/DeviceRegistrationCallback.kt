/*
 * When a token arrives, submits a CookieSaveCallable with the manager and token through AppHelper,
 * and only logs the outcome: debug on success, error on failure.
 */
package app.push.core

internal class DeviceRegistrationCallback(val pushManager: BasePushManager) : PushDeviceTarget.DeviceTargetListener {
    override fun onTokenReceived(token: String?) {
        AppHelper.submitTask(
                CookieSaveCallable(pushManager, token),
                successListener = { pushManager.logger.debug("Successfully checked device registration") },
                errorListener = { exception -> pushManager.logger.error(exception, "Error while checking registration") }
        )
    }
}
