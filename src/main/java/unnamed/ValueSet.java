/*
 * Holds a map of extension fields. DEFAULT wraps Collections.emptyMap, which rejects writes, so
 * that shared instance stays empty.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

/**
 * The extension fields set on a message, by field number; DEFAULT is the shared empty, frozen
 * set.
 */
public final class ValueSet {
    public static final ValueSet DEFAULT = new ValueSet(Collections.emptyMap());

    public final Map fields;

    public ValueSet(Map fields) {
        this.fields = fields;
    }

}
