package unnamed;

import io.flutter.plugin.common.MethodChannel;

/**
 * Holds a {@link MethodChannel.Result}.
 */
public final class ResultWrapper implements Callback {
    /**
     * The channel result given to the constructor; the field is final.
     */
    public final MethodChannel.Result result;

    public ResultWrapper(MethodChannel.Result result) {
        this.result = result;
    }
}
