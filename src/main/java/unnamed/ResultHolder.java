/*
 * Pairs a kind with a callback object. apply works only for kind 20, where it casts the callback
 * to MappingFunction and returns that function's result.
 */
package unnamed;

/**
 * A value handed on with its kind. Kind 0 is a trial-subscription check: resultCallback is the
 * {@link ResultCallback2} that answers it. Kind 20 is a Guava Function that hands its input to the
 * {@link MappingFunction} in resultCallback.
 */
public final class ResultHolder implements com.google.common.base.Function {
    public final int kind;
    public final Object resultCallback;

    public ResultHolder(int kind, Object resultCallback) {
        this.kind = kind;
        this.resultCallback = resultCallback;
    }

    @Override
    public Object apply(Object input) {
        if (kind != 20) {
            // Every kind but 20 throws here, so only a kind-20 holder may be used as a Function.
            throw new UnsupportedOperationException("ResultHolder kind " + kind + " maps nothing");
        }
        return ((MappingFunction) resultCallback).apply(input);
    }
}
