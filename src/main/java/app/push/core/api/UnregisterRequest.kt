package app.push.core.api

/**
 * Removes the device from the platform.
 */
class UnregisterRequest(api: HistoryApi) : HistoryApi.ApiRequest(api, "POST", "pnp/device/unregister")
