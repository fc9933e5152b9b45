/*
 * A compile-time constant, so callers compiled against it inline the value.
 */
package unnamed;

/** The version of the wire protocol spoken with the remote service. */
public final class ProtocolVersion {
    public static final int version = 1;

    private ProtocolVersion() {
    }
}
