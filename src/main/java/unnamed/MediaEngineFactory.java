/*
 * Factory contract producing a PlayerHandle from context, settings, frame source and listener.
 */
package unnamed;

import android.content.Context;

public interface MediaEngineFactory {
    PlayerHandle create(Context context, ExportSettings exportSettings, FrameSource frameSource, boolean enabled, UsageLogCompleteListener usageLogListener) throws FactoryException;
}
