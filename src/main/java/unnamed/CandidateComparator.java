/*
 * Used with a sort to rank codec candidates; any kind other than 3 takes the decoder branch.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders codec candidates. Kind 3: encoders, hardware before software, then by name. Kind 6:
 * decoders, those that take the size first, then hardware before software, then by name.
 */
public final class CandidateComparator implements Comparator<Object> {
    public final int kind;

    public CandidateComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        if (kind == 3) {
            EncoderCandidate x = (EncoderCandidate) a;
            EncoderCandidate y = (EncoderCandidate) b;
            // Boolean.compare puts false first, so a candidate that is not softwareOnly sorts
            // ahead.
            int c = Boolean.compare(x.softwareOnly, y.softwareOnly);
            return c != 0 ? c : x.name.compareTo(y.name);
        }
        CodecCandidate x = (CodecCandidate) a;
        CodecCandidate y = (CodecCandidate) b;
        // hardwareOnly holds whether the decoder takes the size and rate.
        int c = Boolean.compare(y.hardwareOnly, x.hardwareOnly);
        if (c == 0) {
            c = Boolean.compare(x.codecInfo.isSoftwareOnly(), y.codecInfo.isSoftwareOnly());
        }
        return c != 0 ? c : x.codecInfo.getName().compareTo(y.codecInfo.getName());
    }
}
