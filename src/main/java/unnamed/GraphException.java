/*
 * A checked exception that carries a numeric status code in a final field next to its message.
 */
package unnamed;

/** A failure of an on-device graph, with its status code (13 internal). */
public final class GraphException extends Exception {
    public final int code;

    public GraphException(String message, int code) {
        super(message);
        this.code = code;
    }
}
