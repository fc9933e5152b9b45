/*
 * An immutable log record of three values that may all be null: an untyped error code, a boxed
 * cold-call flag, and untyped detector options.
 */
package unnamed;

/**
 * One detector run as DetectorEncoder logs it: the error code, whether the call was the first
 * (cold) one, and the detector options in use.
 */
public final class DetectorLog {
    public final Object errorCode;
    public final Boolean isColdCall;
    public final Object detectorOptions;

    public DetectorLog(Object errorCode, Boolean isColdCall, Object detectorOptions) {
        this.errorCode = errorCode;
        this.isColdCall = isColdCall;
        this.detectorOptions = detectorOptions;
    }
}
