/*
 * ID3 MLLT frame holding an MPEG location lookup table: the frame, byte and millisecond spacing
 * between reference points plus two arrays of per-reference deviations. equals and hashCode
 * compare the arrays by content, so two frames with the same values are equal even when their
 * arrays are different objects.
 */
package unnamed;

import java.util.Arrays;

public final class MpegLookupFrame extends MetadataFrame {
    public final int mpegFramesBetweenReference;
    public final int bytesBetweenReference;
    public final int millisecondsBetweenReference;
    public final int[] bytesDeviations;
    public final int[] millisecondsDeviations;

    public MpegLookupFrame(int mpegFramesBetweenReference, int bytesBetweenReference, int millisecondsBetweenReference, int[] bytesDeviations, int[] millisecondsDeviations) {
        super("MLLT");
        this.mpegFramesBetweenReference = mpegFramesBetweenReference;
        this.bytesBetweenReference = bytesBetweenReference;
        this.millisecondsBetweenReference = millisecondsBetweenReference;
        this.bytesDeviations = bytesDeviations;
        this.millisecondsDeviations = millisecondsDeviations;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // An exact class match means only MpegLookupFrame instances can compare equal.
        if (obj == null || MpegLookupFrame.class != obj.getClass()) {
            return false;
        }
        MpegLookupFrame other = (MpegLookupFrame) obj;
        return mpegFramesBetweenReference == other.mpegFramesBetweenReference
                && bytesBetweenReference == other.bytesBetweenReference
                && millisecondsBetweenReference == other.millisecondsBetweenReference
                && Arrays.equals(bytesDeviations, other.bytesDeviations)
                && Arrays.equals(millisecondsDeviations, other.millisecondsDeviations);
    }

    @Override
    public final int hashCode() {
        // Mixes the same five fields that equals checks, with arrays hashed by content, so equal
        // frames hash alike.
        int result = 17;
        result = 31 * result + mpegFramesBetweenReference;
        result = 31 * result + bytesBetweenReference;
        result = 31 * result + millisecondsBetweenReference;
        result = 31 * result + Arrays.hashCode(bytesDeviations);
        result = 31 * result + Arrays.hashCode(millisecondsDeviations);
        return result;
    }
}
