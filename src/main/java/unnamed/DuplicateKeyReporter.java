package unnamed;

/**
 * Builds the error reported when one key was given two values.
 */
public final class DuplicateKeyReporter {
    public final Object key;
    public final Object firstValue;
    public final Object secondValue;

    public DuplicateKeyReporter(Object key, Object first, Object second) {
        this.key = key;
        this.firstValue = first;
        this.secondValue = second;
    }

    /**
     * Returns an exception reporting that the key has been provided duplicate values.
     */
    public final IllegalArgumentException duplicateKeyError() {
        // String.valueOf writes a null key or value as "null", so building the message never fails
        // on null.
        String key = String.valueOf(this.key);
        String first = String.valueOf(firstValue);
        String key2 = String.valueOf(this.key);
        String second = String.valueOf(secondValue);
        // The key is written twice, once before each value, so both conflicting pairs read alike.
        return new IllegalArgumentException(Messages.buildMessage("Multiple entries with same key: ", key, "=", first, " and ").append(key2).append("=").append(second).toString());
    }
}
