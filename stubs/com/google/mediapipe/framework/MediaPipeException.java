// Stand-in for MediaPipe's Java framework (com.google.mediapipe:framework), which is not served here.
// MediaPipe's graph engine is native code and is not rebuilt: this stand-in keeps what the caller hands
// it and fails with a MediaPipeException where a real graph would start running.
package com.google.mediapipe.framework;

/** A failure reported by the graph engine, with its status code. */
public class MediaPipeException extends RuntimeException {
    private final int statusCode;

    public MediaPipeException(int statusCode, String statusMessage) {
        super(statusMessage);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
