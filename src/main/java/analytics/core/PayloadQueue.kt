package analytics.core

/**
 * An interface that defines how to interact with the event payload queue.
 */
internal interface PayloadQueue<T> {
    /**
     * Delete a certain number of payloads.
     *
     * @param count The count of payloads to delete.
     * @return a boolean value whether all rows were successfully deleted.
     */
    fun deletePayloads(count: Int): Boolean

    /**
     * Load a certain number of payloads.
     *
     * @param count The count of payloads to load.
     * @return a list of all valid loaded payloads.
     */
    fun loadPayloads(count: Int): Collection<T>

    /**
     * Insert one payload.
     *
     * @param payload the payload to add.
     */
    fun insertPayload(payload: T)

    /**
     * Wrap up operations on the datastore.
     */
    fun closeDatabase()

    /**
     * Determine the size of the event queue.
     *
     * @return the count of currently stored events
     */
    fun size(): Int
}
