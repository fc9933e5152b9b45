package unnamed;

/** An event sent to a player's listeners. */
public interface Event extends ListenerEvent {
}
