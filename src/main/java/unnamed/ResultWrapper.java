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

    /** Values put before the result; sent with it when the result itself is null. */
    public final java.util.LinkedHashMap<String, Object> values = new java.util.LinkedHashMap<>();

    public ResultWrapper(MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public void onResult(Object value) {
        result.success(value != null || values.isEmpty() ? value : values);
    }

    @Override
    public void putValue(String key, Object value) {
        values.put(key, value);
    }

    @Override
    public void reset() {
        values.clear();
    }

    /** The values all go to the one call, so every key shares this callback. */
    @Override
    public Callback withKey(int key, String name) {
        return this;
    }
}
