/*
 * getOwner returns the source player, typed only as Object.
 */
package unnamed;

/** Wraps a player's listener for its owner, the player the events come from. */
public interface PlayerListenerWrapper {
    Object getOwner();
}
