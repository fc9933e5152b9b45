/*
 * Implements Function0 so MediaQueryTask can run it and post what it returns. A source with a URI
 * scheme is opened through the context, one without as a file path, and each retriever or
 * extractor is released in finally. Every kind other than 0 and 1 shares one track scan.
 */
package unnamed;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import io.flutter.plugin.common.MethodCall;

import java.io.File;
import java.util.Objects;

import kotlin.jvm.functions.Function0;

/**
 * One media query on the call's "source", run on the plugin's query thread. Kind 0 writes the first
 * video frame as a JPEG ("output", else a fixed cache file) and gives its path; kind 1 gives the
 * duration in ms; kind 2 whether the first video track is HDR; kind 3 whether there is an audio
 * track. A source that cannot be read gives null.
 */
public final class MediaQueryFunction implements Function0<Object> {
    public final ReelEnginePlugin plugin;
    public final MethodCall call;
    public final int kind;

    public MediaQueryFunction(ReelEnginePlugin plugin, MethodCall call, int kind) {
        this.plugin = plugin;
        this.call = call;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // The source check sits outside the try, so a missing source throws to MediaQueryTask's
        // error reply instead of answering null.
        String source = (String) Objects.requireNonNull(call.argument("source"));
        try {
            switch (kind) {
                case 0: {
                    String out = call.argument("output");
                    // Without output every call writes the same cache file, replacing the frame an
                    // earlier call wrote there.
                    if (out == null) out = plugin.context.getCacheDir() + "/reel_first_frame.jpg";
                    return VideoFrameExtractor.extractFrameToFile(source, out, 0L, null).path;
                }
                case 1: {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        Uri uri = Uri.parse(source);
                        // content: and file: URIs go through the context; a bare path such as
                        // /storage/clip.mp4 has no scheme and is opened directly.
                        if (uri.getScheme() != null) retriever.setDataSource(plugin.context, uri);
                        else retriever.setDataSource(source);
                        String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        // A duration that does not parse as a whole number gives null, not an
                        // exception.
                        return ms != null ? kotlin.text.StringsKt.toLongOrNull(ms) : null;
                    } finally {
                        retriever.release();
                    }
                }
                default: {
                    MediaExtractor extractor = new MediaExtractor();
                    try {
                        Uri uri = Uri.parse(source);
                        if (uri.getScheme() != null) extractor.setDataSource(plugin.context, uri, null);
                        else extractor.setDataSource(source);
                        // The first matching track decides: kind 3 stops at the first audio track,
                        // kind 2 at the first video track.
                        for (int i = 0; i < extractor.getTrackCount(); i++) {
                            MediaFormat format = extractor.getTrackFormat(i);
                            String mime = format.getString(MediaFormat.KEY_MIME);
                            if (mime == null) continue;
                            if (kind == 3 && mime.startsWith("audio/")) return true;
                            if (kind == 2 && mime.startsWith("video/")) {
                                // File(source).length() is 0 for a content URI or a missing file,
                                // so no file size reaches parseVideoInfo then.
                                return DecoderProbe.parseVideoInfo(format, new File(source).length()).isHdr;
                            }
                        }
                        return false;
                    } finally {
                        extractor.release();
                    }
                }
            }
        } catch (Throwable e) {
            // Any Throwable from the switch, Errors included, is logged as a warning and answered
            // as null, the same answer as a file without a duration.
            io.sentry.android.core.SentryLogcatAdapter.w("ReelEngine", "media query " + kind + " failed for " + source, e);
            return null;
        }
    }
}
