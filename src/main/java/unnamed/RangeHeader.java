/*
 * Parses the start of an npt Range value into a RangeHeader; "now" maps to the shared NONE
 * instance with start 0.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A Range header's npt start. startUs holds the start in milliseconds, which the caller converts
 * to a presentation time.
 */
public final class RangeHeader {
    public static final RangeHeader NONE = new RangeHeader(0L);
    private static final Pattern NPT = Pattern.compile("npt=([.\\d]+|now)\\s?-\\s?([.\\d]+)?");

    public final long startUs;

    public RangeHeader(long startUs) {
        this.startUs = startUs;
    }

    /**
     * matches() needs the whole header to fit the pattern, so any leading or trailing text makes
     * it throw ParserException.
     */
    public static RangeHeader parse(String header) throws ParserException {
        Matcher matcher = NPT.matcher(header);
        if (!matcher.matches()) {
            throw ParserException.create(header, null);
        }
        String start = matcher.group(1);
        // The decimal seconds are scaled by 1000 and truncated, so "npt=12.5-20" gives 12500 and
        // "npt=0.0005-" gives 0.
        return start.equals("now") ? NONE : new RangeHeader((long) (Double.parseDouble(start) * 1000));
    }
}
