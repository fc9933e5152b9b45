/*
 * Stand-in for androidx.camera.video.internal.encoder.EncoderCallback (CameraX is not served): what
 * an encoder tells its owner, as the checkout's recorder callback implements it.
 */
package androidx.camera.video.internal.encoder;

/**
 * No onEncodeStart or onEncodeError is declared here, though CameraX's EncoderCallback has both.
 */
public interface EncoderCallback {
    void onEncodeStop();

    void onEncodedData(EncodedData data);

    void onOutputConfigUpdate(OutputConfig config);

    /** Encoded data for the owner's consumer, offered while the owner has no error. */
    void onDataAvailable(EncodedData data);
}
