package analytics.core

interface LinkListener {
    /**
     * Called when a link has been fetched.
     * @param link the fetched link.
     */
    fun onLink(link: String)

    /**
     * Called when the attempt to fetch the link has finished.
     * @param result result status of the attempt.
     */
    fun onResult(result: ResultStatus)
}
