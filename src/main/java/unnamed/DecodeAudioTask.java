/*
 * Transcodes audio on whichever thread runs it, then answers the Flutter result through the
 * plugin's main handler with either the frame count or an error reply.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

/**
 * decodeAudioPcm: decodes the first audio track to headerless PCM at the asked rate and channel count
 * and answers the number of frames written; a failure is AUDIO_DECODE.
 */
public final class DecodeAudioTask implements Runnable {
    public final String source;
    public final String output;
    public final int sampleRate;
    public final int channels;
    public final long maxUs;
    public final ReelEnginePlugin plugin;
    public final MethodChannel.Result result;

    public DecodeAudioTask(String source, String output, int sampleRate, int channels, long maxUs,
            ReelEnginePlugin plugin, MethodChannel.Result result) {
        this.source = source;
        this.output = output;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.maxUs = maxUs;
        this.plugin = plugin;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            long frames = AudioTranscoder.transcodeToPcm(source, output, sampleRate, channels, maxUs);
            // Flutter results are answered on the platform thread, so the reply is posted to the
            // handler instead of being sent from here.
            plugin.mainHandler.post(new ResultPoster(result, frames, 2));
        } catch (Throwable e) {
            // The failure is logged with its stack trace before the error reply is posted.
            io.sentry.android.core.SentryLogcatAdapter.e("ReelEngine", "decodeAudioPcm failed", e);
            plugin.mainHandler.post(new ErrorReply(result, e, 1));
        }
    }
}
