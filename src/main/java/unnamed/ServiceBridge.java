/*
 * Immutable bundle of a context, a LocalState and an int kind; all three are stored here but never
 * interpreted.
 */
package unnamed;

import android.content.Context;

/** A context with a LocalState and a kind; made only by TypedHolder kind 23 (kind 0), which reads none of them. */
public final class ServiceBridge {
    public final Context context;
    public final LocalState state;
    public final int kind;

    public ServiceBridge(Context context, LocalState state, int kind) {
        this.context = context;
        this.state = state;
        this.kind = kind;
    }
}
