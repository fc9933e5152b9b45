/*
 * Encodes audio byte chunks once started, stamping each chunk with a time derived from a running
 * frame count and the sample rate. start registers the format as a track and starts the encoder;
 * write either sends the chunk through a custom transform to the holder's dispatcher or passes it
 * to process with the track index; stop releases the encoder. Writes made before start or after
 * stop are dropped.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Objects;

public final class AudioEncoderStage implements StageLifecycle {
    public final MediaCodec.BufferInfo bufferInfo;
    public final Encoder encoder;
    public final MediaFormat format;
    public boolean started;
    public final OutputHolder encoderHolder;
    public final int sampleRate;
    public final int frameSize;
    public long presentationUs;
    public int trackIndex;

    public AudioEncoderStage(TrackParams trackParams, EncoderFactory encoderFactory, MediaFormat mediaFormat, OutputHolder outputHolder) throws IOException {
        this.format = mediaFormat;
        this.encoderHolder = outputHolder;
        bufferInfo = new MediaCodec.BufferInfo();
        trackIndex = -1;
        encoder = encoderFactory.create(mediaFormat, trackParams.index);
        frameSize = mediaFormat.getInteger("x-frame-size-in-bytes");
        sampleRate = mediaFormat.getInteger("sample-rate");
    }

    @Override
    public void write(byte[] data) throws Exception {
        if (!started) {
            return;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data);
        // Integer division ignores a trailing partial frame: with a frameSize of 4, a 4098-byte
        // chunk counts as 1024 frames.
        int numFrames = buffer.remaining() / frameSize;
        bufferInfo.offset = buffer.position();
        bufferInfo.size = buffer.limit();
        // presentationUs holds frames written so far, not microseconds: at 48000 Hz, after 4800
        // frames this gives 4800 * 1000000 / 48000 = 100000 µs.
        bufferInfo.presentationTimeUs = presentationUs * 1000000L / sampleRate;
        if (encoder.isCustom()) {
            byte[] out = encoder.transform(buffer, bufferInfo);
            Objects.requireNonNull(out);
            AudioStreamHandler dispatcher = this.encoderHolder.sinkHolder.dispatcher;
            Objects.requireNonNull(dispatcher);
            dispatcher.emit(out);
        } else {
            encoder.process(trackIndex, buffer, bufferInfo);
        }
        presentationUs += numFrames;
    }

    @Override
    public void start() {
        if (started) {
            return;
        }

        // The track index must be set before any write reaches process, which is why started is
        // set only after it.
        trackIndex = encoder.addTrack(format);
        encoder.start();
        started = true;

    }

    @Override
    public void stop() {
        if (!started) {
            return;
        }

        started = false;
        encoder.release();

    }
}
