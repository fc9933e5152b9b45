/*
 * Runnable that, whenever it runs, calls success on the stored result with the stored value,
 * whatever its kind.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

/** Answers a method call with its value; posted to the main thread, where replies are sent. */
public final class ResultPoster implements Runnable {
    public final MethodChannel.Result result;
    public final Object value;
    public final int kind;

    public ResultPoster(MethodChannel.Result result, Object value, int kind) {
        this.result = result;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        result.success(value);
    }
}
