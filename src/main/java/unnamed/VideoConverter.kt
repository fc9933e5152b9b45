/*
 * Re-encodes a video to H.264, retrying at smaller sizes and with other decoders until one attempt
 * writes frames. convert reads the first video track's format, then loops over resolutions (the
 * target, then steps from downscaledOneStep) and, within each, over codec candidates. Each attempt
 * goes through runOnHandler, which builds the Transformer and composition on the main-looper
 * handler and blocks the calling thread on a latch until it finishes. The volatile cancelled flag
 * is read between attempts and while waiting. convert blocks on work posted to the main looper, so
 * calling it on the main thread would never return.
 */
package unnamed

import android.content.Context
import android.media.MediaExtractor
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.util.Clock
import androidx.media3.datasource.DataSourceBitmapLoader
import androidx.media3.effect.FrameDropEffect
import androidx.media3.effect.Presentation
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.transformer.Composition
import androidx.media3.transformer.DefaultAssetLoaderFactory
import androidx.media3.transformer.DefaultDecoderFactory
import androidx.media3.transformer.DefaultEncoderFactory
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.EditedMediaItemSequence
import androidx.media3.transformer.Effects
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer
import androidx.media3.transformer.VideoEncoderSettings
import java.io.File
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Re-encodes a video to H.264 at a target resolution and frame rate. Each
 * decoder/HDR configuration is tried in turn; when all of them fail, the
 * conversion is retried at a short side of at most 1080 and a capped frame rate.
 */
class VideoConverter(val context: Context) {

    /**
     * Every Transformer call (create, start, progress poll, cancel) is posted here, so they all
     * run on one thread.
     */
    val handler = Handler(Looper.getMainLooper())

    /** Set from another thread; cancels an in-progress [convert]. */
    @Volatile
    @JvmField
    var cancelled = false

    /**
     * Re-encodes [inputPath] into [outputPath], scaling to [target].
     *
     * The output is written to a sibling `.part` file and renamed over
     * [outputPath] on success, so a failed or cancelled conversion never
     * clobbers an existing file.
     *
     * @throws CancelledException when [cancelled] becomes true
     * @throws IllegalStateException when every encoder fails at every attempted resolution
     */
    @Throws(IOException::class, CancelledException::class)
    fun convert(
        inputPath: String,
        outputPath: String,
        target: ResolutionChoice,
        progress: ProgressCallback
    ): ConvertResult {
        val extractor = MediaExtractor()
        var info: VideoInfo? = null
        try {
            extractor.setDataSource(inputPath)
            val trackCount = extractor.trackCount
            for (i in 0 until trackCount) {
                val format = extractor.getTrackFormat(i)
                val mime = format.getString("mime")
                if (mime != null && mime.startsWith("video/")) {
                    info = DecoderProbe.parseVideoInfo(format, File(inputPath).length())
                    break
                }
            }
        } finally {
            // The extractor is released even when setDataSource throws on an unreadable path.
            extractor.release()
        }
        // A file with no video track fails before any attempt, so neither the .part file nor
        // outputPath is touched.
        if (info == null) throw IllegalArgumentException("no video track in $inputPath")
        val tmp = File("$outputPath.part")

        var res: ResolutionChoice? = target
        // Failures build up across all candidates and resolutions and are also returned on
        // success, so the result shows which attempts failed first.
        val errors = mutableListOf<String>()

        while (res != null) {
            // Only steps after the target get a suffix, giving labels such as "software at
            // 1920x1080".
            val suffix = if (res == target) "" else " at ${res.width}x${res.height}"
            // HDR mode handed to the composition for each attempt
            val colorMode = if (info.isHdr) 2 else 0
            // SDR input gets two candidates and HDR input gets four, tried in this order.
            var modes = listOf(
                CodecCandidate("default", false, colorMode),
                CodecCandidate("software", true, colorMode),
            )
            if (info.isHdr) {
                modes = modes + listOf(
                    CodecCandidate("default-sdr", false, 3),
                    CodecCandidate("software-sdr", true, 3),
                )
            }
            for (mode in modes) {
                if (cancelled) throw CancelledException()
                // Clears leftovers from an earlier attempt so the length check below only sees
                // this attempt's output.
                tmp.delete()
                try {
                    val result = runOnHandler(inputPath, tmp.path, info, res, mode, progress)
                    // An export that ends without error but yields no frames or an empty file
                    // counts as a failure, and the next candidate is tried.
                    if (result.videoFrameCount <= 0 || tmp.length() == 0L) {
                        errors.add("${mode.label}$suffix: wrote no video")
                        continue
                    }
                    val dst = File(outputPath)
                    // The destination is removed first because File.renameTo is not sure to
                    // replace an existing file.
                    dst.delete()
                    if (!tmp.renameTo(dst)) {
                        // This is thrown inside the try, so the Throwable handler below catches it
                        // and records it as one more failed attempt.
                        throw IllegalStateException("could not move ${tmp.path} to $outputPath")
                    }
                    return ConvertResult(
                        outputPath, mode.label + suffix, errors, result.videoFrameCount,
                        result.width, result.height, result.averageVideoBitrate, result.videoEncoderName
                    )
                } catch (e: CancelledException) {
                    // Cancellation skips all remaining candidates and resolutions.
                    tmp.delete()
                    throw e
                } catch (t: Throwable) {
                    io.sentry.android.core.SentryLogcatAdapter.w(TAG, "attempt ${mode.label}$suffix failed", t)
                    var msg = "${mode.label}$suffix: ${t.javaClass.simpleName}: ${t.message}"
                    val cause = t.cause
                    // For example: "default: ExportException: msg (CodecException: detail)".
                    if (cause != null) msg += " (${cause.javaClass.simpleName}: ${cause.message})"
                    errors.add(msg)
                }
            }
            // Once this returns null the while loop ends and the collected errors are thrown.
            res = downscaledOneStep(info, res)
        }

        tmp.delete()
        throw IllegalStateException(
            "could not convert ${info.width}x${info.height} ${info.mime} — ${errors.joinToString("; ")}"
        )
    }

    /** Blocks a worker thread until the handler-thread transcode finishes. */
    fun runOnHandler(
        inputPath: String,
        outputPath: String,
        info: VideoInfo,
        res: ResolutionChoice,
        mode: CodecCandidate,
        progress: ProgressCallback
    ): ExportResult {
        // Success, failure, a throw during setup, or cancellation each count it down; further
        // countDowns at zero do nothing.
        val latch = CountDownLatch(1)
        var result: ExportResult? = null
        var error: Throwable? = null
        var transformer: Transformer? = null

        handler.post {
            try {
                val listener = TranscodeListener(
                    { exportResult ->
                        result = exportResult
                        latch.countDown()
                    },
                    { failure ->
                        error = failure
                        latch.countDown()
                    }
                )
                // Stored before start so later posted poll and cancel runnables, which run after
                // this one on the same thread, can reach it.
                val created = createTransformer(mode, res, listener)
                transformer = created
                created.start(createEditedComposition(inputPath, info, res, mode), outputPath)
            } catch (t: Throwable) {
                error = t
                latch.countDown()
            }
        }

        val pt = ProgressTracker()
        // Wakes every 250 ms to check cancelled and schedule a progress poll.
        while (!latch.await(250, TimeUnit.MILLISECONDS)) {
            if (cancelled) {
                // Cancel runs on the handler thread with the other Transformer calls, and its own
                // countDown lets the wait below end even if the listener never fires.
                handler.post {
                    val current = transformer
                    if (current != null) current.cancel()
                    latch.countDown()
                }
                // Waits for the posted cancel to run before convert deletes the .part file.
                latch.await()
                throw CancelledException()
            }
            // One ProgressTracker serves all polls in this attempt.
            handler.post { pt.poll(transformer, progress) }
        }

        val failure = error
        // Rethrown on the waiting thread, where convert records it and moves on.
        if (failure != null) throw failure
        return result!!
    }

    /**
     * Returns the next smaller attempt after [from]: short side capped at 1080,
     * frame rate capped, aspect ratio kept; `null` once no further step is left.
     */
    private fun downscaledOneStep(info: VideoInfo, from: ResolutionChoice): ResolutionChoice? {
        // A non-positive short side would give zero or negative sizes, so no smaller step is
        // offered.
        if (info.minDimension() <= 0) return null
        // Starts from the previous attempt, not the source size.
        val side = minOf(from.width, from.height)
        val frameRate = minOf(
            from.frameRate,
            (SizeTables.frameRateOptions(info.frameRate).first() as Number).toDouble()
        )
        // Returns null when the step would change nothing: short side already at most 1080 and the
        // frame rate not lowered.
        if (side <= 1080 && frameRate >= from.frameRate) return null
        val quotaSide = minOf(side, 1080)
        val shortPx = SizeTables.roundToPixels(quotaSide.toDouble())
        // Long side keeps the source aspect ratio: a 3840x2160 source with quotaSide 1080 gives
        // 3840*1080/2160 = 1920 before rounding.
        val longPx = SizeTables.roundToPixels(
            maxOf(info.width, info.height) * quotaSide.toDouble() / info.minDimension()
        )
        // At rotation 90 or 270 the stored width and height are swapped on screen, so orientation
        // is judged on the swapped pair.
        val portrait = if (info.rotation % 180 == 0) info.height > info.width else info.width > info.height
        val (w, h) = if (portrait) Pair(shortPx, longPx) else Pair(longPx, shortPx)
        val bitrate = SizeTables.targetBitrate(info, longPx, shortPx, frameRate, from.bitrate)
        return ResolutionChoice(w, h, frameRate, bitrate)
    }

    fun createTransformer(
        mode: CodecCandidate,
        res: ResolutionChoice,
        listener: TranscodeListener
    ): Transformer {
        val decoderConfig = DefaultDecoderFactory.Builder(context).also {
            it.setEnableDecoderFallback(true)
            // The software candidate keeps only the softwareOnly entries from the default decoder
            // list.
            if (mode.softwareOnly) it.setMediaCodecSelector { m, s, t -> MediaCodecSelector.DEFAULT.getDecoderInfos(m, s, t).filter { c -> c.softwareOnly } }
        }
        val decoderFactory = decoderConfig.build()
        val extractorFactory = DefaultMediaSourceFactory(context)
        val imageQueue = DataSourceBitmapLoader.Builder(context)
        val bitmapDecoder = imageQueue.build()
        val assetLoader = DefaultAssetLoaderFactory(
            context, decoderFactory, Clock.DEFAULT, extractorFactory, bitmapDecoder
        )
        val encoderConfig = DefaultEncoderFactory.Builder(context).also {
            // The requested bitrate comes from the current ResolutionChoice, so a downscaled step
            // also lowers it.
            it.setRequestedVideoEncoderSettings(
                VideoEncoderSettings.Builder().setBitrate(res.bitrate).setBitrateMode(1).build()
            )
            // Encoder fallback lets the factory change the requested settings when the device
            // encoder does not support them.
            it.setEnableFallback(true)
        }
        val encoderFactory = encoderConfig.build()
        // Output is always H.264, whatever the input codec.
        val mimeType = MimeTypes.normalizeMimeType("video/avc")
        Checks.checkArgument(MimeTypes.isVideo(mimeType), "Not a video MIME type: $mimeType")
        val builder = Transformer.Builder(context).also {
            it.setVideoMimeType(mimeType)
            it.setAssetLoaderFactory(assetLoader)
            it.setEncoderFactory(encoderFactory)
            // The listener's callbacks set result or error and release the latch in runOnHandler.
            it.addListener(listener)
        }
        return builder.build()
    }

    companion object {
        private const val TAG = "PlaybackConverter"

        /**
         * Builds a single-item composition of [inputPath], adding a frame-rate
         * effect when the target rate is lower than the source's and a resize
         * when the target size differs from the displayed size.
         */
        @JvmStatic
        fun createEditedComposition(
            inputPath: String,
            info: VideoInfo,
            res: ResolutionChoice,
            mode: CodecCandidate
        ): Composition {
            val effects = mutableListOf<androidx.media3.common.Effect>()
            val targetFps = res.frameRate
            val sourceFps = info.frameRate
            val h = info.height
            val rawW = info.width
            // The 0.5 margin keeps near-equal rates as they are: source 30 with target 29.97 adds
            // no effect, while a target of 24 adds a frame-drop effect.
            if (targetFps < sourceFps - 0.5) {
                effects.add(FrameDropEffect.createDefaultFrameDropEffect(targetFps.toFloat()))
            }
            // For example raw 1920x1080 with rotation 90 displays as 1080x1920, which is what the
            // target size is compared to.
            val swapped = info.rotation % 180 != 0
            val displayW = if (swapped) h else rawW
            val displayH = if (swapped) rawW else h
            val outW = res.width
            val outH = res.height
            if (outW != displayW || outH != displayH) {
                effects.add(Presentation.createForWidthAndHeight(outW, outH, Presentation.LAYOUT_SCALE_TO_FIT))
            }

            val source = MediaItem.fromUri(Uri.fromFile(File(inputPath)))
            val editBuilder = EditedMediaItem.Builder(source)
            // The first list holds audio effects and stays empty, so only video is changed.
            editBuilder.setEffects(Effects(listOf(), effects))
            val editedItem = editBuilder.build()
            val sequence = EditedMediaItemSequence.Builder(editedItem)
            val builder = Composition.Builder(sequence.build())
            // Takes the candidate's color mode, the only way a candidate changes the composition.
            builder.setHdrMode(mode.colorMode)
            return builder.build()
        }
    }
}
