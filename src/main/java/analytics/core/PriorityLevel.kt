/*
 * Exposes a fixed integer as a ResultStatus code: LOW is 0, HIGH is 1.
 */
package analytics.core

internal class PriorityLevel(private val level: Int): ResultStatus() {

    override val code get() = level

    companion object {
        val LOW = PriorityLevel(0)
        val HIGH = PriorityLevel(1)
    }

}
