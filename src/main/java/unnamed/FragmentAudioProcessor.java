/*
 * A media3 audio processor that applies one fragment's volume and fades to 16-bit PCM. queueInput
 * walks whole frames, asks gainAt for the gain at each frame's time and writes the scaled, clamped
 * samples. framesDone counts the frames seen since the last flush or reset, and that count is the
 * clock that drives the ramps.
 */
package unnamed;

import androidx.media3.common.C;
import androidx.media3.common.audio.AudioProcessor;
import androidx.media3.common.audio.BaseAudioProcessor;

import java.nio.ByteBuffer;

/**
 * Scales one mix fragment's 16-bit PCM by its volume, ramps it up from silence over the fade-in
 * and down to silence over the fade-out. Times are microseconds from the fragment's start; a
 * negative fade-out start means no fade-out.
 */
public final class FragmentAudioProcessor extends BaseAudioProcessor {
    public final float volume;
    public final long fadeOutStartUs;
    public final long fadeOutUs;
    public final long fadeInUs;
    private long framesDone;

    public FragmentAudioProcessor(float volume, long fadeOutStartUs, long fadeOutUs, long fadeInUs) {
        this.volume = volume;
        this.fadeOutStartUs = fadeOutStartUs;
        this.fadeOutUs = fadeOutUs;
        this.fadeInUs = fadeInUs;
    }

    @Override
    protected AudioFormat onConfigure(AudioFormat inputAudioFormat) throws UnhandledAudioFormatException {
        if (inputAudioFormat.encoding != C.ENCODING_PCM_16BIT) {
            throw new AudioProcessor.UnhandledAudioFormatException(inputAudioFormat);
        }
        return inputAudioFormat;
    }

    @Override
    public void queueInput(ByteBuffer input) {
        int channels = inputAudioFormat.channelCount;
        ByteBuffer output = replaceOutputBuffer(input.remaining());
        while (input.remaining() >= 2 * channels) {
            // The time comes from the frame count: at 48000 Hz, frame 24000 is 500000 µs.
            float gain = gainAt(framesDone * 1_000_000L / inputAudioFormat.sampleRate);
            for (int i = 0; i < channels; i++) {
                float sample = input.getShort() * gain;
                // The sample is clamped before the cast, so a gain above 1 saturates at the short
                // range instead of wrapping around.
                output.putShort((short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sample)));
            }
            framesDone++;
        }
        // Trailing bytes that do not fill a whole frame are copied unchanged.
        output.put(input);
        output.flip();
    }

    /** The volume, times the fade-in and fade-out ramps at that time. */
    public float gainAt(long timeUs) {
        float gain = volume;
        // For example, volume 0.8, fadeInUs 1000000 and time 250000 give 0.2. The two ramps
        // multiply where they overlap, and a fadeOutUs of 0 silences everything from
        // fadeOutStartUs on.
        if (fadeInUs > 0 && timeUs < fadeInUs) {
            gain *= (float) timeUs / fadeInUs;
        }
        if (fadeOutStartUs >= 0 && timeUs >= fadeOutStartUs) {
            gain *= fadeOutUs > 0 ? Math.max(0f, 1f - (float) (timeUs - fadeOutStartUs) / fadeOutUs) : 0f;
        }
        return gain;
    }

    @Override
    protected void onFlush() {
        // Restarts the fragment clock, so the next input is timed from the fragment's start.
        framesDone = 0;
    }

    @Override
    protected void onReset() {
        framesDone = 0;
    }
}
