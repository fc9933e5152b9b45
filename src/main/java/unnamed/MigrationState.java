/*
 * Final-field holder carrying everything a pending storage migration needs to the code that runs
 * after the second authentication; it reads and writes nothing itself.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * A biometric-to-biometric migration of secure storage waiting for its second authentication: the
 * storage, its raw preferences, the backup kept until re-encryption succeeds, the algorithm markers
 * to record, and the callback told of the outcome.
 */
public final class MigrationState {
    public final ServiceHolder callback;
    public final SecureStorage storage;
    public final Resampler resampler;
    public final SharedPreferences prefs;
    public final SharedPreferences backupKey;

    public MigrationState(ServiceHolder callback, SecureStorage storage, Resampler resampler, SharedPreferences prefs,
            SharedPreferences backupKey) {
        this.callback = callback;
        this.storage = storage;
        this.resampler = resampler;
        this.prefs = prefs;
        this.backupKey = backupKey;
    }
}
