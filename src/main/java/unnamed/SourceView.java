/*
 * Asks the source for its view on every call rather than caching it, so a replaced view shows up
 * here.
 */
package unnamed;

import android.view.View;

/** A handle on the view of a ViewSource, read when asked for. */
public final class SourceView {
    public final ViewSource source;

    public SourceView(ViewSource source) {
        this.source = source;
    }

    public View getView() {
        return source.getView();
    }
}
