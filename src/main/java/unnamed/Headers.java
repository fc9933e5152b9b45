/*
 * Wraps the HeaderMap built by a HeaderBuilder and reads values from it.
 */
package unnamed;

/** The headers of an RTSP message. */
public final class Headers {
    private static final String[] STANDARD = {
        "Accept", "Allow", "Authorization", "Bandwidth", "Blocksize", "Cache-Control", "Connection",
        "Content-Base", "Content-Encoding", "Content-Language", "Content-Length", "Content-Location",
        "Content-Type", "CSeq", "Date", "Expires", "Location", "Proxy-Authenticate", "Proxy-Require",
        "Public", "Range", "RTP-Info", "RTCP-Interval", "Scale", "Session", "Speed", "Supported",
        "Timestamp", "Transport", "User-Agent", "Via", "WWW-Authenticate"};

    public final HeaderMap map;

    public Headers(HeaderBuilder builder) {
        // The builder's map is taken as is, so headers added to the builder afterwards also show
        // up here.
        this.map = builder.map;
    }

    /** The standard spelling of a header name, matched ignoring case; other names stay as given. */
    public static String normalize(String name) {
        // This is a linear scan, case-insensitive: "cseq" gives "CSeq", while "X-Custom" is
        // returned as given.
        for (String standard : STANDARD) {
            if (standard.equalsIgnoreCase(name)) {
                return standard;
            }
        }
        return name;
    }

    /** The first value of the header, or null. */
    public String get(String name) {
        // The name is normalized the same way HeaderBuilder.add stored it, so
        // get("content-length") finds "Content-Length".
        StringList values = map.getAll(normalize(name));
        return values.isEmpty() ? null : (String) values.get(0);
    }
}
