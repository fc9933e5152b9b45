/*
 * Parses the two parts of a WebVTT cue. parseCueSettings scans name:value pairs and writes line,
 * alignment, position, size and vertical values into a CueInfoBuilder, using the anchor and
 * percentage helpers. parseCueText strips markup down to plain text. A setting that fails to parse
 * is logged and skipped, so the builder keeps whatever other settings set.
 */
package unnamed;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads WebVTT cue settings and cue text (media3's WebvttCueParser role). Text markup is reduced
 * to plain text: tags are dropped and the character references &amp;, &lt;, &gt; and &nbsp; are
 * resolved; style sheets are not applied.
 */
public final class WebvttCueParser {
    /**
     * Groups 1 and 2 are the start and end times, and group 3 is the rest. "00:01.000 -->
     * 00:02.000 align:start" gives "00:01.000", "00:02.000" and " align:start".
     */
    public static final Pattern CUE_HEADER = Pattern.compile("^(\\S+)\\s+-->\\s+(\\S+)(.*)?$");
    /**
     * The lazy name part stops at the first colon, so "position:10%,line-left" splits into the
     * name position and the value 10%,line-left.
     */
    private static final Pattern SETTING = Pattern.compile("(\\S+?):(\\S+)");

    private WebvttCueParser() {
    }

    /** Parses settings such as "line:90% align:start position:10%,line-left size:50%". */
    public static void parseCueSettings(String settings, CueInfoBuilder builder) {
        Matcher matcher = SETTING.matcher(settings);
        while (matcher.find()) {
            String name = matcher.group(1);
            String value = matcher.group(2);
            // A bad number skips only this setting; the settings before and after it still apply.
            try {
                if ("line".equals(name)) {
                    int comma = value.indexOf(',');
                    if (comma != -1) {
                        builder.lineAnchor = anchor(value.substring(comma + 1));
                        value = value.substring(0, comma);
                    }
                    if (value.endsWith("%")) {
                        builder.line = percentage(value);
                        builder.lineType = 0;
                    } else {
                        // Without %, line is a line number of type 1, e.g. -1. A non-integer
                        // throws and the setting is skipped.
                        builder.line = Integer.parseInt(value);
                        builder.lineType = 1;
                    }
                } else if ("align".equals(name)) {
                    // Unknown align values, including center and middle, fall to 2.
                    builder.textAlignment = "start".equals(value) ? 1 : "end".equals(value) ? 3 : "left".equals(value) ? 4 : "right".equals(value) ? 5 : 2;
                } else if ("position".equals(name)) {
                    int comma = value.indexOf(',');
                    if (comma != -1) {
                        builder.positionAnchor = anchor(value.substring(comma + 1));
                        value = value.substring(0, comma);
                    }
                    builder.position = percentage(value);
                } else if ("size".equals(name)) {
                    builder.size = percentage(value);
                } else if ("vertical".equals(name)) {
                    // Any vertical value other than rl or lr gives Integer.MIN_VALUE; unknown
                    // setting names are ignored.
                    builder.verticalType = "rl".equals(value) ? 1 : "lr".equals(value) ? 2 : Integer.MIN_VALUE;
                }
            } catch (NumberFormatException e) {
                android.util.Log.w("WebvttCueParser", "Skipping bad cue setting: " + matcher.group());
            }
        }
    }

    /** Returns the text of a cue with its markup removed. The id and styles are not used. */
    public static CharSequence parseCueText(String id, String markup, List styles) {
        StringBuilder text = new StringBuilder(markup.length());
        int i = 0;
        while (i < markup.length()) {
            char c = markup.charAt(i);
            if (c == '<') {
                int end = markup.indexOf('>', i);
                // An unclosed < drops the rest of the text.
                i = end == -1 ? markup.length() : end + 1;
            } else if (c == '&') {
                int end = markup.indexOf(';', i);
                // A & with no later ;, or with an unknown name, stays literal. "a&b" stays "a&b",
                // while "a&lt;b" gives "a<b".
                String entity = end == -1 ? "" : markup.substring(i + 1, end);
                String resolved = "amp".equals(entity) ? "&" : "lt".equals(entity) ? "<" : "gt".equals(entity) ? ">" : "nbsp".equals(entity) ? " " : null;
                if (resolved == null) {
                    text.append(c);
                    i++;
                } else {
                    text.append(resolved);
                    i = end + 1;
                }
            } else {
                text.append(c);
                i++;
            }
        }
        return text.toString();
    }

    private static int anchor(String value) {
        // Unknown anchors, such as middle, give 1.
        return "start".equals(value) || "line-left".equals(value) ? 0 : "end".equals(value) || "line-right".equals(value) ? 2 : 1;
    }

    private static float percentage(String value) {
        if (!value.endsWith("%")) {
            throw new NumberFormatException("Percentages must end with %");
        }
        // "50%" gives 0.5. A missing % throws NumberFormatException, which parseCueSettings
        // catches.
        return Float.parseFloat(value.substring(0, value.length() - 1)) / 100.0F;
    }
}
