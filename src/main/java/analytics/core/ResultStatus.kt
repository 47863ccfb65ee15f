package analytics.core

abstract class ResultStatus {
    /**
     * Call to retrieve result status of the attempted fetching link.
     * @return the result code.
     */
    abstract val code: Int
}
