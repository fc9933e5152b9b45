/*
 * Callback interface with one method, which receives one UpdateEvent per update.
 */
package unnamed;

/** Told of each update. */
public interface UpdateListener {
    void onUpdate(UpdateEvent event);
}
