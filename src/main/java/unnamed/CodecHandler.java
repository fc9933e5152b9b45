package unnamed;

import android.media.MediaCodec;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the queued codec calls of an {@link AsyncMediaCodecAdapter} on its callback thread:
 * 1 queue an input buffer, 2 queue an encrypted one, 3 open the flush condition, 4 set
 * parameters. A failing call is kept as the adapter's pending error.
 */
public final class CodecHandler extends Handler {
    public final AsyncMediaCodecAdapter adapter;
    public final int kind;

    public CodecHandler(AsyncMediaCodecAdapter adapter, Looper looper, int kind) {
        super(looper);
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        CodecMessage params = null;
        try {
            switch (msg.what) {
                case 1:
                    params = (CodecMessage) msg.obj;
                    this.adapter.codec.queueInputBuffer(params.index, params.offset, params.size, params.presentationTimeUs, params.flags);
                    break;
                case 2:
                    params = (CodecMessage) msg.obj;
                    synchronized (AsyncMediaCodecAdapter.poolLock) {
                        this.adapter.codec.queueSecureInputBuffer(params.index, params.offset, params.cryptoInfo, params.presentationTimeUs, params.flags);
                    }
                    break;
                case 3:
                    this.adapter.condition.open();
                    break;
                case 4:
                    this.adapter.codec.setParameters((Bundle) msg.obj);
                    break;
                default:
                    this.adapter.pendingError.compareAndSet(null, new IllegalStateException(String.valueOf(msg.what)));
            }
        } catch (RuntimeException e) {
            this.adapter.pendingError.compareAndSet(null, e);
        }
        if (params != null) {
            synchronized (AsyncMediaCodecAdapter.bufferPool) {
                AsyncMediaCodecAdapter.bufferPool.add(params);
            }
        }
    }
}
