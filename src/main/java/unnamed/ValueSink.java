/*
 * Immutable name and annotation map for one written field; the map is kept as passed.
 */
package unnamed;

import java.util.Map;

/**
 * Describes one field that a Converter writes: its name, and its annotations (such as the
 * EncodedType tag) keyed by annotation type.
 */
public final class ValueSink {
    public final String name;
    public final Map properties;

    public ValueSink(String name, Map properties) {
        this.name = name;
        this.properties = properties;
    }
}
