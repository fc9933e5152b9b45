package unnamed;

/**
 * An action applied to the object it is handed, as listener events are.
 */
public interface CallbackAction extends ListenerEvent {
}
