/*
 * Holds where and as what installation ids are registered. The registrar builds each request URL
 * as baseUrl + "/projects/" + projectId + path, and sends apiKey as the x-goog-api-key header.
 */
package unnamed;

/** Where the ML Kit installation id is registered: the server's base URL, the project and its API key. */
public final class InstallationConfig {
    public final String baseUrl;
    public final String projectId;
    public final String appId;
    public final String apiKey;

    public InstallationConfig(String baseUrl, String projectId, String appId, String apiKey) {
        this.baseUrl = baseUrl;
        this.projectId = projectId;
        this.appId = appId;
        this.apiKey = apiKey;
    }
}
