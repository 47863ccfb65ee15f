package app.push.core.api

/**
 * The messages pushed to the token's account, newest first, each with its read status.
 */
class PushedHistoryRequest(api: HistoryApi) : HistoryApi.ApiRequest(api, "POST", "pnp/history")
