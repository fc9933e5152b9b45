package unnamed;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Shader sources and their uniform defaults kept by tag until a GL context compiles them; keys
 * lists the tags.
 */
public final class Caches {
    public static final HashSet<String> keys = new HashSet<>();
    public static final HashMap<String, String> sources = new HashMap<>();
    public static final HashMap<String, float[]> defaults = new HashMap<>();

    private Caches() {
    }
}
