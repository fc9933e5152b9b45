/*
 * A Kotlin formatter function that turns a FloatArray into a bracketed, comma-joined list, or into
 * the text null.
 */
package unnamed

/**
 * The JSON text of a float array (an atlas tile's summary): its values with at most [decimals]
 * decimals, trailing zeros dropped, in brackets; null for a missing array.
 */
class FloatFormatter(@JvmField val decimals: Int) : (Any?) -> CharSequence {
    override fun invoke(value: Any?): CharSequence {
        val values = value as FloatArray? ?: return "null"
        return values.joinToString(",", "[", "]") { v ->
            if (v.isNaN() || v.isInfinite()) "0"
            else java.math.BigDecimal(v.toDouble()).setScale(decimals, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
        }
    }
}
