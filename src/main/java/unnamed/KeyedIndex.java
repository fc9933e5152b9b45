/*
 * Pairs a string id with an index; loading the class also computes two static keys, the base-36
 * strings "0" and "1".
 */
package unnamed;

public final class KeyedIndex {

    public static final String keyFirst;
    public static final String keySecond;
    public final String id;
    public final int index;

    public KeyedIndex(String id, int index) {
        this.id = id;
        this.index = index;
    }

    static {
        // Reading this makes sure Defaults is initialized first.
        String defaultValue = Defaults.TAG;
        keyFirst = Integer.toString(0, 36);
        keySecond = Integer.toString(1, 36);
    }
}
