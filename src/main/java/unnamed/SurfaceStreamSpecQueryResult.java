/*
 * Holds the stream spec maps for use cases and for attached surfaces together with a maximum
 * supported frame rate; equality, hashing and printing cover all three fields.
 */
package unnamed;

import java.util.HashMap;

public final class SurfaceStreamSpecQueryResult {

    public final HashMap useCaseStreamSpecs;
    public final HashMap attachedSurfaceStreamSpecs;
    public final int maxSupportedFrameRate;

    public SurfaceStreamSpecQueryResult(HashMap useCaseStreamSpecs, HashMap attachedSurfaceStreamSpecs, int maxSupportedFrameRate) {
        this.useCaseStreamSpecs = useCaseStreamSpecs;
        this.attachedSurfaceStreamSpecs = attachedSurfaceStreamSpecs;
        this.maxSupportedFrameRate = maxSupportedFrameRate;
    }

    @Override
    public final boolean equals(Object object) {
        // The same reference is equal at once. Null or another type fails the instanceof check and
        // is unequal; otherwise both maps are compared by content and the rates by value.
        if (this != object) {
            if (object instanceof SurfaceStreamSpecQueryResult) {
                SurfaceStreamSpecQueryResult obj = (SurfaceStreamSpecQueryResult) object;
                if (!useCaseStreamSpecs.equals(obj.useCaseStreamSpecs)
                        || !attachedSurfaceStreamSpecs.equals(obj.attachedSurfaceStreamSpecs)
                        || maxSupportedFrameRate != obj.maxSupportedFrameRate) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the fields with multiplier 31: map hashes 1 and 2 with rate 30 give (2 + 1 x
        // 31) x 31 + 30 = 1053.
        return Integer.hashCode(maxSupportedFrameRate) + ((attachedSurfaceStreamSpecs.hashCode() + (useCaseStreamSpecs.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "SurfaceStreamSpecQueryResult(useCaseStreamSpecs="
                + useCaseStreamSpecs
                + ", attachedSurfaceStreamSpecs="
                + attachedSurfaceStreamSpecs
                + ", maxSupportedFrameRate="
                + maxSupportedFrameRate
                + ")";
    }

}
