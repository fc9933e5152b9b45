/*
 * Builds an output MPEG-4 file with MediaExtractor and MediaMuxer by copying the render's video
 * samples and an audio source's samples, without re-encoding. exportWithAudioFallback is the entry
 * point. It runs muxVideoAndAudio, and when the copy fails on the audio side it deletes the
 * partial output and re-encodes the sound through MediaMixer.mixAudio, capped by
 * clampToAudioDuration. Both sample writers poll shouldCancel before every sample and end with
 * ExportCancelledException, which is rethrown as is at every level. describeError turns throwables
 * into short text for the messages. Two synchronized methods that persist per-app event batches
 * share the class lock.
 */
package unnamed;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import androidx.media3.transformer.ExportException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import kotlin.ranges.IntRange;
import kotlin.collections.IntIterator;

public abstract class VideoExporter {
    /**
     * Picks the first video track of the render and the first audio track at the audio URI. When
     * both exist, it adds the video track and then the audio track to a new muxer, starts it, and
     * writes all video samples followed by audio samples up to maxDurationUs. Cleanup then runs in
     * this order: stop if started, then release the muxer and both extractors. A throwable from
     * the work wins over a stop failure, which is attached to it as suppressed.
     */
    public static void muxVideoAndAudio(Context context, String renderPath, String audioUri, String outputPath, long maxDurationUs, DispatchingTask shouldCancel) {
        try {
            MediaExtractor mediaExtractor = new MediaExtractor();
            MediaExtractor mediaExtractor2 = new MediaExtractor();
            // set once the muxer has started, so it has to be stopped
            boolean started = false;
            // set when the audio source has no audio track: the render then becomes the output as it is
            boolean moveRenderInstead = false;
            Throwable error = null;
            MediaMuxer mediaMuxer = null;
            // The sample counts only feed the message for a failed stop.
            int videoSamples = 0;
            int audioSamples = 0;
            try {
                MediaFormat trackFormat;
                try {
                    mediaExtractor.setDataSource(renderPath);
                    Integer videoTrack = selectTrackByMime(mediaExtractor, "video/");
                    // The missing-track IllegalStateException is caught just below. So every
                    // failure to read the render's video leaves as a ProcessingException, which
                    // the fallback never answers by re-encoding.
                    if (videoTrack == null || (trackFormat = mediaExtractor.getTrackFormat(videoTrack)) == null) {
                        throw new IllegalStateException("the render has no video track");
                    }
                } catch (Exception e) {
                    throw new ProcessingException("the rendered video could not be read: ".concat(describeError(e)), e);
                }
                // Audio-side failures are not wrapped, so exportWithAudioFallback sees them as
                // copy failures and re-encodes.
                mediaExtractor2.setDataSource(context, Uri.parse(audioUri), null);
                Integer audioTrack = selectTrackByMime(mediaExtractor2, "audio/");
                MediaFormat trackFormat2 = audioTrack != null ? mediaExtractor2.getTrackFormat(audioTrack) : null;
                if (trackFormat2 == null) {
                    // No muxer is created on this path, so started stays false, and further down
                    // the finished render itself becomes the output.
                    moveRenderInstead = true;
                } else {
                    // An AAC track without csd-0 is rejected before the muxer exists, which sends
                    // the export to the re-encoding path.
                    if (Checks.areEqual(trackFormat2.getString("mime"), "audio/mp4a-latm") && !trackFormat2.containsKey("csd-0")) {
                        throw new IllegalStateException("AAC without its codec config (csd-0)");
                    }
                    // Output format 0 is MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4.
                    mediaMuxer = new MediaMuxer(outputPath, 0);
                    int iAddTrack;
                    try {
                        // Only a refused video format becomes a ProcessingException. A refused
                        // audio format on the next line goes to the re-encoding path.
                        iAddTrack = mediaMuxer.addTrack(trackFormat);
                    } catch (Exception e) {
                        throw new ProcessingException("the muxer refused the rendered video: ".concat(describeError(e)), e);
                    }
                    int iAddTrack2 = mediaMuxer.addTrack(trackFormat2);
                    // MediaMuxer accepts tracks only before start and samples only after it, so
                    // this order is fixed.
                    mediaMuxer.start();
                    started = true;
                    videoSamples = writeVideoSamples(mediaExtractor, mediaMuxer, iAddTrack, shouldCancel);
                    audioSamples = writeAudioSamples(mediaExtractor2, mediaMuxer, iAddTrack2, maxDurationUs, shouldCancel);
                }
            } catch (Throwable e) {
                error = e;
                audioSamples = 0;
            }
            Throwable stopError = null;
            // MediaMuxer.stop throws on a muxer that never started, so stop is called only after a
            // start.
            if (started) {
                try {
                    if (mediaMuxer != null) {
                        mediaMuxer.stop();
                    }
                } catch (Throwable e) {
                    stopError = e;
                }
            }
            // failures while releasing are ignored
            try {
                if (mediaMuxer != null) {
                    mediaMuxer.release();
                }
            } catch (Throwable ignored) {
            }
            try {
                mediaExtractor.release();
            } catch (Throwable ignored) {
            }
            try {
                mediaExtractor2.release();
            } catch (Throwable ignored) {
            }
            if (error != null) {
                if (stopError != null) {
                    kotlin.ExceptionsKt.addSuppressed(error, stopError);
                }
                throw error;
            }
            if (stopError != null) {
                // Reached only when both writers returned normally but stop failed; the message
                // carries both sample counts.
                throw new IllegalStateException(Messages.countsMessage(videoSamples, audioSamples, "the muxer would not finish the file after ", " video and ", " audio samples: ").append(describeError(stopError)).toString(), stopError);
            }
            if (moveRenderInstead) {
                // The destination is deleted first so the rename can take its place. If the rename
                // fails, for example across file systems, the steps below copy the file instead,
                // and the render is left in place.
                File file = new File(renderPath);
                File file2 = new File(outputPath);
                file2.delete();
                if (file.renameTo(file2)) {
                    return;
                }
                if (!file.exists()) {
                    throw new ScopedFile(file, null, "The source file doesn't exist.");
                }
                if (file2.exists() && !file2.delete()) {
                    throw new kotlin.io.FileAlreadyExistsException(file, file2, "Tried to overwrite the destination, but failed to delete it.");
                }
                // A directory source only gets an empty target directory; its contents are not
                // copied.
                if (file.isDirectory()) {
                    if (file2.mkdirs()) {
                        return;
                    }
                    throw new kotlin.io.FileSystemException(file, file2, "Failed to create target directory.");
                }
                File parentFile = file2.getParentFile();
                if (parentFile != null) {
                    parentFile.mkdirs();
                }
                // Both streams are wrapped by Sentry's file I/O instrumentation before the copy
                // with an 8192-byte buffer.
                FileInputStream fileInputStream = io.sentry.instrumentation.file.SentryFileInputStream.Factory.create(new FileInputStream(file), file);
                try {
                    FileOutputStream fileOutputStream = io.sentry.instrumentation.file.SentryFileOutputStream.Factory.create(new FileOutputStream(file2), file2);
                    try {
                        StreamUtils.copy(fileInputStream, fileOutputStream, 8192);
                    } catch (Throwable copyError) {
                        // On a copy failure, each stream is closed with the error attached and the
                        // error is rethrown. On success, the output stream closes before the input
                        // stream.
                        CloseUtil.closeFinally(fileOutputStream, copyError);
                        throw copyError;
                    }
                    fileOutputStream.close();
                } catch (Throwable streamError) {
                    CloseUtil.closeFinally(fileInputStream, streamError);
                    throw streamError;
                }
                fileInputStream.close();
            }
        } catch (Throwable thrown) {
            // rethrow lets checked throwables leave a method that declares none.
            throw rethrow(thrown);
        }
    }

    /**
     * Copies the rest of the selected video track and returns how many samples were written. It
     * stops at the first negative sample size or read size, which marks the end of the track. Any
     * extractor or muxer exception becomes a ProcessingException that names the sample index and
     * time.
     */
    public static int writeVideoSamples(MediaExtractor extractor, MediaMuxer muxer, int trackIndex, DispatchingTask shouldCancel) throws ExportCancelledException, ProcessingException {
        ByteBuffer buffer = ByteBuffer.allocate(1048576);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int written = 0;
        // Apart from reaching the end of the track, cancellation is the only way out of this loop,
        // and it is checked before each sample.
        while (!(Boolean) shouldCancel.invoke()) {
            long sampleTime = extractor.getSampleTime();
            try {
                long sampleSize = extractor.getSampleSize();
                int size;
                if (sampleSize < 0L) {
                    size = -1;
                } else {
                    // Example: a 1,500,000-byte sample exceeds the 1,048,576-byte capacity, so a
                    // 1,500,000-byte buffer replaces it for this sample and later ones; the buffer
                    // never shrinks.
                    if (sampleSize > buffer.capacity()) {
                        buffer = ByteBuffer.allocate((int) sampleSize);
                    }
                    ((Buffer) buffer).clear();
                    size = extractor.readSampleData(buffer, 0);
                }
                if (size < 0) {
                    return written;
                }
                // bit 1 of the sample flags marks a sync sample
                int sampleFlags = extractor.getSampleFlags();
                int flags = 1;
                // Only the sync bit is kept: sample flags 3 give 1, and flags 2 give 0.
                if ((sampleFlags & 1) == 0) {
                    flags = 0;
                }
                info.set(0, size, sampleTime, flags);
                muxer.writeSampleData(trackIndex, buffer, info);
            } catch (Exception e) {
                throw new ProcessingException("remux of the rendered video failed at sample " + written + " (" + sampleTime + " us): " + describeError(e), e);
            }
            // The count rises only after a successful write, so an error message names the failing
            // sample's zero-based index.
            written++;
            extractor.advance();
        }
        throw new ExportCancelledException();
    }

    /**
     * Copies audio samples until the track ends or a sample is timed after endTimeUs. It keeps
     * only samples whose time is non-negative and later than the last kept one. Example with
     * endTimeUs 40000 and times 0, 23000, 23000, 46000: the first two are kept, the repeated 23000
     * is skipped, and 46000 ends the copy, so the method returns 2 and logs one skip.
     */
    public static int writeAudioSamples(MediaExtractor extractor, MediaMuxer muxer, int trackIndex, long endTimeUs, DispatchingTask shouldCancel) throws ExportCancelledException {
        ByteBuffer buffer = ByteBuffer.allocate(1048576);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        long lastSampleTime = Long.MIN_VALUE;
        int skipped = 0;
        int written = 0;
        while (!(Boolean) shouldCancel.invoke()) {
            long sampleSize = extractor.getSampleSize();
            int size;
            if (sampleSize < 0L) {
                size = -1;
            } else {
                if (sampleSize > buffer.capacity()) {
                    buffer = ByteBuffer.allocate((int) sampleSize);
                }
                ((Buffer) buffer).clear();
                size = extractor.readSampleData(buffer, 0);
            }
            if (size >= 0) {
                long sampleTime = extractor.getSampleTime();
                SampleAction action;
                // END does not advance the extractor. Like the end of the track, it falls through
                // to the warning and the return.
                if (sampleTime > endTimeUs) {
                    action = SampleAction.END;
                } else if (sampleTime >= 0L && sampleTime > lastSampleTime) {
                    lastSampleTime = sampleTime;
                    action = SampleAction.KEEP;
                } else {
                    skipped++;
                    action = SampleAction.SKIP;
                }
                // Skipped samples still advance the extractor, so one bad timestamp cannot stall
                // the loop.
                if (action != SampleAction.END) {
                    if (action == SampleAction.KEEP) {
                        // bit 1 of the sample flags marks a sync sample
                        int sampleFlags = extractor.getSampleFlags();
                        int flags = 1;
                        if ((sampleFlags & 1) == 0) {
                            flags = 0;
                        }
                        info.set(0, size, sampleTime, flags);
                        try {
                            muxer.writeSampleData(trackIndex, buffer, info);
                            written++;
                        } catch (Exception e) {
                            // A write failure here is an IllegalStateException, not a
                            // ProcessingException, so exportWithAudioFallback answers it by
                            // re-encoding.
                            throw new IllegalStateException("sample " + written + " at " + sampleTime + " us would not write: " + describeError(e), e);
                        }
                    }
                    extractor.advance();
                    continue;
                }
            }
            if (skipped > 0) {
                io.sentry.android.core.SentryLogcatAdapter.w("ReelEngine", "audio track: left out " + skipped + " samples timed before zero or not after the one ahead of them");
            }
            return written;
        }
        throw new ExportCancelledException();
    }

    /**
     * An ExportException becomes its code name and message; anything else becomes its simple class
     * name and message. The direct cause's class and message are then appended in parentheses,
     * unless the throwable is its own cause. Example: an IOException "disk full" caused by an
     * ErrnoException "ENOSPC" gives "IOException: disk full (ErrnoException: ENOSPC)". A null
     * message prints as null. Text over 400 characters goes through StringUtil.take(400, …) and
     * gets an ellipsis.
     */
    public static String describeError(Throwable error) {
        String str;
        if (error instanceof ExportException) {
            StringBuilder sb = new StringBuilder("ExportException(");
            int code = ((ExportException) error).errorCode;
            Object name = ExportException.getErrorCodeName(code);
            if (name == null) {
                name = "invalid error code";
            }
            sb.append((String) name);
            sb.append("): ");
            sb.append(error.getMessage());
            str = sb.toString();
        } else {
            str = error.getClass().getSimpleName() + ": " + error.getMessage();
        }
        Throwable cause = error.getCause();
        if (cause == error) {
            cause = null;
        }
        if (cause != null) {
            str = FormatUtil.concatBuilder(str, " (").append(cause.getClass().getSimpleName()).append(": ").append(cause.getMessage()).append(')').toString();
        }
        return str.length() <= 400 ? str : StringUtil.take(400, str).concat("…");
    }

    /**
     * Runs the direct copy, and on any failure other than cancellation deletes the partial output
     * first. A ProcessingException, which marks a failure on the render's video side, is rethrown
     * as an IllegalStateException with the same message and cause. Any other failure is logged,
     * and the audio is re-encoded into outputPath with a single MediaMixFragment for audioUri,
     * capped at the audio's own duration when that is shorter. If that also fails, the output is
     * deleted and both errors are combined.
     */
    public static void exportWithAudioFallback(Context context, String renderPath, String audioUri, String outputPath, long maxDurationUs, DispatchingTask shouldCancel) {
        try {
            try {
                muxVideoAndAudio(context, renderPath, audioUri, outputPath, maxDurationUs, shouldCancel);
            } catch (Throwable error) {
                // cancellation is passed on as it is
                if (error instanceof ExportCancelledException) {
                    throw error;
                }
                new File(outputPath).delete();
                if (error instanceof ProcessingException) {
                    throw new IllegalStateException(error.getMessage(), error.getCause());
                }
                io.sentry.android.core.SentryLogcatAdapter.w("ReelEngine", "audio track: copying the footage's sound failed (" + describeError(error) + "); re-encoding it");
                String mixedPath;
                try {
                    mixedPath = MediaMixer.mixAudio(context, renderPath, ListUtil.listOf(new MediaMixFragment(audioUri, 0L, 1.0f, 0L, clampToAudioDuration(maxDurationUs, context, audioUri), false, 0L, 0L)), outputPath, maxDurationUs, false, shouldCancel);
                } catch (Throwable mixError) {
                    new File(outputPath).delete();
                    if (mixError instanceof ExportCancelledException) {
                        throw mixError;
                    }
                    throw combineErrors(error, mixError);
                }
                // mixAudio must report exactly outputPath and leave a regular file there; anything
                // else counts as a failed re-encode.
                if (!mixedPath.equals(outputPath) || !new File(outputPath).isFile()) {
                    new File(outputPath).delete();
                    throw combineErrors(error, new IllegalStateException("the sound could not be read to re-encode"));
                }
                io.sentry.android.core.SentryLogcatAdapter.w("ReelEngine", "audio track: re-encoded the footage's sound instead of copying it");
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Under the class lock, reads the persisted batch, adds the events from
     * eventBatch.drainEvents() under appKey, and writes the batch back, so it cannot interleave
     * with persistAllEvents or with itself. It does nothing once ErrorReporter lists this class as
     * crashing, and passes any throwable to ErrorReporter.handle instead of throwing.
     */
    public static final synchronized void setTagValue(AppKey appKey, AppEventStore eventBatch) {
        if (ErrorReporter.crashingObjects.contains(VideoExporter.class)) {
            return;
        }
        try {
            PersistedEventBatch storedEvents = AudioEventUtil.readPersistedEvents();
            storedEvents.addEvents(appKey, eventBatch.drainEvents());
            AudioEventUtil.persistEvents(storedEvents);
        } catch (Throwable e) {
            ErrorReporter.handle(e, VideoExporter.class);
        }
    }

    /**
     * Does the same read-modify-write as setTagValue, but for every key of pendingEvents, with one
     * write at the end. Each batch is looked up under the lock of pendingEvents. A key without a
     * batch throws before anything is written, and that throwable goes to ErrorReporter.handle.
     */
    public static final synchronized void persistAllEvents(PendingEvents pendingEvents) {
        if (ErrorReporter.crashingObjects.contains(VideoExporter.class)) {
            return;
        }
        try {
            PersistedEventBatch storedEvents = AudioEventUtil.readPersistedEvents();
            for (AppKey appKey : (Set<AppKey>) pendingEvents.keys()) {
                AppEventStore eventBatch;
                synchronized (pendingEvents) {
                    eventBatch = (AppEventStore) pendingEvents.states.get(appKey);
                }
                if (eventBatch == null) {
                    throw new IllegalStateException("Required value was null.");
                }
                storedEvents.addEvents(appKey, eventBatch.drainEvents());
            }
            AudioEventUtil.persistEvents(storedEvents);
        } catch (Throwable e) {
            ErrorReporter.handle(e, VideoExporter.class);
        }
    }

    /**
     * Selects and returns the first track whose mime type starts with mimePrefix, or null when
     * there is none. Selecting the track makes the extractor return its samples. Example: with
     * tracks audio/mp4a-latm and video/avc and the prefix video/, track 1 is selected and 1 is
     * returned.
     */
    public static Integer selectTrackByMime(MediaExtractor mediaExtractor, String mimePrefix) {
        int trackCount = mediaExtractor.getTrackCount();
        for (int i = 0; i < trackCount; i++) {
            String string = mediaExtractor.getTrackFormat(i).getString("mime");
            if (string != null && string.startsWith(mimePrefix)) {
                mediaExtractor.selectTrack(i);
                return i;
            }
        }
        return null;
    }

    /**
     * encodeError becomes the cause and copyError is attached as suppressed, so both stack traces
     * survive.
     */
    public static IllegalStateException combineErrors(Throwable copyError, Throwable encodeError) {
        IllegalStateException combined = new IllegalStateException("audio track: copying the footage's sound failed (" + describeError(copyError) + "), and re-encoding it failed too (" + describeError(encodeError) + ")", encodeError);
        kotlin.ExceptionsKt.addSuppressed(combined, copyError);
        return combined;
    }

    /**
     * Reads durationUs from the first audio track's format. It returns that value only when it is
     * at least 1 and below durationUs; otherwise, or when the value is missing, it returns
     * durationUs. Example with durationUs 30,000,000: audio of 12,500,000 gives 12,500,000, and
     * audio of 45,000,000 or of 0 gives 30,000,000.
     */
    public static long clampToAudioDuration(long durationUs, Context context, String audioUri) {
        Long audioDuration;
        try {
            MediaExtractor mediaExtractor = new MediaExtractor();
            try {
                mediaExtractor.setDataSource(context, Uri.parse(audioUri), null);
                kotlin.ranges.IntRange trackRange = kotlin.ranges.RangesKt.until(0, mediaExtractor.getTrackCount());
                ArrayList arrayList = new ArrayList(ListCapacityKt.collectionSizeOrDefault(trackRange));
                Iterator it = trackRange.iterator();
                while (it.hasNext()) {
                    arrayList.add(mediaExtractor.getTrackFormat(((kotlin.collections.IntIterator) it).nextInt()));
                }
                Object next;
                Iterator it2 = arrayList.iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        next = null;
                        break;
                    }
                    next = it2.next();
                    String string = ((MediaFormat) next).getString("mime");
                    if (string != null && string.startsWith("audio/")) {
                        break;
                    }
                }
                MediaFormat mediaFormat = (MediaFormat) next;
                audioDuration = (mediaFormat == null || !mediaFormat.containsKey("durationUs")) ? null : Long.valueOf(mediaFormat.getLong("durationUs"));
            } finally {
                mediaExtractor.release();
            }
        } catch (Throwable e) {
            // an unreadable source keeps the given duration
            audioDuration = null;
        }
        if (audioDuration == null) {
            return durationUs;
        }
        long value = audioDuration.longValue();
        return (1 > value || value >= durationUs) ? durationUs : value;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
