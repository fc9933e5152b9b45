package unnamed;

/**
 * The state an operation has reached; each state is one subclass, named by its toString.
 */
public abstract class StatusBase {
}
