/*
 * Every call goes straight to the wrapped codec on the caller's thread; nothing is buffered or
 * queued here. The player asks for input and output indices, gets a MediaCodec status code at once
 * when none is ready, and then fills, queues or releases buffers by index.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.view.Surface;

import androidx.media3.decoder.CryptoInfo;
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter;

import java.nio.ByteBuffer;

/**
 * Drives a configured, started MediaCodec synchronously (media3's SynchronousMediaCodecAdapter
 * role): buffer indices are polled without waiting, and release frees the codec.
 */
public final class SynchronousCodecAdapter implements MediaCodecAdapter {
    private final MediaCodec codec;

    public SynchronousCodecAdapter(MediaCodec codec) {
        this.codec = codec;
    }

    @Override
    public boolean needsReconfiguration() {
        // Always false; nothing here asks for the codec to be rebuilt.
        return false;
    }

    @Override
    public int dequeueInputBufferIndex() {
        // A zero timeout returns INFO_TRY_AGAIN_LATER (-1) at once when no input buffer is free.
        return codec.dequeueInputBuffer(0);
    }

    @Override
    public int dequeueOutputBufferIndex(MediaCodec.BufferInfo bufferInfo) {
        int index;
        do {
            // Buffers are fetched by index through getOutputBuffer, so the buffers-changed notice
            // carries nothing and is skipped; INFO_TRY_AGAIN_LATER and INFO_OUTPUT_FORMAT_CHANGED
            // are still returned.
            index = codec.dequeueOutputBuffer(bufferInfo, 0);
        } while (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED);
        return index;
    }

    @Override
    public MediaFormat getOutputFormat() {
        return codec.getOutputFormat();
    }

    @Override
    public ByteBuffer getInputBuffer(int index) {
        return codec.getInputBuffer(index);
    }

    @Override
    public ByteBuffer getOutputBuffer(int index) {
        return codec.getOutputBuffer(index);
    }

    @Override
    public void queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags) {
        codec.queueInputBuffer(index, offset, size, presentationTimeUs, flags);
    }

    @Override
    public void queueSecureInputBuffer(int index, int offset, CryptoInfo info, long presentationTimeUs, int flags) {
        // Converts media3's CryptoInfo to the framework MediaCodec.CryptoInfo that the codec
        // takes.
        codec.queueSecureInputBuffer(index, offset, info.getFrameworkCryptoInfo(), presentationTimeUs, flags);
    }

    @Override
    public void releaseOutputBuffer(int index, boolean render) {
        codec.releaseOutputBuffer(index, render);
    }

    @Override
    public void releaseOutputBuffer(int index, long renderTimeStampNs) {
        // Unlike the boolean form, this renders the buffer to the surface at the given system time
        // in nanoseconds.
        codec.releaseOutputBuffer(index, renderTimeStampNs);
    }

    @Override
    public void flush() {
        // In synchronous mode the codec goes on without another start, and every buffer index held
        // before the flush is no longer valid.
        codec.flush();
    }

    @Override
    public void release() {
        try {
            // Stopping first avoids a native crash some API 30-32 devices show on a plain release.
            if (Build.VERSION.SDK_INT >= 30 && Build.VERSION.SDK_INT < 33) {
                codec.stop();
            }
        } finally {
            // Runs in finally, so the codec is released even when stop throws.
            codec.release();
        }
    }

    @Override
    public void setOnFrameRenderedListener(OnFrameRenderedListener listener, Handler handler) {
        codec.setOnFrameRenderedListener(
                (mediaCodec, presentationTimeUs, nanoTime) -> listener.onFrameRendered(this, presentationTimeUs, nanoTime), handler);
    }

    @Override
    public void setOutputSurface(Surface surface) {
        codec.setOutputSurface(surface);
    }

    @Override
    public void setParameters(Bundle params) {
        codec.setParameters(params);
    }

    @Override
    public void setVideoScalingMode(int scalingMode) {
        codec.setVideoScalingMode(scalingMode);
    }

    @Override
    public PersistableBundle getMetrics() {
        return codec.getMetrics();
    }
}
