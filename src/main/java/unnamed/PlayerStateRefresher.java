package unnamed;

/** Redraws the play and pause state of a player view. */
public interface PlayerStateRefresher extends Refreshable {
}
