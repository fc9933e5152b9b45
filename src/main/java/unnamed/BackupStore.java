/*
 * Clears the backup preferences once a cipher migration has finished, and fails loudly when the
 * clear cannot be saved.
 */
package unnamed;

import android.content.SharedPreferences;

/** The backup of stored values kept while they are migrated to a new cipher. */
public final class BackupStore {
    private BackupStore() {
    }

    /** Deletes the backup once the migration is done; a failed delete throws. */
    public static void deleteBackup(SharedPreferences preferences, SharedPreferences backup, Resampler markers,
            String prefsName) {
        // commit writes synchronously and returns false when the write fails, which becomes the
        // exception.
        if (!backup.edit().clear().commit()) {
            throw new IllegalStateException("Could not delete the backup of " + prefsName);
        }
    }
}
