package unnamed;

/** Redraws the position and buffered progress of a player view. */
public interface PlayerProgressRefresher extends Refreshable {
}
