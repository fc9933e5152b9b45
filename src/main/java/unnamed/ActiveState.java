/*
 * Reports whether an unfinished job is active, and gives its child handle.
 */
package unnamed;

/**
 * The state of a job that has not completed: whether it is active, and the handle of its
 * children, if any.
 */
public interface ActiveState {
    boolean isActive();

    Handle getChildHandle();
}
