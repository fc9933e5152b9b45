/*
 * The result that BodyParsers.parse fills in: attributes keep insertion order, and each media
 * entry lists one section's lines, starting with its m= line.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** A session description (SDP): its session attributes and its media sections' lines. */
public final class BodyParser {
    public final LinkedHashMap<String, String> attributes = new LinkedHashMap<>();
    public final ArrayList<ArrayList<String>> media = new ArrayList<>();
}
