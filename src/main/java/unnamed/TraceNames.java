/*
 * Cuts a name to at most 127 characters. A 200-character name keeps its first 127, and shorter
 * names come back unchanged.
 */
package unnamed;

/** Names of trace sections. */
public final class TraceNames {
    private static final int MAX_LENGTH = 127;

    private TraceNames() {
    }

    /** The name, cut to the 127 characters a trace section may have. */
    public static String sectionName(String name) {
        return name.length() <= MAX_LENGTH ? name : name.substring(0, MAX_LENGTH);
    }
}
