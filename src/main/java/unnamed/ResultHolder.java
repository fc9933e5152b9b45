package unnamed;

/**
 * A value handed on with its kind. Kind 0 is a trial-subscription check: resultCallback is the
 * {@link ResultCallback2} that answers it.
 */
public final class ResultHolder {
    public final int kind;
    public final Object resultCallback;

    public ResultHolder(int kind, Object resultCallback) {
        this.kind = kind;
        this.resultCallback = resultCallback;
    }
}
