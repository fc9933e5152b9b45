/*
 * Converts between RTSP text and values. Method names and ids share one array indexed by id, with
 * slot 0 left blank, so an id gives its name by indexing and a name gives its id by scanning. The
 * header parsers match fixed regular expressions and throw ParserException when the text does not
 * fit; an unknown method name throws IllegalArgumentException instead.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * RTSP message helpers. Method ids: 1 ANNOUNCE, 2 DESCRIBE, 3 GET_PARAMETER, 4 OPTIONS, 5 PAUSE,
 * 6 PLAY, 7 PLAY_NOTIFY, 8 RECORD, 9 REDIRECT, 10 SETUP, 11 SET_PARAMETER, 12 TEARDOWN.
 */
public final class RtspUtil {
    /**
     * Group 1 is the status code, group 2 the reason phrase.
     */
    public static final Pattern RESPONSE_PATTERN = Pattern.compile("RTSP/1\\.0 (\\d+) (.+)");
    /**
     * Group 1 is the method name, group 2 the request uri.
     */
    public static final Pattern REQUEST_PATTERN = Pattern.compile("([A-Z_]+) (.*) RTSP/1\\.0");
    /** The line separator of RTSP messages. */
    public static final String ENCODING = "\r\n";
    private static final String[] METHODS = {"", "ANNOUNCE", "DESCRIBE", "GET_PARAMETER", "OPTIONS", "PAUSE",
        "PLAY", "PLAY_NOTIFY", "RECORD", "REDIRECT", "SETUP", "SET_PARAMETER", "TEARDOWN"};
    private static final Pattern SESSION_PATTERN = Pattern.compile("([\\w$\\-_.+]+)(?:;\\s?timeout=(\\d+))?");
    /**
     * A double-quoted value with no control characters except tab, which \x09 leaves outside the
     * excluded ranges.
     */
    private static final String QUOTED = "\"([^\"\\x00-\\x08\\x0A-\\x1f\\x7f]+)\"";
    private static final Pattern DIGEST_PATTERN = Pattern.compile("Digest realm=" + QUOTED
            + ",\\s?(?:domain=\"(.+)\",\\s?)?nonce=" + QUOTED + "(?:,\\s?opaque=" + QUOTED + ")?");
    private static final Pattern BASIC_PATTERN = Pattern.compile("Basic realm=" + QUOTED);

    private RtspUtil() {
    }

    public static String methodName(int method) {
        // An id of 0, a negative id or an id past 12 gives an empty name instead of throwing.
        return method > 0 && method < METHODS.length ? METHODS[method] : "";
    }

    /** The id of a method name; an unknown name throws IllegalArgumentException. */
    public static int validateMethod(String name) {
        // Starts at 1, so the blank slot never matches.
        for (int i = 1; i < METHODS.length; i++) {
            if (METHODS[i].equals(name)) {
                return i;
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** The method ids of a Public header; empty when the header is null. */
    public static List<Integer> parseList(String header) {
        List<Integer> methods = new ArrayList<>();
        if (header != null) {
            // Splits on a comma and an optional space; for example, "OPTIONS, DESCRIBE" gives [4,
            // 2]. One unknown name throws for the whole header.
            for (String name : header.split(",\\s?")) {
                methods.add(validateMethod(name.trim()));
            }
        }
        return methods;
    }

    /** A Session header's id and timeout; the timeout defaults to 60 s. */
    public static SessionInfo parseSession(String header) throws ParserException {
        Matcher matcher = SESSION_PATTERN.matcher(header);
        if (!matcher.matches()) {
            throw ParserException.create(header, null);
        }
        String timeout = matcher.group(2);
        // Seconds become milliseconds; for example, "abc;timeout=30" gives id abc with 30000 ms.
        long timeoutMs = timeout != null ? Long.parseLong(timeout) * 1000L : 60_000L;
        return new SessionInfo(matcher.group(1), timeoutMs);
    }

    /** The user name and password of a uri's user info, or null when it has none. */
    public static ServerAddress resolveRedirect(Uri uri) {
        String userInfo = uri.getUserInfo();
        if (userInfo == null || !userInfo.contains(":")) {
            return null;
        }
        int colon = userInfo.indexOf(':');
        // Splits at the first colon, so "user:pa:ss" gives user and pa:ss.
        return new ServerAddress(userInfo.substring(0, colon), userInfo.substring(colon + 1));
    }

    public static Challenge parseChallenge(String header) throws ParserException {
        Matcher digest = DIGEST_PATTERN.matcher(header);
        // Digest uses find, so its match may sit anywhere in the header; Basic, below, must match
        // the whole header.
        if (digest.find()) {
            // Groups 1, 3 and 4 are realm, nonce and opaque; a missing opaque becomes empty.
            return new Challenge(2, digest.group(1), digest.group(3), digest.group(4) != null ? digest.group(4) : "");
        }
        Matcher basic = BASIC_PATTERN.matcher(header);
        if (basic.matches()) {
            return new Challenge(1, basic.group(1), "", "");
        }
        throw ParserException.create("Invalid WWW-Authenticate header " + header, null);
    }
}
