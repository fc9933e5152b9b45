package unnamed

/** Tells class probabilities from raw scores. */
object ProbCheck {
    /**
     * The scores themselves when they already are probabilities (each in 0..1, summing to 1 within
     * 0.01); otherwise their softmax, in a new array.
     */
    @JvmStatic
    fun asProbabilities(scores: FloatArray): FloatArray {
        if (scores.all { it in 0f..1f } && Math.abs(scores.sum() - 1f) <= 0.01f) return scores
        val top = scores.maxOrNull() ?: return scores
        val e = FloatArray(scores.size) { Math.exp((scores[it] - top).toDouble()).toFloat() }
        val total = e.sum()
        return FloatArray(e.size) { e[it] / total }
    }
}
