package unnamed

/**
 * The subject of a tile: its alpha, the inside pixels, the first row holding an inside pixel (-1
 * when none), and the inside pixels split into body, lead and rest.
 */
class SubjectMask(
    @JvmField val alpha: FloatArray,
    @JvmField val inside: BooleanArray,
    @JvmField val topRow: Int,
    @JvmField val bodyParts: BooleanArray,
    @JvmField val leadParts: BooleanArray,
    @JvmField val restParts: BooleanArray,
) {
    companion object {
        /** The pixels set in either part, over the first [length] pixels. */
        @JvmStatic
        fun union(length: Int, a: BooleanArray, b: BooleanArray): BooleanArray = BooleanArray(length) { a[it] || b[it] }
    }
}
