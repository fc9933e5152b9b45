/*
 * Holds the three values every command shares. Subclasses pass them up once, and they cannot
 * change afterwards.
 */
package unnamed;

/**
 * The base of player commands: the target a command acts on, its code and whether it is enabled.
 */
public abstract class CommandBase {
    public final Object target;
    public final int code;
    public final boolean enabled;

    protected CommandBase(Object target, int code, boolean enabled) {
        this.target = target;
        this.code = code;
        this.enabled = enabled;
    }
}
