package interceptors

/**
 * OkHttp's [okhttp3.Interceptor] under this package's name; [okhttp3.Interceptor.Chain]
 * represents essential info to continue a request.
 */
interface Interceptor : okhttp3.Interceptor
