/*
 * Opens an AudioRecord that matches the encoder's format, and hands out each read as a fresh byte
 * array.
 */
package unnamed;

import android.media.AudioRecord;
import android.media.MediaFormat;

/** The AudioRecord of one recording, reading 16-bit PCM at the encoder format's rate and channels. */
public final class AudioRecorderSession {
    public final AudioRecord audioRecord;
    private final byte[] buffer;

    public AudioRecorderSession(RecordConfig config, MediaFormat format) {
        int rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        // AudioFormat.CHANNEL_IN_MONO 16, CHANNEL_IN_STEREO 12, ENCODING_PCM_16BIT 2.
        int channelMask = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) == 1 ? 16 : 12;
        // getMinBufferSize returns a negative error code for unsupported settings, and the 4096
        // floor covers that case too. A minimum of 3840 gives 4096, and the AudioRecord buffer is
        // then 8192.
        int size = Math.max(AudioRecord.getMinBufferSize(rate, channelMask, 2), 4096);
        audioRecord = new AudioRecord(1, rate, channelMask, 2, size * 2);
        if (config.device != null) {
            audioRecord.setPreferredDevice(config.device);
        }
        buffer = new byte[size];
    }

    /** The bytes of one read; empty when nothing was read. */
    public byte[] read() {
        int count = audioRecord.read(buffer, 0, buffer.length);
        if (count <= 0) {
            return new byte[0];
        }
        // A copy, so the next read into buffer does not change chunks already handed out.
        return java.util.Arrays.copyOf(buffer, count);
    }
}
