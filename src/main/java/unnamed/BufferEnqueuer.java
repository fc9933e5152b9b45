/*
 * Buffers are named by the codec's input buffer index and carry a size, a presentation time and
 * flags; encrypted ones also carry a media3 CryptoInfo describing their encryption.
 */
package unnamed;

import android.os.Bundle;

import androidx.media3.decoder.CryptoInfo;

/**
 * Hands filled input buffers to a MediaCodec (media3's MediaCodecBufferEnqueuer role); an
 * enqueuer may queue them on another thread, so waitUntilQueued and flush wait for or drop
 * those still pending.
 */
public interface BufferEnqueuer {
    void start();

    void queueInputBuffer(int index, int size, long presentationTime, int flags);

    void queueSecureInputBuffer(int index, CryptoInfo info, long presentationTime, int flags);

    void setParameters(Bundle bundle);

    void waitUntilQueued();

    void flush();

    void shutdown();
}
