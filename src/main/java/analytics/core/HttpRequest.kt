package analytics.core

import okhttp3.Response

/**
 * An abstract class used to define requests that report either a response or an exception.
 */
abstract class HttpRequest {
  /**
   * Per the class contract, each call reports either a response or an exception.
   */
  abstract fun flush(
      successCallback: (Response) -> Unit,
      errorCallback: (Exception) -> Unit
  )

  abstract fun upload(
      data: ByteArray,
      successCallback: (Response) -> Unit,
      errorCallback: (Exception) -> Unit
  )
}
