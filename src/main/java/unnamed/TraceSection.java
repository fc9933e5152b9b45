/*
 * create only stores the name, so try-with-resources alone opens nothing. begin opens the section,
 * and close ends the innermost open section of the thread, so close has to follow begin on that
 * same thread.
 */
package unnamed;

import android.os.Trace;

/** A named systrace section: begin opens it, close ends it on the same thread. */
public final class TraceSection implements AutoCloseable {
    private final String name;

    private TraceSection(String name) {
        this.name = name;
    }

    public static TraceSection create(String name) {
        return new TraceSection(name);
    }

    public void begin() {
        Trace.beginSection(name);
    }

    @Override
    public void close() {
        Trace.endSection();
    }
}
