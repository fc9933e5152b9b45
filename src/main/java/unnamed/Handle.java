/*
 * Declares an undoable registration: calling dispose() removes whatever the handle was returned
 * for.
 */
package unnamed;

/**
 * A registration that can be undone: dispose() removes what it stands for.
 */
public interface Handle {
    void dispose();
}
