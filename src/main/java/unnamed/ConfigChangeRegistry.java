/*
 * Contract for adding and removing ConfigListener callbacks for configuration changes.
 */
package unnamed;

public interface ConfigChangeRegistry {
    void addOnConfigurationChangedListener(ConfigListener listener);

    void removeOnConfigurationChangedListener(ConfigListener listener);
}
