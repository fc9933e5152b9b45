/*
 * Immutable bundle tying a context to its helper and bridge; it holds the three references and
 * does nothing else.
 */
package unnamed;

import android.content.Context;

/** A context with its ContextHelper and ServiceBridge; made only by TypedHolder kind 23, which reads none of them. */
public final class ServiceFacade {
    public final Context context;
    public final ContextHelper helper;
    public final ServiceBridge bridge;

    public ServiceFacade(Context context, ContextHelper helper, ServiceBridge bridge) {
        this.context = context;
        this.helper = helper;
        this.bridge = bridge;
    }
}
