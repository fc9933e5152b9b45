/*
 * Lists the installation id steps that are timed and logged.
 */
package unnamed;

/** The timed steps of the installation id's life that are recorded. */
public enum InstallationEvent {
    INSTALLATION_ID_INIT,
    INSTALLATION_ID_REGISTER_NEW_ID,
    INSTALLATION_ID_REFRESH_TEMPORARY_TOKEN
}
