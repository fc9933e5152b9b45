/*
 * Unchecked exception with one fixed message; its constructor takes no details of which fields are
 * missing.
 */
package unnamed;

/** A parsed message lacks required fields (protobuf-lite's UninitializedMessageException role). */
public class ProtoInvalidException extends RuntimeException {
    public ProtoInvalidException() {
        super("Message was missing required fields.  (Lite runtime could not determine which fields were missing).");
    }
}
