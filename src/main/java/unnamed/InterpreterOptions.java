package unnamed;

/**
 * A class of several unrelated roles chosen by kind. Kind 17 is a still image's summary: the mean
 * smile or detection confidence (null when none), the count of faces or objects, and the labels.
 */
public final class InterpreterOptions {
    public final int kind;
    public final Object smiling;
    public final int faceCount;
    public final Object labels;

    public InterpreterOptions(Object smiling, int faceCount, Object labels, int kind) {
        this.kind = kind;
        this.smiling = smiling;
        this.faceCount = faceCount;
        this.labels = labels;
    }
}
