/*
 * Holds, until the second authentication arrives, the storage that does the migration, the
 * callback that gets its outcome and the preferences that receive the re-encrypted values; all are
 * fixed at construction.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * A biometric-to-biometric migration waiting for its second authentication: the values are
 * re-encrypted into targetPreferences with the new cipher, and callback is told the outcome.
 */
public final class BiometricMigration {
    public final SecureStorage storage;
    public final SecureStorageCallback callback;
    public final SharedPreferences targetPreferences;

    public BiometricMigration(SecureStorage storage, SecureStorageCallback callback, SharedPreferences targetPreferences) {
        this.storage = storage;
        this.callback = callback;
        this.targetPreferences = targetPreferences;
    }
}
