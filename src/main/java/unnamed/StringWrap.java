package unnamed;

/** Builds a message around a number. */
public final class StringWrap {
    private StringWrap() {
    }

    public static String around(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
