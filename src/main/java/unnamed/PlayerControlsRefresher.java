package unnamed;

/** Redraws the navigation controls of a player view. */
public interface PlayerControlsRefresher extends Refreshable {
}
