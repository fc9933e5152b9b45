/*
 * Stores one set of constructor values under two names each and reads them by role. As an RTSP
 * sender, buildRequest numbers each request from number and adds authorization from the session's
 * stored challenge. sendRequest files the request as pending and writes it as text lines to the
 * session's outgoing handler. retryWithAuth repeats the last request so that a newly stored
 * challenge gets answered.
 */
package unnamed;

import android.net.Uri;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Map;

/**
 * A class of several unrelated roles chosen by kind. Kind 17 is a still image's summary: the mean
 * smile or detection confidence (null when none), the count of faces or objects, and the labels.
 * Kind 12 is an RTSP response: headers, status (number) and body (payload). Kind 13 is an RTSP
 * session's request sender: number is the next CSeq and payload the RtspSession. Kind 14 is a
 * face-detector model load: payload is the pipeline and number the create flag.
 * As a billing product-details request, headers holds the product ids, number the purchase type
 * and payload the function that sets the result handlers on a {@link ListBuilder}.
 */
public final class InterpreterOptions {
    /** An empty RTSP response (status 0, no headers, no body). */
    public static final InterpreterOptions DEFAULT = new InterpreterOptions(null, 0, null, 12);

    public final int kind;
    public final Object smiling;
    public final int faceCount;
    public final Object labels;
    public final Object headers;
    /**
     * The only mutable field: buildRequest post-increments it for each new request.
     */
    public int number;
    public final Object payload;
    /**
     * The last request passed to sendRequest, kept for retryWithAuth; it is null before any send.
     */
    private Request lastRequest;

    public InterpreterOptions(Object smiling, int faceCount, Object labels, int kind) {
        this.kind = kind;
        this.smiling = smiling;
        this.faceCount = faceCount;
        this.labels = labels;
        // headers, number and payload alias smiling, faceCount and labels, so the role-specific
        // names read the same arguments.
        this.headers = smiling;
        this.number = faceCount;
        this.payload = labels;
    }

    /** Kind 14: a detector pipeline to load a model for; number is 1 when the model is created. */
    public InterpreterOptions(PipelineBuilder pipeline, int createFlag) {
        this(null, createFlag, pipeline, 14);
    }

    /** Kind 13: the request sender of session. */
    public InterpreterOptions(RtspSession session) {
        // number starts at 0, so the first request built gets 0.
        this(null, 0, session, 13);
    }

    /** A request of method for uri with the next CSeq, the session id and extra headers. */
    public Request buildRequest(int method, String sessionId, Map<String, String> extraHeaders, Uri uri) {
        RtspSession session = (RtspSession) payload;
        // number++ passes the current count and then advances it, giving 0 on this call and 1 on
        // the next.
        HeaderBuilder builder = new HeaderBuilder(number++, session.host, sessionId);
        for (Map.Entry<String, String> header : extraHeaders.entrySet()) {
            builder.add(header.getKey(), header.getValue());
        }
        // The header is added only once the session has both a challenge and credentials.
        String authorization = authorization(session, method, uri);
        if (authorization != null) {
            builder.add("Authorization", authorization);
        }
        return new Request(method, uri, new Headers(builder), "");
    }

    /** Writes the request to the session's channel and keeps it pending under its CSeq. */
    public void sendRequest(Request request) {
        RtspSession session = (RtspSession) payload;
        // A missing or non-numeric CSeq throws NumberFormatException before the request is filed
        // or written.
        String cseq = request.headers.get("CSeq");
        session.pending.put(Integer.parseInt(cseq), request);
        lastRequest = request;
        ArrayList<String> lines = new ArrayList<>();
        lines.add(RtspUtil.methodName(request.method) + " " + request.uri + " RTSP/1.0");
        // A header with several values yields one "name: value" line per value.
        for (String name : request.headers.map.backingMap.keySet()) {
            for (Object value : request.headers.map.getAll(name)) {
                lines.add(name + ": " + value);
            }
        }
        // The blank line separates the headers from the body, which is empty for requests made by
        // buildRequest.
        lines.add("");
        lines.add(request.body);
        session.outgoing.onMessageReceived(lines);
    }

    /** Sends the last request again, now answering the session's authentication challenge. */
    public void retryWithAuth() {
        Request last = lastRequest;
        if (last == null) {
            return;
        }
        RtspSession session = (RtspSession) payload;
        // The request is rebuilt rather than resent, so the retry gets a fresh number and an
        // authorization from the current challenge; only the method and uri carry over.
        sendRequest(buildRequest(last.method, session.sessionId, java.util.Collections.emptyMap(), last.uri));
    }

    private static String authorization(RtspSession session, int method, Uri uri) {
        Challenge challenge = session.challenge;
        ServerAddress user = session.redirectAddress;
        if (challenge == null || user == null) {
            return null;
        }
        // Scheme 1 means Basic; any other value builds a Digest header.
        if (challenge.scheme == 1) {
            // For example, user "a" and password "b" give "Basic YTpi".
            String token = user.username + ":" + user.password;
            return "Basic " + Base64.encodeToString(token.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        }
        // Digest as in RFC 2617 without qop: response =
        // MD5(MD5(user:realm:password):nonce:MD5(method:uri)), with every hash in lowercase hex.
        String ha1 = md5(user.username + ":" + challenge.realm + ":" + user.password);
        String ha2 = md5(RtspUtil.methodName(method) + ":" + uri);
        String response = md5(ha1 + ":" + challenge.nonce + ":" + ha2);
        String header = "Digest username=\"" + user.username + "\", realm=\"" + challenge.realm + "\", nonce=\""
                + challenge.nonce + "\", uri=\"" + uri + "\", response=\"" + response + "\"";
        // opaque is appended only when it is non-empty.
        return challenge.opaque.isEmpty() ? header : header + ", opaque=\"" + challenge.opaque + "\"";
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits, high nibble first; the masks keep
                // negative bytes correct, so -1 gives "ff".
                hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
