/*
 * Immutable settings apart from resetOnError, a public mutable flag; withNamespace and
 * withoutNamespace return copies with only the namespace changed, and resetOnError is not carried
 * over, so it starts false in every copy. The namespace picks which preferences file holds the
 * wrapped key: null gives the shared name, and any other value appends a colon and the namespace.
 */
package unnamed;

/** Secure storage settings: the preferences file name, and whether old keys are deleted after migrating. */
public final class StorageSettings {
    public final String prefsName;
    private final boolean deleteOldKeys;

    /** The prefix of the keys that the stored values are saved under. */
    public final String dataKey;
    /** Null keeps the wrapped key in the shared key file; otherwise the namespace's own key file holds it. */
    private final String namespace;
    /** When a migration fails, delete every stored value rather than report the failure. */
    public boolean resetOnError;

    public StorageSettings(String prefsName, boolean deleteOldKeys) {
        // The two-argument form uses an empty dataKey prefix and no namespace.
        this(prefsName, deleteOldKeys, "", null);
    }

    public StorageSettings(String prefsName, boolean deleteOldKeys, String dataKey, String namespace) {
        this.prefsName = prefsName;
        this.deleteOldKeys = deleteOldKeys;
        this.dataKey = dataKey;
        this.namespace = namespace;
    }

    public String preferencesName() {
        return prefsName;
    }

    /** Whether the wrapped key sits in a namespaced key file (the older layout). */
    public boolean usesLegacyNamespace() {
        return namespace != null;
    }

    public StorageSettings withNamespace(String namespace) {
        return new StorageSettings(prefsName, deleteOldKeys, dataKey, namespace);
    }

    public StorageSettings withoutNamespace() {
        return withNamespace(null);
    }

    /** The preferences file that holds the wrapped key. */
    public String keyPreferencesName() {
        // Namespace "a" gives the shared name plus ":a"; an empty namespace still gets the colon.
        return namespace == null ? "FlutterSecureKeyStorage" : "FlutterSecureKeyStorage:" + namespace;
    }

    public boolean deleteOldKeys() {
        return deleteOldKeys;
    }
}
