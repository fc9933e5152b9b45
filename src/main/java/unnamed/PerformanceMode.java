/*
 * Protobuf-style enum whose constants carry the numbers 0, 1 and 2, returned by getNumber for
 * EnumLite.
 */
package unnamed;

public enum PerformanceMode implements EnumLite {
    UNKNOWN_PERFORMANCE(0),
    FAST(1),
    ACCURATE(2);
    
    public final int number;

    PerformanceMode(int i) {
        this.number = i;
    }

    @Override // unnamed.EnumLite
    public final int getNumber() {
        return this.number;
    }
}
