/*
 * Runnable that mixes audio tracks into a media file and reports the outcome through a Flutter
 * MethodChannel result. run copies its captured fields, calls MediaMixer.mixAudio with the
 * plugin's context and a DispatchingTask tied to the plugin, then posts to the plugin's
 * mainHandler either a ResultPoster carrying the returned string or an ErrorReply carrying the
 * failure. The plugin's context must be set before run.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class MixAudioTask implements Runnable {
    public final ReelEnginePlugin plugin;
    public final String inputFile;
    public final ArrayList audioTracks;
    public final String outputFile;
    public final long totalUs;
    public final boolean keepVideoAudio;
    public final MethodChannel.Result result;

    public MixAudioTask(ReelEnginePlugin audioPlugin, String inputFile, ArrayList audioTracks, String outputFile, long totalUs, boolean keepVideoAudio, MethodChannel.Result result) {
        this.plugin = audioPlugin;
        this.inputFile = inputFile;
        this.audioTracks = audioTracks;
        this.outputFile = outputFile;
        this.totalUs = totalUs;
        this.keepVideoAudio = keepVideoAudio;
        this.result = result;
    }

    @Override
    public final void run() {
        ReelEnginePlugin plugin = this.plugin;
        Handler handler = plugin.mainHandler;
        String inputFile = this.inputFile;
        ArrayList audioTracks = this.audioTracks;
        String outputFile = this.outputFile;
        long totalUs = this.totalUs;
        boolean keepVideoAudio = this.keepVideoAudio;
        MethodChannel.Result result = this.result;
        AtomicInteger counter = ReelEnginePlugin.attachCount;
        try {
            Context context = plugin.context;
            if (context == null) {
                Checks.throwUninitializedProperty("context");
                throw null;
            }
            // The mix runs synchronously on whatever thread executes run, and the string it
            // returns is what the success reply carries.
            String mixedFile = MediaMixer.mixAudio(context, inputFile, audioTracks, outputFile, totalUs, keepVideoAudio, new DispatchingTask(8, plugin));
            // Replies are delivered on the handler's thread
            handler.post(new ResultPoster(result, mixedFile, 3));
        } catch (Throwable e) {
            // Catching Throwable means errors as well as exceptions, including the unset-context
            // failure thrown above, become an error reply.
            io.sentry.android.core.SentryLogcatAdapter.e("ReelEngine", "mixAudio failed", e);
            handler.post(new ErrorReply(result, e, 7));
        }
    }
}
