/*
 * Bundles three Kotlin lambdas for a connection's outcomes. Only the failure lambda takes an
 * argument, and nothing in this class invokes any of them.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** What a billing connection reports: connected, failed (with the cause) or disconnected. */
public final class ConnectionCallback {
    public final Function0 connectionSucceed;
    public final Function1 connectionFailed;
    public final Function0 disconnected;

    public ConnectionCallback(Function0 connectionSucceed, Function1 connectionFailed, Function0 disconnected) {
        this.connectionSucceed = connectionSucceed;
        this.connectionFailed = connectionFailed;
        this.disconnected = disconnected;
    }
}
