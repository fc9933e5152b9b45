/*
 * Gathers lines in order. appendLine returns the writer so calls can be chained, and build hands
 * the list to ValueList.of.
 */
package unnamed;

import java.util.ArrayList;

/** Collects the lines of an RTSP message. */
public final class ResponseWriter {
    private final ArrayList<String> lines;

    /**
     * expectedLines only sets the list's starting size; more lines still fit.
     */
    public ResponseWriter(int expectedLines) {
        lines = new ArrayList<>(expectedLines);
    }

    public ResponseWriter appendLine(String line) {
        lines.add(line);
        return this;
    }

    public ValueList build() {
        return ValueList.of(lines);
    }
}
