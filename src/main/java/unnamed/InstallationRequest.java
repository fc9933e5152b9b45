/*
 * Carries a newly generated installation id for register to send.
 */
package unnamed;

/** A request to register a newly generated installation id. */
public final class InstallationRequest {
    public final String installationId;

    public InstallationRequest(String installationId) {
        this.installationId = installationId;
    }
}
