/*
 * Talks JSON over HTTPS POST to the installations server. register sends a new id and stores the
 * server's answer as registeredToken. refresh then uses that token's id and refresh token to get a
 * new auth token. Both go through post, which returns null after recording RPC_ERROR on a non-2xx
 * status. Network and JSON exceptions propagate to the caller.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Registers installation ids with the installations server and refreshes their auth tokens; the
 * last registered or refreshed installation is registeredToken.
 */
public final class InstallationRegistrar {
    private final InstallationConfig config;
    private final InstallationStats stats;
    /**
     * This stays null until register succeeds; refresh reads it without a check.
     */
    public InstallationToken registeredToken;

    public InstallationRegistrar(InstallationConfig config, InstallationStats stats) {
        this.config = config;
        this.stats = stats;
    }

    /** True when the server registered the id; its answer becomes registeredToken. */
    public boolean register(InstallationRequest request, TimingScope scope) throws Exception {
        // authVersion is sent as "FIS_v2", the same scheme name that prefixes the refresh token in
        // refresh.
        JSONObject body = new JSONObject().put("fid", request.installationId).put("appId", config.appId)
                .put("authVersion", "FIS_v2");
        JSONObject answer = post("/installations", body, null, scope);
        if (answer == null) {
            return false;
        }
        // The id stored is the one from the server's answer, which may differ from the one sent.
        registeredToken = token(answer.getString("fid"), answer.getJSONObject("authToken"),
                answer.getString("refreshToken"));
        return true;
    }

    /** True when the server gave the registered installation a new auth token. */
    public boolean refresh(TimingScope scope) throws Exception {
        // This needs a prior successful register, or current is null and the next line throws
        // NullPointerException.
        InstallationToken current = registeredToken;
        JSONObject answer = post("/installations/" + current.installationId + "/authTokens:generate",
                new JSONObject(), "FIS_v2 " + current.refreshToken, scope);
        if (answer == null) {
            return false;
        }
        // The refresh answer is itself the auth token object, and the refresh token is kept, since
        // only the auth token changes.
        registeredToken = token(current.installationId, answer, current.refreshToken);
        return true;
    }

    private static InstallationToken token(String id, JSONObject authToken, String refreshToken) throws Exception {
        // expiresIn is given in seconds with an "s" suffix, e.g. "604800s"
        long seconds = Long.parseLong(authToken.getString("expiresIn").replace("s", ""));
        // Expiry is absolute wall-clock time, e.g. "3600s" issued at time t gives t + 3,600,000
        // ms.
        return new InstallationToken(id, authToken.getString("token"), System.currentTimeMillis() + seconds * 1000,
                refreshToken);
    }

    private JSONObject post(String path, JSONObject body, String authorization, TimingScope scope) throws Exception {
        // For example, register posts to baseUrl + "/projects/" + projectId + "/installations".
        URL url = new URL(config.baseUrl + "/projects/" + config.projectId + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            // The API key goes on every request, and Authorization only on refresh.
            connection.setRequestProperty("x-goog-api-key", config.apiKey);
            if (authorization != null) {
                connection.setRequestProperty("Authorization", authorization);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Integer division groups the statuses, so 200 and 201 give 2 and pass, while 404
            // gives 4 and is recorded as RPC_ERROR.
            if (connection.getResponseCode() / 100 != 2) {
                scope.recordError(InstallationError.RPC_ERROR);
                return null;
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            // The response is read in 4096-byte chunks until read returns -1.
            try (InputStream in = connection.getInputStream()) {
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) > 0; ) {
                    answer.write(chunk, 0, n);
                }
            }
            // The bytes are decoded as UTF-8, the same charset the body was sent in.
            return new JSONObject(answer.toString("UTF-8"));
        } finally {
            // This runs on every path, including early returns and exceptions, so no connection is
            // left open.
            connection.disconnect();
        }
    }
}
