/*
 * Holds one cell's identity and signal values. The getters turn empty MCC/MNC strings,
 * Long.MAX_VALUE cell ids and Int.MAX_VALUE lac values into null.
 */
package analytics.rat.tracker

class CellRecord {
    var mcc: String? = null
        get() = if (field == "") null else field
    var mnc: String? = null
        get() = if (field == "") null else field
    var pci: Int? = null
    var cellId: Long? = null
        get() = if (field == Long.MAX_VALUE) null else field
    var lac: Int? = null
        get() = nullIfMaxInt(field)
    var signalStrength: Int? = null
    var rsrq: Int? = null // Reference Signal Received Quality
    var ecNo: Int? = null
    var rssi: Int? = null
    var rssnr: Int? = null

    fun nullIfMaxInt(value: Int?) = value?.let { if (it == Int.MAX_VALUE) null else it }
}
