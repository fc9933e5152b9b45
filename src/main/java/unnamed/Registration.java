package unnamed;

/**
 * A registration of a callback with its owner; subclasses say what was registered.
 */
public abstract class Registration {
}
