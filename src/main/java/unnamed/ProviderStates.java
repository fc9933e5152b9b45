/*
 * Enum of four named stages of a camera provider's initialisation.
 */
package unnamed;

/** The states of a camera provider's initialisation. */
public enum ProviderStates {
    INITIAL, INITIALIZING, INITIALIZED, SHUTDOWN
}
