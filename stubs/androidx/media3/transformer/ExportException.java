/*
 * Stand-in for androidx.media3.transformer.ExportException (media3-transformer is not served):
 * only the members the app calls. No export engine runs behind it.
 */
package androidx.media3.transformer;

public final class ExportException extends Exception {
    public static final int ERROR_CODE_UNSPECIFIED = 1000;
    public static final int ERROR_CODE_IO_UNSPECIFIED = 2000;
    public static final int ERROR_CODE_DECODING_FAILED = 3002;
    public static final int ERROR_CODE_ENCODING_FAILED = 4002;
    public static final int ERROR_CODE_MUXING_FAILED = 7001;

    public final int errorCode;

    public ExportException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    /** The constant's name for an error code, or "invalid error code". */
    public static String getErrorCodeName(int errorCode) {
        // Only these five codes get names here. The other library codes that the real method names
        // give "invalid error code".
        switch (errorCode) {
            case ERROR_CODE_UNSPECIFIED: return "ERROR_CODE_UNSPECIFIED";
            case ERROR_CODE_IO_UNSPECIFIED: return "ERROR_CODE_IO_UNSPECIFIED";
            case ERROR_CODE_DECODING_FAILED: return "ERROR_CODE_DECODING_FAILED";
            case ERROR_CODE_ENCODING_FAILED: return "ERROR_CODE_ENCODING_FAILED";
            case ERROR_CODE_MUXING_FAILED: return "ERROR_CODE_MUXING_FAILED";
            default: return "invalid error code";
        }
    }
}
