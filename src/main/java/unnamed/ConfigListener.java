/*
 * One abstract method, so a lambda can implement it; it receives the new Configuration.
 */
package unnamed;

import android.content.res.Configuration;

/**
 * Told of each configuration change by a {@link ConfigChangeRegistry}.
 */
public interface ConfigListener {
    void accept(Configuration configuration);
}
