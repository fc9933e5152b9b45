package unnamed;

/** Small string-building helpers. */
public final class Texts {
    private Texts() {
    }

    /** Appends value and suffix to builder and returns the whole text. */
    public static String finish(StringBuilder builder, int value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
