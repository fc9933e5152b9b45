package unnamed

/**
 * One square's class probabilities on the 256x256 grid: foreground, body (classes 1..3) and lead
 * (class 1). x and y place the square in the tile; a negative size means the whole tile.
 */
class SquareProbs(
    @JvmField val x: Int,
    @JvmField val y: Int,
    @JvmField val size: Int,
    @JvmField val foreground: FloatArray,
    @JvmField val body: FloatArray,
    @JvmField val lead: FloatArray,
)
