/*
 * parse splits the header on commas into track entries, and each entry on semicolons into
 * name=value attributes. It keeps url, seq and rtptime and ignores other names. Each entry becomes
 * one TrackTiming, in header order.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;

/** Parses an RTP-Info header into one entry per track: its uri, sequence number and RTP time. */
public final class RtpInfoParser {
    /** One track's timing. */
    public static final class TrackTiming {
        public final Uri uri;
        public final int sequenceNumber;
        public final long rtpTimestamp;

        public TrackTiming(Uri uri, int sequenceNumber, long rtpTimestamp) {
            this.uri = uri;
            this.sequenceNumber = sequenceNumber;
            this.rtpTimestamp = rtpTimestamp;
        }
    }

    private RtpInfoParser() {
    }

    public static ValueList parse(Uri sessionUri, String header) throws ParserException {
        ArrayList<TrackTiming> timings = new ArrayList<>();
        for (String entry : header.split(",")) {
            Uri uri = null;
            // seq and rtptime stay -1 when the entry omits them; only url is required.
            int seq = -1;
            long rtpTime = -1;
            for (String attribute : entry.split(";")) {
                int eq = attribute.indexOf('=');
                // An attribute with no '=' sign, including the empty one that "a;;b" produces,
                // rejects the whole header.
                if (eq < 0) {
                    throw ParserException.create(attribute, null);
                }
                String name = attribute.substring(0, eq).trim();
                String value = attribute.substring(eq + 1).trim();
                try {
                    if (name.equals("url")) {
                        Uri parsed = Uri.parse(value);
                        uri = parsed.isAbsolute() ? parsed : sessionUri.buildUpon().appendEncodedPath(value).build();
                    } else if (name.equals("seq")) {
                        seq = Integer.parseInt(value);
                    } else if (name.equals("rtptime")) {
                        rtpTime = Long.parseLong(value);
                    }
                } catch (NumberFormatException e) {
                    // A non-numeric seq or rtptime is rethrown as a ParserException carrying the
                    // bad attribute.
                    throw ParserException.create(attribute, e);
                }
            }
            if (uri == null) {
                throw ParserException.create(entry, null);
            }
            timings.add(new TrackTiming(uri, seq, rtpTime));
        }
        return ValueList.of(timings);
    }
}
