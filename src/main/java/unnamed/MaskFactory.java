/*
 * Produces one person value per pixel, read straight from class 0 for probabilities, else through
 * a per-pixel softmax.
 */
package unnamed;

/** Turns the multiclass selfie model's output into a person probability map. */
public final class MaskFactory {
    private MaskFactory() {
    }

    /**
     * scores holds six class values per pixel of a 256x256 tile, class 0 being the background;
     * each pixel's person probability is 1 minus the background's probability. Scores that are not
     * yet probabilities (see ProbCheck) go through a softmax first.
     */
    public static SessionResult fromFloats(float[] scores) {
        // Values short of a full group of six at the end are dropped by the integer division.
        int pixels = scores.length / 6;
        float[] person = new float[pixels];
        float[] first = java.util.Arrays.copyOf(scores, 6);
        // Only the first pixel's six values are tested, and that answer holds for every pixel;
        // getting back the very same array is read as passing.
        boolean probabilities = ProbCheck.asProbabilities(first) == first;
        for (int p = 0; p < pixels; p++) {
            int at = p * 6;
            if (probabilities) {
                person[p] = 1.0f - scores[at];
                continue;
            }
            // Subtracting the pixel's largest score keeps every exp at most 1, so large scores
            // cannot overflow, and the softmax is unchanged.
            float top = scores[at];
            for (int c = 1; c < 6; c++) {
                top = Math.max(top, scores[at + c]);
            }
            double total = 0.0;
            for (int c = 0; c < 6; c++) {
                total += Math.exp(scores[at + c] - top);
            }
            person[p] = (float) (1.0 - Math.exp(scores[at] - top) / total);
        }
        return new SessionResult(person);
    }
}
