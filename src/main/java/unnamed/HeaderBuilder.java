/*
 * Builds the header set of an RTSP message into a HeaderMap. Every name is trimmed and put into
 * its standard spelling by Headers.normalize before storing, so later lookups match whatever case
 * the input used.
 */
package unnamed;

import java.util.List;

/** Builds RTSP headers, with names in their standard spelling. */
public final class HeaderBuilder {
    public final HeaderMap map = new HeaderMap();
    public final int kind;

    public HeaderBuilder(int kind) {
        this.kind = kind;
    }

    /** Headers that every request or response carries: CSeq, User-Agent and, when set, Session. */
    public HeaderBuilder(int cseq, String userAgent, String sessionId) {
        // The three-argument form always uses kind 0.
        this.kind = 0;
        add("CSeq", String.valueOf(cseq));
        add("User-Agent", userAgent);
        if (sessionId != null) {
            add("Session", sessionId);
        }
    }

    public HeaderBuilder add(String name, String value) {
        // Values are appended, so adding a name twice keeps both values rather than replacing the
        // first.
        map.put(Headers.normalize(name.trim()), value.trim());
        return this;
    }

    /** Adds "Name: value" lines; a line without a colon is skipped. */
    public HeaderBuilder addAll(List lines) {
        for (Object line : lines) {
            String text = (String) line;
            int colon = text.indexOf(':');
            // colon > 0 also skips a line that starts with ':', since its name would be empty.
            if (colon > 0) {
                // The split is at the first colon, so "Session: 12;timeout=60" gives the name
                // "Session" and the value "12;timeout=60", and any later colons stay in the value.
                add(text.substring(0, colon), text.substring(colon + 1));
            }
        }
        return this;
    }
}
