/*
 * One method, release, returning nothing and declaring no checked exception.
 */
package unnamed;

/** A request for media, holding what it loaded until released. */
public interface MediaRequest {
    void release();
}
