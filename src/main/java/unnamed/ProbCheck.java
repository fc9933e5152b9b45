/*
 * Turns a vector of raw class scores into probabilities, and passes vectors through unchanged when
 * they already look like a distribution.
 */
package unnamed;

/** Tells class probabilities from raw scores. */
public final class ProbCheck {
    private ProbCheck() {
    }

    /**
     * The scores themselves when they already are probabilities (each in 0..1, summing to 1 within
     * 0.01); otherwise their softmax, in a new array.
     */
    public static float[] asProbabilities(float[] scores) {
        float sum = 0.0f;
        boolean inRange = true;
        float top = Float.NEGATIVE_INFINITY;
        for (float v : scores) {
            sum += v;
            inRange &= v >= 0.0f && v <= 1.0f;
            top = Math.max(top, v);
        }
        // Valid input comes back as the same array, so a caller changing the result also changes
        // scores. An empty array fails the sum test and yields an empty array.
        if (inRange && Math.abs(sum - 1.0f) <= 0.01f) {
            return scores;
        }
        float[] out = new float[scores.length];
        double total = 0.0;
        for (int i = 0; i < scores.length; i++) {
            // Subtracting the top score keeps every exponent at or below zero, so exp cannot
            // overflow. For example, {2, 1, 0} gives 1, 0.368 and 0.135, with a total of 1.503,
            // which normalise to 0.665, 0.245 and 0.090.
            out[i] = (float) Math.exp(scores[i] - top);
            total += out[i];
        }
        for (int i = 0; i < out.length; i++) {
            out[i] = (float) (out[i] / total);
        }
        return out;
    }
}
