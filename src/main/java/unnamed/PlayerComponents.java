/*
 * Bundles four refreshers that the constructor takes as typed interfaces but stores as Object, so
 * a user must cast them back to call them. All four are fixed at construction.
 */
package unnamed;

/**
 * The four parts of a player view that are brought up to date after each batch of player events.
 */
public final class PlayerComponents {
    public final Object stateRefresher;
    public final Object controlsRefresher;
    public final Object progressRefresher;
    public final Object tracksRefresher;

    public PlayerComponents(PlayerStateRefresher stateRefresher, PlayerControlsRefresher controlsRefresher,
            PlayerProgressRefresher progressRefresher, PlayerTracksRefresher tracksRefresher) {
        this.stateRefresher = stateRefresher;
        this.controlsRefresher = controlsRefresher;
        this.progressRefresher = progressRefresher;
        this.tracksRefresher = tracksRefresher;
    }
}
