/*
 * Immutable record of one RTSP request.
 */
package unnamed;

import android.net.Uri;

/** An RTSP request: its method id, uri, headers and body. */
public final class Request {
    public final int method;
    public final Uri uri;
    public final Headers headers;
    public final String body;

    public Request(int method, Uri uri, Headers headers, String body) {
        this.method = method;
        this.uri = uri;
        this.headers = headers;
        this.body = body;
    }
}
