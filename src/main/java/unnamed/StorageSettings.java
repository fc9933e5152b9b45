package unnamed;

/** Secure storage settings: the preferences file name, and whether old keys are deleted after migrating. */
public final class StorageSettings {
    public final String prefsName;
    private final boolean deleteOldKeys;

    public StorageSettings(String prefsName, boolean deleteOldKeys) {
        this.prefsName = prefsName;
        this.deleteOldKeys = deleteOldKeys;
    }

    public boolean deleteOldKeys() {
        return deleteOldKeys;
    }
}
