/*
 * Computes alpha-weighted box means of colour with a separable sliding window. A horizontal pass
 * stores per-pixel running sums of r*a, g*a, b*a and a in rowSums. A vertical pass then slides
 * over those sums in each column and writes the means into a copy of the input. Each pass costs
 * the same per pixel whatever the window size. rowSums is shared between calls, so one instance
 * cannot blend on two threads at once.
 */
package unnamed

/**
 * Estimates the subject's own colour where the matte is partial, so that a soft edge keeps no
 * background colour: each pixel takes the alpha-weighted mean colour of a window around it.
 */
class TileBlender(@JvmField val width: Int, @JvmField val height: Int) {
    /**
     * Four floats per pixel in row-major order, sized from the constructor's width and height,
     * which blend assumes the inputs match.
     */
    private val rowSums = FloatArray(width * height * 4)

    /**
     * colours is RGB per pixel (0..1) and alpha one value per pixel. Pixels with alpha 1 keep their
     * colour; the others take the mean over a (2*windowW+1) x (2*windowH+1) window, weighted by
     * alpha, or keep their colour when the window holds no subject.
     */
    fun blend(colours: FloatArray, alpha: FloatArray, windowW: Int, windowH: Int): FloatArray {
        val w = width
        val h = height
        // horizontal window sums of r*a, g*a, b*a and a
        for (y in 0 until h) {
            val acc = FloatArray(4)
            val row = y * w
            // x runs windowW past each edge so every pixel's window fills and empties fully. For
            // example, with windowW = 2, x = 0 adds pixel 2 and drops nothing, and x = 3 adds
            // pixel 5 and drops pixel 0, leaving 1..5.
            for (x in -windowW until w + windowW) {
                val add = x + windowW
                if (add in 0 until w) accumulate(acc, colours, alpha, row + add, 1f)
                val drop = x - windowW - 1
                if (drop in 0 until w) accumulate(acc, colours, alpha, row + drop, -1f)
                if (x in 0 until w) System.arraycopy(acc, 0, rowSums, (row + x) * 4, 4)
            }
        }
        val out = colours.copyOf()
        val acc = FloatArray(4)
        for (x in 0 until w) {
            acc.fill(0f)
            for (y in -windowH until h + windowH) {
                val add = y + windowH
                if (add in 0 until h) for (c in 0 until 4) acc[c] += rowSums[(add * w + x) * 4 + c]
                val drop = y - windowH - 1
                if (drop in 0 until h) for (c in 0 until 4) acc[c] -= rowSums[(drop * w + x) * 4 + c]
                if (y in 0 until h) {
                    val p = y * w + x
                    // Opaque pixels, and pixels whose window alpha sums to 1e-4 or less, keep
                    // their input colour. The threshold also keeps the division away from a
                    // near-zero weight.
                    if (alpha[p] < 1f && acc[3] > 1e-4f) {
                        for (c in 0 until 3) out[p * 3 + c] = (acc[c] / acc[3]).coerceIn(0f, 1f)
                    }
                }
            }
        }
        return out
    }

    private fun accumulate(acc: FloatArray, colours: FloatArray, alpha: FloatArray, p: Int, sign: Float) {
        val a = alpha[p] * sign
        acc[0] += colours[p * 3] * a
        acc[1] += colours[p * 3 + 1] * a
        acc[2] += colours[p * 3 + 2] * a
        acc[3] += a
    }
}
