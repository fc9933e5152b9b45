/*
 * Streams PCM bytes straight to a file opened in start(). encode() appends and counts the bytes,
 * and release() writes the WAV header last, because the header needs the final data length.
 * start() must come before encode() and release().
 */
package unnamed;

import android.media.MediaFormat;

import java.io.IOException;
import java.io.RandomAccessFile;

/** Writes recorded PCM as it is; for WAV (StandardFormat 2) behind a header finished on release. */
public final class RawEncoder implements AudioEncoder {
    private static final int WAV_HEADER = 44;
    public final RecordConfig config;
    public final FormatProvider formatProvider;
    public final MediaFormat format;
    public final EncoderListener listener;
    private RandomAccessFile file;
    /**
     * Total PCM bytes written so far; the header's size fields come from it.
     */
    private long dataBytes;

    public RawEncoder(RecordConfig config, FormatProvider formatProvider, MediaFormat format, EncoderListener listener) {
        this.config = config;
        this.formatProvider = formatProvider;
        this.format = format;
        this.listener = listener;
    }

    private boolean isWav() {
        return formatProvider instanceof StandardFormat && ((StandardFormat) formatProvider).kind == 2;
    }

    @Override
    public void start() throws IOException {
        file = new RandomAccessFile(config.path, "rw");
        file.setLength(0);
        if (isWav()) {
            // Reserves 44 zero bytes so the samples start where the header ends; release()
            // overwrites them in place.
            file.write(new byte[WAV_HEADER]);
        }
    }

    @Override
    public void encode(byte[] pcm) throws IOException {
        file.write(pcm);
        dataBytes += pcm.length;
    }

    @Override
    public void release() {
        // A second release, or one without start, does nothing; file is cleared even when writing
        // fails.
        if (file == null) {
            return;
        }
        try {
            if (isWav()) {
                file.seek(0);
                file.write(wavHeader());
            }
            file.close();
        } catch (IOException e) {
            listener.onEncoderFailure(e);
        }
        file = null;
    }

    private byte[] wavHeader() {
        int channels = config.numChannels;
        int rate = config.sampleRate;
        // Assumes 16-bit samples: 44100 Hz stereo gives 44100 * 2 * 2 = 176400 bytes per second
        // and a block align of 4.
        int byteRate = rate * channels * 2;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(WAV_HEADER).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own field: 36 header bytes plus the data.
        b.put("RIFF".getBytes()).putInt((int) (36 + dataBytes)).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels);
        b.putInt(rate).putInt(byteRate).putShort((short) (channels * 2)).putShort((short) 16);
        b.put("data".getBytes()).putInt((int) dataBytes);
        return b.array();
    }
}
