package unnamed;

/** Redraws the track lists of a player view. */
public interface PlayerTracksRefresher extends Refreshable {
}
