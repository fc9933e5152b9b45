/*
 * Non-instantiable holder of the default allowed-provider set. Collections.emptySet is immutable,
 * so no caller can add to the shared default.
 */
package unnamed;

import android.content.ComponentName;

import java.util.Collections;
import java.util.Set;

/**
 * Defaults of sign-in credential options.
 */
public final class ServerDefaults {
    /** No allowed providers: any provider may answer. */
    public static final Set<ComponentName> DEFAULT = Collections.emptySet();

    private ServerDefaults() {
    }
}
