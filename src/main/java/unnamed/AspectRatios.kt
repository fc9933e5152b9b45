/*
 * Computes the tile an image of a given aspect ratio gets inside the fixed 512 by 896 matting
 * frame.
 */
package unnamed

/** Tile sizes for the 512x896 matting input. */
object AspectRatios {
    /**
     * The largest even-sized tile of the given width/height ratio that fits 512x896, each side at
     * least 16: 0.5625 gives 504x896, 1.778 gives 512x288.
     */
    @JvmStatic
    fun tileSize(aspect: Double): Pair<Int, Int> {
        // Zero, negative, infinite and NaN ratios fall back to the frame's own ratio, since NaN
        // fails the > test, giving the full 512x896.
        val ar = if (aspect > 0.0 && !aspect.isInfinite()) aspect else 512.0 / 896.0
        val w: Double
        val h: Double
        if (ar >= 512.0 / 896.0) {
            w = 512.0
            h = 512.0 / ar
        } else {
            h = 896.0
            w = 896.0 * ar
        }
        return Pair(even(w), even(h))
    }

    /**
     * Truncates to an even number, then raises it to at least 16: 505.7 gives 504, and a ratio of
     * 100 gives a height of 5.12, which becomes 16.
     */
    private fun even(v: Double) = maxOf(16, (v / 2.0).toInt() * 2)
}
