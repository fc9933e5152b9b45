/*
 * Built field by field, with a bit ORed into e for each field, then checked by a() before storage;
 * toString is the text form written to preferences.
 */
package unnamed;

/**
 * What the pose benchmark stores for one acceleration config. a is a flag kept with the record, b
 * the status (0 started, 1 completed), c the worst correctness score and d the average run latency
 * in milliseconds. e has one bit per field that was set (1, 2, 4, 8); a() checks that all were.
 */
public final class BenchmarkRecord {
    public boolean a;
    public int b;
    public float c;
    public int d;
    public byte e;

    /** Returns the record once every field has been set. */
    public BenchmarkRecord a() {
        // 15 is the four bits 1, 2, 4 and 8 together; a record with only three fields marked, for
        // example e = 7, throws.
        if (e != 15) {
            throw new IllegalStateException("Missing required properties of the benchmark record");
        }
        return this;
    }

    @Override
    public String toString() {
        // Fields are comma-separated in order, for example true,1,0.92,37; e is left out.
        return a + "," + b + "," + c + "," + d;
    }
}
