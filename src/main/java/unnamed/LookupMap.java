package unnamed;

import java.util.HashMap;

/** A cache map that its users lock while they read or write it. */
public final class LookupMap extends HashMap<Object, Object> {
}
