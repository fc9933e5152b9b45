package unnamed;

import android.os.Bundle;

/**
 * Queues input buffers and parameters to a MediaCodec from the playback thread; errors of the
 * codec calls come back through maybeThrowPendingError().
 */
public interface CodecAdapter {
    void start();

    void queueInputBuffer(int index, int offset, long presentationTimeUs, int flags);

    void queueSecureInputBuffer(int index, DecryptParams cryptoInfo, long presentationTimeUs, int flags);

    void setParameters(Bundle params);

    void flush();

    void shutdown();

    void maybeThrowPendingError();
}
