/*
 * Feeds a MediaCodec from the caller's thread by turning each input buffer, secure buffer or
 * parameter bundle into a message for a handler on a separate thread. start must run first,
 * because it starts that thread and creates the handler that the other calls post to. Buffer
 * holders come from a static pool that every adapter shares. An error stored in pendingError is
 * thrown by the next queue or parameter call. flush clears queued messages and waits on the
 * condition, and shutdown flushes and then quits the thread.
 */
package unnamed;

import android.media.MediaCodec;
import android.os.Bundle;
import android.os.HandlerThread;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Queues input buffers and parameters for a {@link MediaCodec} through a handler running on its
 * own thread. Errors raised on that thread are rethrown on the next call from the caller's side.
 */
public final class AsyncMediaCodecAdapter implements CodecAdapter {

    // A pool of messages to be received by the handler.
    public static final ArrayDeque<CodecMessage> bufferPool = new ArrayDeque<>();
    public static final Object poolLock = new Object();

    /**
     * Null until start runs, so queue and parameter calls made before start have no handler to
     * post to.
     */
    public CodecHandler handler;
    /**
     * Makes a second start call do nothing instead of starting the thread again.
     */
    public boolean started;
    public final MediaCodec codec;
    public final HandlerThread callbackThread;
    public final androidx.media3.common.util.ConditionVariable condition;
    /**
     * Holds at most one error. maybeThrowPendingError takes and clears it, so each error is thrown
     * once.
     */
    public final AtomicReference<RuntimeException> pendingError;

    public AsyncMediaCodecAdapter(MediaCodec codec, HandlerThread callbackThread) {
        this.codec = codec;
        this.callbackThread = callbackThread;
        this.condition = new androidx.media3.common.util.ConditionVariable();
        pendingError = new AtomicReference<>();
    }

    @Override
    public final void start() {
        if (!started) {
            callbackThread.start();
            handler = new CodecHandler(this, callbackThread.getLooper(), 0);
            started = true;
        }
    }

    @Override
    public final void queueSecureInputBuffer(
            int index, DecryptParams cryptoInfo, long presentationTimeUs, int flags) {
        // Checked before a holder is taken, so a stored error is raised before any more input is
        // queued.
        maybeThrowPendingError();
        CodecMessage bufferInfo = obtainBufferHolder();
        bufferInfo.index = index;
        bufferInfo.offset = 0;
        bufferInfo.presentationTimeUs = presentationTimeUs;
        bufferInfo.flags = flags;
        MediaCodec.CryptoInfo codecInfo = bufferInfo.cryptoInfo;
        codecInfo.numSubSamples = cryptoInfo.subSampleCount;
        // Each array is copied into the existing one when it fits, else replaced by a copy.
        int[] clearBytes = cryptoInfo.clearBytes;
        int[] numBytesOfClearData = codecInfo.numBytesOfClearData;
        if (clearBytes != null) {
            if (numBytesOfClearData != null && numBytesOfClearData.length >= clearBytes.length) {
                System.arraycopy(clearBytes, 0, numBytesOfClearData, 0, clearBytes.length);
            } else {
                numBytesOfClearData = Arrays.copyOf(clearBytes, clearBytes.length);
            }
        }
        codecInfo.numBytesOfClearData = numBytesOfClearData;
        int[] encryptedBytes = cryptoInfo.encryptedBytes;
        int[] numBytesOfEncryptedData = codecInfo.numBytesOfEncryptedData;
        if (encryptedBytes != null) {
            if (numBytesOfEncryptedData != null && numBytesOfEncryptedData.length >= encryptedBytes.length) {
                System.arraycopy(encryptedBytes, 0, numBytesOfEncryptedData, 0, encryptedBytes.length);
            } else {
                numBytesOfEncryptedData = Arrays.copyOf(encryptedBytes, encryptedBytes.length);
            }
        }
        codecInfo.numBytesOfEncryptedData = numBytesOfEncryptedData;
        byte[] sourceKey = cryptoInfo.key;
        byte[] key = codecInfo.key;
        if (sourceKey != null) {
            if (key != null && key.length >= sourceKey.length) {
                System.arraycopy(sourceKey, 0, key, 0, sourceKey.length);
            } else {
                key = Arrays.copyOf(sourceKey, sourceKey.length);
            }
        }
        // requireNonNull fails only when both the source key and the reused holder's key are null;
        // the iv below follows the same rule.
        codecInfo.key = Objects.requireNonNull(key);
        byte[] sourceIv = cryptoInfo.iv;
        byte[] iv = codecInfo.iv;
        if (sourceIv != null) {
            if (iv != null && iv.length >= sourceIv.length) {
                System.arraycopy(sourceIv, 0, iv, 0, sourceIv.length);
            } else {
                iv = Arrays.copyOf(sourceIv, sourceIv.length);
            }
        }
        codecInfo.iv = Objects.requireNonNull(iv);
        codecInfo.mode = cryptoInfo.mode;
        // The pattern is built with encryptedBlocks first, then clearBlocks.
        codecInfo.setPattern(
                new MediaCodec.CryptoInfo.Pattern(cryptoInfo.encryptedBlocks, cryptoInfo.clearBlocks));
        // The shown calls post code 1 for plain buffers, 2 for secure ones, 3 for flush and 4 for
        // parameters.
        handler.obtainMessage(2, bufferInfo)
                .sendToTarget();
    }

    @Override
    public final void flush() {
        if (started) {
            try {
                // getClass serves as a null check on handler before it is used.
                handler.getClass();
                // Pending buffer messages are dropped first, so the flush message is not queued
                // behind them.
                handler.removeCallbacksAndMessages(null);
                // Closed before posting, so block waits for an open that comes after this flush.
                condition.close();
                handler.getClass();
                handler.obtainMessage(3).sendToTarget();
                condition.block();
            } catch (InterruptedException e) {
                // Restores the interrupt flag before wrapping the checked exception in an
                // unchecked one.
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public final void queueInputBuffer(int index, int offset, long presentationTimeUs, int flags) {
        maybeThrowPendingError();
        CodecMessage bufferInfo = obtainBufferHolder();
        bufferInfo.index = index;
        // Unlike the secure path, which always sets 0, the caller's offset is passed through here.
        bufferInfo.offset = offset;
        bufferInfo.presentationTimeUs = presentationTimeUs;
        bufferInfo.flags = flags;
        handler.obtainMessage(1, bufferInfo).sendToTarget();
    }

    @Override
    public final void shutdown() {
        if (started) {
            // Flushing before quit empties the handler's queue while its looper is still running.
            flush();
            callbackThread.quit();
        }
        started = false;
    }

    @Override
    public final void setParameters(Bundle params) {
        maybeThrowPendingError();
        handler.obtainMessage(4, params).sendToTarget();
    }

    @Override
    public final void maybeThrowPendingError() {
        RuntimeException error = pendingError.getAndSet(null);
        if (error != null) {
            throw error;
        }
    }

    /**
     * Locks on the pool itself. An empty pool yields a new holder, so a holder is always returned.
     */
    public static CodecMessage obtainBufferHolder() {
        synchronized (bufferPool) {
            return bufferPool.isEmpty() ? new CodecMessage() : bufferPool.removeFirst();
        }
    }
}
