package analytics.core

import interceptors.l0

/**
 * An abstract class used to define requests that report either a response or an exception.
 */
internal abstract class HttpRequest {
  /**
   * Per the class contract, each call reports either a response or an exception.
   */
  abstract fun flush(
      successCallback: (l0) -> Unit,
      errorCallback: (Exception) -> Unit
  )

  abstract fun upload(
      data: ByteArray,
      successCallback: (l0) -> Unit,
      errorCallback: (Exception) -> Unit
  )
}
