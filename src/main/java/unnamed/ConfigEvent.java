/*
 * A single constant covers remote config loading; there are no other values.
 */
package unnamed;

/** Remote config events that ML Kit logs. */
public enum ConfigEvent {
    REMOTE_CONFIG_LOAD
}
