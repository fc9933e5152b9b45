/*
 * Mutable settings holder for building a renderer. Only the context is fixed; the other fields
 * stay null or 0 until set.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

/** Settings a video renderer is built from. */
public final class RendererConfig {
    public final Context context;
    public CodecAdapterFactory codecFactory;
    public long allowedJoiningTimeMs;
    public Handler eventHandler;
    public VideoEventListener eventListener;
    public int maxDroppedFrames;
    public DeferredVideoSink sink;

    public RendererConfig(Context context) {
        this.context = context;
    }
}
