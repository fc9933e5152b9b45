/*
 * Holds one static map from compatibility key to provider, plus a shared monitor. HashMap does not
 * synchronize on its own.
 */
package unnamed;

import java.util.HashMap;

/** Camera configuration providers by compatibility key. */
public final class ConfigProviderRegistry {
    public static final Object LOCK = new Object();
    public static final HashMap<CompatibilityKey, SetupProvider> PROVIDERS = new HashMap<>();

    private ConfigProviderRegistry() {
    }
}
