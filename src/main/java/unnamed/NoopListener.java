/*
 * Implements Listener while declaring no members, so only interface defaults apply.
 */
package unnamed;

public final class NoopListener implements Listener {
}
