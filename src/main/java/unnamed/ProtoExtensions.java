/*
 * Maps field numbers to extension objects and answers whether a field number is registered; the
 * map is held as given.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

/** The extensions a parser may recognise, by field number (the ExtensionRegistryLite role); EMPTY knows none. */
public final class ProtoExtensions {
    /**
     * Backed by Collections.emptyMap, so knows always returns false for this instance.
     */
    public static final ProtoExtensions EMPTY = new ProtoExtensions(Collections.emptyMap());

    public final Map<Integer, Object> extensions;

    public ProtoExtensions(Map<Integer, Object> extensions) {
        this.extensions = extensions;
    }

    public boolean knows(int fieldNumber) {
        return extensions.containsKey(fieldNumber);
    }
}
