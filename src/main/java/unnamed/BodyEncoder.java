/*
 * Joins a list into one string with the separator only between entries.
 */
package unnamed;

import java.util.List;

/** Joins message lines with a separator. */
public final class BodyEncoder {
    public final String separator;

    public BodyEncoder(String separator) {
        this.separator = separator;
    }

    public String encode(List lines) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            // There is no separator before the first line or after the last: lines a and b with
            // CRLF give a, CRLF, b, and an empty list gives an empty string.
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(lines.get(i));
        }
        return sb.toString();
    }
}
