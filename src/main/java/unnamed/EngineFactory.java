/*
 * A factory contract: it says whether it can be used, and it builds an EnginePlayer from the
 * context, sources, settings, listener and executor.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public interface EngineFactory {
    boolean isSupported();

    EnginePlayer createPlayer(Context context, FrameSource frameSource, ExportSettings exportSettings, PlayerListener listener, Executor executor, long time, boolean flag);
}
