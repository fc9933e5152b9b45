/*
 * core() exposes the Muxer the player is built over.
 */
package unnamed;

/** A player as its users see it. */
public interface PlayerWrapper {
    Muxer core();
}
