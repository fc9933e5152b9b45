package unnamed;

import android.content.Context;

/**
 * Stand-in for the media3-effect shader program that draws an export's frames (media3 effect is
 * not served): it keeps what it was built from and draws nothing.
 */
public final class ExportRenderer implements Renderer {
    public final Context context;
    public final ExportSettings settings;
    public final FrameSource source;

    public ExportRenderer(Context context, ExportSettings settings, FrameSource source) {
        this.context = context;
        this.settings = settings;
        this.source = source;
    }
}
