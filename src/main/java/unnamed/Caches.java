/*
 * Static, process-wide collections shared by every caller; the private constructor keeps the class
 * from being instantiated.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

/** Shader sources kept by tag until a GL context compiles them; keys lists the tags. */
public final class Caches {
    public static final HashSet<String> keys = new HashSet<>();
    public static final HashMap<String, String> sources = new HashMap<>();

    private Caches() {
    }
}
