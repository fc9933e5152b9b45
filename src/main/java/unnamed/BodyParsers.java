/*
 * Parses in a single pass over the lines, tracking whether a media section has begun.
 */
package unnamed;

import java.util.ArrayList;

/** Parses session descriptions. */
public final class BodyParsers {
    private BodyParsers() {
    }

    /** Session-level "a=" attributes by name, and each "m=" section with its lines. */
    public static BodyParser parse(String sdp) throws ParserException {
        BodyParser result = new BodyParser();
        ArrayList<String> section = null;
        // Splits on LF or CRLF; blank lines are skipped.
        for (String line : sdp.split("\r?\n")) {
            if (line.isEmpty()) {
                continue;
            }
            // Every line needs a one-character type followed by '=', otherwise parsing stops with
            // a ParserException.
            if (line.length() < 2 || line.charAt(1) != '=') {
                throw ParserException.create("Malformed SDP line: " + line, null);
            }
            // Each m= line opens a new section, and every later line, a= lines included, belongs
            // to the latest section.
            if (line.startsWith("m=")) {
                section = new ArrayList<>();
                result.media.add(section);
            }
            if (section != null) {
                section.add(line);
            } else if (line.startsWith("a=")) {
                String attribute = line.substring(2);
                int colon = attribute.indexOf(':');
                // a=tool:x maps tool to x, a flag such as a=recvonly maps to an empty string, and
                // a repeated name keeps its last value.
                result.attributes.put(colon < 0 ? attribute : attribute.substring(0, colon),
                        colon < 0 ? "" : attribute.substring(colon + 1));
            }
        }
        return result;
    }
}
