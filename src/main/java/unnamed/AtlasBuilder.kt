/*
 * Turns a video or a still image into PNG atlases of matted subject tiles, each holding eight
 * consecutive frames in a four by two grid with a gutter around each tile, plus a JSON file of
 * per-frame summaries and a mask.json describing the layout. planWalk and walk both read the track
 * geometry through readTrackInfo and work out which eight-frame blocks have no atlas yet. walk
 * then decodes only the window covering those blocks, optionally in two passes. A first pass over
 * key frames builds a refiner. The main pass hands each decoded frame through three single-thread
 * executors that share the mutable holders created in walk: a frame task that merges square
 * predictions (acceptFrame, refineFrame), a merge stage that smooths and packs tiles (finishFrame,
 * flushAtlas), and the atlas writer. The cached crop in mask.json and the atlases in the work
 * directory stay valid only while the model size and aimed aspect ratio are unchanged; otherwise
 * loadCachedCrop empties the directory.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaExtractor
import android.media.MediaFormat
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import org.json.JSONObject

object AtlasBuilder {

    /**
     * Cleared at the start of walk and stillMask and polled by the decode loops, which throw
     * CancelledException once it is set; volatile so a write from another thread is seen by the
     * loop.
     */
    @Volatile
    @JvmField
    var cancelled = false

    /**
     * Frames per atlas, which equals AF_COLS times AF_ROWS; frame n goes into atlas n / 8 at slot
     * n % 8.
     */
    private val AF_BLOCK = 8

    /**
     * Pixels of empty border kept on every side of each tile inside an atlas, so one tile cell
     * measures (tileW + 4) by (tileH + 4).
     */
    private val AF_GUT = 2

    /**
     * Tile columns per atlas; with AF_ROWS this fixes the atlas size used by walk and stillMask
     * and reported in the metadata maps.
     */
    private val AF_COLS = 4

    /**
     * Tile rows per atlas.
     */
    private val AF_ROWS = 2

    /**
     * Path of the PNG for one eight-frame block. walk and planWalk test its existence to decide
     * which blocks still need work, and writeAtlas renames a finished temporary file to it.
     */
    @JvmStatic
    fun atlasFile(workDir: File, atlasIndex: Int) = File(workDir, FormatUtil.format(atlasIndex, "atlas_", ".png"))

    /**
     * Selects the first video track of videoPath and derives everything the decoders need: the
     * coded-pixel crop, the display-space crop, the tile size and the frame rate and count. It
     * returns null when there is no video track. The crop is chosen in display orientation, turned
     * into coded coordinates for the decoder, snapped to whole pixels, and then turned back so the
     * reported crop matches the pixels that are actually used.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun readTrackInfo(extractor: MediaExtractor, videoPath: String, workDir: File, crop: Double, modelSize: Int): EncoderConfig? {
        // Only the first track whose MIME type starts with "video/" is used; later video tracks
        // are ignored.
        extractor.setDataSource(videoPath)
        var trackIndex = -1
        var mediaFormat: MediaFormat? = null
        for (i in 0 until extractor.trackCount) {
            val f = extractor.getTrackFormat(i)
            val mime = f.getString(MediaFormat.KEY_MIME) ?: continue
            if (mime.startsWith("video/")) {
                trackIndex = i
                mediaFormat = f
                break
            }
        }
        if (trackIndex < 0 || mediaFormat == null) {
            Log.w("SubjectAlpha", "no video track in $videoPath")
            return null
        }

        val sourceW = mediaFormat.getInteger(MediaFormat.KEY_WIDTH)
        val sourceH = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT)
        // A zero or negative size stops the read here, before any division by the source
        // dimensions.
        if (sourceW <= 0 || sourceH <= 0) {
            CueFunctions.throwIllegalState("video track has no size")
            return null
        }

        // The rotation is normalised into 0..359, so that -90 becomes ((-90 % 360) + 360) % 360 =
        // 270.
        val rotation = if (mediaFormat.containsKey(MediaFormat.KEY_ROTATION))
            ((mediaFormat.getInteger(MediaFormat.KEY_ROTATION) % 360) + 360) % 360 else 0
        val colorStandard = if (mediaFormat.containsKey(MediaFormat.KEY_COLOR_STANDARD))
            mediaFormat.getInteger(MediaFormat.KEY_COLOR_STANDARD) else null
        val colorRange = if (mediaFormat.containsKey(MediaFormat.KEY_COLOR_RANGE))
            mediaFormat.getInteger(MediaFormat.KEY_COLOR_RANGE) else null
        // A missing colour standard or range is passed on as null and left to ColorResolver.
        val colorInfo = ColorResolver.resolve(colorStandard, colorRange, sourceW, sourceH)
        // The same format object later configures the decoders in walk, so they are asked for
        // unrotated output in the flexible YUV 4:2:0 layout; rotation is applied by the code that
        // reads the images.
        mediaFormat.setInteger(MediaFormat.KEY_ROTATION, 0)
        mediaFormat.setInteger(
            MediaFormat.KEY_COLOR_FORMAT,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible
        )
        // Quarter turns swap width and height, so the aspect ratio is measured on the frame as
        // shown: a 1920x1080 coded track with rotation 90 gives srcAr 1080/1920 = 0.5625.
        val swapXY = (rotation == 90 || rotation == 270)
        val dispSrcW = if (swapXY) sourceH.toDouble() else sourceW.toDouble()
        val dispSrcH = if (swapXY) sourceW.toDouble() else sourceH.toDouble()
        val srcAr = dispSrcW / dispSrcH

        // without a matching cached crop, centre the largest window of the aimed aspect ratio
        val chosenCrop = loadCachedCrop(workDir, crop, modelSize) ?: run {
            // The window spans the full height when the source is wider than the aim, and the full
            // width otherwise. For example, with srcAr 1.778 and crop 0.5625, docScaleX = 0.5625 /
            // 1.778 ≈ 0.316, so x ≈ 0.342. A crop of zero or less keeps the whole frame.
            val scaleByWidth = crop > 0.0 && srcAr > 0.0
            val docScaleX: Double
            val docScaleY: Double
            if (scaleByWidth) {
                if (srcAr > crop) {
                    docScaleX = crop / srcAr
                    docScaleY = 1.0
                } else {
                    docScaleX = 1.0
                    docScaleY = srcAr / crop
                }
            } else {
                docScaleX = 1.0
                docScaleY = 1.0
            }
            // Sizes are held to between 5% and 100% of the frame, so an extreme aim cannot yield a
            // window of zero width.
            val sizeW = MathUtil.clampDouble(docScaleX, 0.05, 1.0)
            val sizeH = MathUtil.clampDouble(docScaleY, 0.05, 1.0)
            CropRect((1.0 - sizeW) / 2.0, (1.0 - sizeH) / 2.0, sizeW, sizeH)
        }
        // The display-space crop is rotated into coded space before it is converted to pixels.
        val rotatedCrop = CropRotator.rotateCrop(chosenCrop, rotation)
        val codedCropWidth = FloorUtil.toInt(rotatedCrop.width * sourceW)
        // The pixel crop is at least 2 pixels on each side and never larger than the frame; its
        // origin is then clamped so that the crop stays fully inside the frame.
        val sW = MathUtil.clampInt(codedCropWidth, 2, sourceW)
        val codedCropHeight = FloorUtil.toInt(rotatedCrop.height * sourceH)
        val sH = MathUtil.clampInt(codedCropHeight, 2, sourceH)
        val codedCropLeft = FloorUtil.toInt(rotatedCrop.x * sourceW)
        val codecCropX = MathUtil.clampInt(codedCropLeft, 0, sourceW - sW)
        val codedCropTop = FloorUtil.toInt(rotatedCrop.y * sourceH)
        val codecCropY = MathUtil.clampInt(codedCropTop, 0, sourceH - sH)
        // The snapped pixel crop goes back to fractions and is rotated by the inverse angle, so
        // that 90 is undone with 270 and 0 stays 0. decodeCrop therefore describes in display
        // space exactly the pixels that are decoded.
        val decodeCrop = CropRotator.rotateCrop(
            CropRect(codecCropX.toDouble() / sourceW, codecCropY.toDouble() / sourceH, sW.toDouble() / sourceW, sH.toDouble() / sourceH),
            ((360 - ((rotation % 360) + 360) % 360) % 360)
        )
        // The crop size is given in display orientation, and AspectRatios.tileSize picks the tile
        // dimensions from its ratio.
        val cropW = if (swapXY) sH else sW
        val cropH = if (swapXY) sW else sH
        val cropAr = cropW.toDouble() / cropH
        val ratio = AspectRatios.tileSize(cropAr)
        val tileW = ratio.first
        val tileH = ratio.second

        val duration = if (mediaFormat.containsKey(MediaFormat.KEY_DURATION))
            mediaFormat.getLong(MediaFormat.KEY_DURATION) else 0L
        val rawFps = if (mediaFormat.containsKey(MediaFormat.KEY_FRAME_RATE))
            mediaFormat.getInteger(MediaFormat.KEY_FRAME_RATE).toDouble() else 30.0
        // The frame rate is held to 1..30, so a 60 fps track is sampled at 30 and a track without
        // a rate is assumed to be at 30.
        val fps = min(30.0, max(1.0, rawFps))
        // A missing or zero duration counts as 1 µs, which still yields one frame; 10 s at 30 fps
        // gives 300 frames.
        val usableDurationUs = if (duration < 1) 1L else duration
        val totalFrames = max(1, FloorUtil.toInt(usableDurationUs / 1_000_000.0 * fps))

        return EncoderConfig(
            trackIndex,
            mediaFormat,
            sourceW,
            sourceH,
            rotation,
            colorInfo,
            codecCropX,
            codecCropY,
            sW,
            sH,
            decodeCrop,
            cropW,
            cropH,
            tileW,
            tileH,
            fps,
            totalFrames,
        )
    }

    /**
     * Returns the crop stored in mask.json when its model size matches and its aim lies within
     * 0.01 of crop. A mask.json that exists but does not match, or that cannot be parsed, causes
     * every entry in workDir to be deleted, so atlases made under other settings are not reused.
     * Without a mask.json nothing is touched and null is returned.
     */
    @JvmStatic
    fun loadCachedCrop(workDir: File, crop: Double, modelSize: Int): CropRect? {
        val metadataFile = File(workDir, "mask.json")
        if (metadataFile.exists()) {
            try {
                val json = JSONObject(FileUtils.readText(metadataFile))
                val modelMatches = json.optInt("model", -1) == modelSize
                // A missing "aim" reads as -1.0, which never matches a non-negative aim.
                val cropMatches = abs(json.optDouble("aim", -1.0) - crop) <= 0.01
                if (modelMatches && cropMatches) {
                    val cropW = json.optDouble("cropW", -1.0)
                    val cropH = json.optDouble("cropH", -1.0)
                    // A stored crop without a positive width and height does not count as a match
                    // and falls through to the clearing below.
                    if (cropW > 0.0 && cropH > 0.0) {
                        // When the origin is missing, the crop is centred on the frame.
                        return CropRect(json.optDouble("cropX", (1.0 - cropW) / 2.0), json.optDouble("cropY", (1.0 - cropH) / 2.0), cropW, cropH)
                    }
                }
            } catch (ignored: Throwable) {
            }
            // the cached output belongs to other settings
            val files = workDir.listFiles()
            // listFiles gives null when workDir cannot be listed, in which case nothing is
            // deleted.
            if (files != null) {
                for (file2 in files) {
                    file2.delete()
                }
            }
        }
        return null
    }

    /**
     * Produces the atlases missing for the time range startMs..endMs and returns the metadata map
     * listing the blocks written in this call. Each block is a whole eight-frame group, so the
     * decoded window is widened to block boundaries. When a matte model file exists, a first
     * decode pass builds a refiner from key frames and takes the first 55% of the reported
     * progress. Every codec, model and executor created here is released in the finally block, on
     * success, on failure and on cancellation alike.
     */
    @JvmStatic
    fun walk(context: Context, videoPath: String, workDirPath: String, modelPath: String, startMs: Long, endMs: Long, onProgress: ProgressCallback, crop: Double, matteModelPath: String?): Map<String, Any?> {
        cancelled = false
        val workDir = File(workDirPath).also { it.mkdirs() }
        // Model size is 1005 when the refiner model file exists and 1004 otherwise. It is stored
        // in mask.json, so switching between the two makes loadCachedCrop clear the cache.
        val withRefiner = matteModelPath != null && File(matteModelPath).exists()
        val matteModelSize = if (withRefiner) 1005 else 1004
        // Holds the refiner built by the first pass, or null. It is shared with the frame tasks,
        // which read it through refineFrame, and it is closed in the finally block.
        val lesson = Ref.ObjectRef<MatteRefiner?>()
        val extractor = MediaExtractor()
        // Each executor runs one thread, so the tasks on any one of them run in the order they
        // were submitted; frame order is kept through the pipeline because of this.
        val dsl = Executors.newSingleThreadExecutor()
        val progressExecutor = Executors.newSingleThreadExecutor()
        val writeExecutor = Executors.newSingleThreadExecutor()
        var matter: PersonMatter? = null
        var segmenter: PersonSegmenter? = null
        var decoder: MediaCodec? = null
        try {
            // readTrackInfo returns null when there is no video track, and the !! then throws
            // NullPointerException out of walk.
            val config = readTrackInfo(extractor, videoPath, workDir, crop, matteModelSize)!!
            val mediaFormat = config.mediaFormat
            val sourceW = config.inputWidth
            val sourceH = config.inputHeight
            val rotation = config.rotation
            val colorInfo = config.codecInfo
            val cropX = config.outputWidth
            val cropY = config.outputHeight
            val baseW = config.bitrate
            val baseH = config.encodingBits
            val decodeCrop = config.cropRect
            val outW = config.level
            val outH = config.maxInputSize
            val fps = config.scaleFactor
            val sourceFrameCount = config.frameCount

            // mask.json is written before any frame work, so a later call with the same settings
            // finds a matching crop even if this walk is cancelled.
            writeMaskJson(workDir, fps, outW, outH, sourceFrameCount, decodeCrop.width, decodeCrop.height, decodeCrop.x, decodeCrop.y, crop, matteModelSize)

            val lastFrame = sourceFrameCount - 1
            // Milliseconds become frame indices clamped to the track. At 30 fps, 400..1400 ms
            // gives frames 12..42 and blocks 1..5, and only the blocks whose atlas file is absent
            // are kept.
            val startFrame = MathUtil.clampInt((startMs / 1000.0 * fps).toInt(), 0, lastFrame)
            val endFrame = MathUtil.clampInt(FloorUtil.toInt(endMs / 1000.0 * fps), 0, lastFrame)
            val missing = (startFrame / AF_BLOCK..endFrame / AF_BLOCK).filter { !atlasFile(workDir, it).exists() }
            // If every block already exists, the metadata is returned without loading any model,
            // with an empty block list and a coverage of 1.0.
            if (missing.isEmpty()) {
                return buildMetadata(fps, outW, outH, sourceFrameCount, matteModelSize, decodeCrop, crop, emptyList(), 1.0)
            }

            Log.i("SubjectAlpha", "walk $videoPath ask=[${startMs}..${endMs}]ms crop=${baseW}x${baseH}@${cropX},${cropY} of ${sourceW}x${sourceH} rot=$rotation colour=$colorInfo tile=${outW}x${outH} fps=$fps frames=[${startFrame}..${endFrame}] wanted=$missing")
            val personMatter = PersonMatter(context, modelPath)
            matter = personMatter
            // The tile pipeline here assumes a 512x896 model input, and scale below is computed
            // relative to the width of 512.
            if (personMatter.inputWidth != 512 || personMatter.inputHeight != 896)
                throw IllegalStateException("model input ${personMatter.inputWidth}x${personMatter.inputHeight}, expected 512x896")
            val personSegmenter = PersonSegmenter(context)
            segmenter = personSegmenter

            extractor.selectTrack(config.trackIndex)
            // The window runs from the first missing block's first frame to the last missing
            // block's last frame, cut at the track end. For missing [2, 3] it covers frames
            // 16..31, including any block between them that already exists.
            val windowStart = missing.first() * AF_BLOCK
            val windowEnd = min((missing.last() + 1) * AF_BLOCK - 1, lastFrame)
            val windowFrames = max(1, windowEnd - windowStart + 1)
            val scale = outW / 512.0
            // The square layout is computed once and reused for every frame, in both passes.
            val squares = BitmapUtils.squares(outW, outH)
            var lessonLine = "off"
            // Share of the overall progress taken by the refiner pass: 0.55 when it runs, and 0
            // otherwise.
            val lessonShare = if (withRefiner) 0.55 else 0.0
            if (withRefiner) {
                // a first pass over key frames teaches the refiner; failing that, the matte is used as it is
                val matte = KeyFrameBuffer(outW, outH, 3)
                var refiner: EdgeRefiner? = null
                var lessonDecoder: MediaCodec? = null
                try {
                    val edgeRefiner = EdgeRefiner(matteModelPath!!)
                    refiner = edgeRefiner
                    // A tile larger than the refiner's input cannot be refined, so it fails the
                    // lesson, and the matte is then used unrefined.
                    if (outW > edgeRefiner.width || outH > edgeRefiner.height)
                        throw IllegalStateException("tile ${outW}x${outH} over the refiner's ${edgeRefiner.width}x${edgeRefiner.height}")
                    // The seek lands on the sync frame at or before the window start; frames
                    // decoded before windowStart are dropped by the frameIdx check below.
                    extractor.seekTo((windowStart / fps * 1E06).toLong(), MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
                    val keyDecoder = CodecFactory.createCodec(mediaFormat, null)
                    lessonDecoder = keyDecoder
                    keyDecoder.start()
                    val info = MediaCodec.BufferInfo()
                    var running = true
                    var sourceDone = false
                    var first = true
                    var frameIdx = windowStart
                    // Input and output are interleaved with 10 ms timeouts. Input stops after end
                    // of stream is queued, and output is polled until end of stream arrives or the
                    // window has been passed.
                    while (running) {
                        if (cancelled) throw CancelledException()
                        if (!sourceDone) {
                            val inputIndex = keyDecoder.dequeueInputBuffer(10_000)
                            if (inputIndex >= 0) {
                                val inputBuffer = keyDecoder.getInputBuffer(inputIndex)!!
                                val sampleSize = extractor.readSampleData(inputBuffer, 0)
                                if (sampleSize < 0) {
                                    keyDecoder.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                                    sourceDone = true
                                } else {
                                    keyDecoder.queueInputBuffer(inputIndex, 0, sampleSize, extractor.sampleTime, 0)
                                    extractor.advance()
                                }
                            }
                        }
                        val outputIndex = keyDecoder.dequeueOutputBuffer(info, 10_000)
                        // A negative index (no output yet, or a format or buffer change) has no
                        // buffer to release, so the loop simply polls again.
                        if (outputIndex < 0) continue
                        if (info.size > 0) {
                            val frameNum = FloorUtil.toInt(info.presentationTimeUs / 1_000_000.0 * fps)
                            // Frames before the window, or repeats at or below frames already
                            // handled, are released without being read.
                            if (frameIdx <= frameNum && frameNum <= windowEnd) {
                                // The first frame in the window, every frame whose index is a
                                // multiple of 12, and windowEnd are the key frames. For window
                                // 16..31 that means 16, 24 and 31.
                                val keep = first || frameNum == windowEnd || frameNum % 12 == 0
                                if (keep) {
                                    val image = keyDecoder.getOutputImage(outputIndex)
                                    if (image != null) {
                                        try {
                                            val tileLin = FloatArray(outW * outH * 3)
                                            // processFrame fills tileLin with the cropped tile
                                            // colours and returns the matte probabilities that
                                            // feed the coarse alpha.
                                            val probs = personMatter.processFrame(image, cropX, cropY, baseW, baseH, rotation, colorInfo, outW, outH, tileLin)
                                            val bank = squares.map { personSegmenter.resampleFloats(tileLin, outW, outH, it[0], it[1], it[2]) }
                                            val style = mergeSquaresOf(squares, outW, outH, bank)
                                            val coarse = BitmapUtils.applyStyle(probs, outW, outH, scale, style)
                                            // Each key frame stores its colours, the coarse alpha
                                            // and the refiner's output for the same tile.
                                            matte.addKeyFrame(tileLin, coarse, edgeRefiner.refineTile(tileLin, coarse, outW, outH))
                                        } finally {
                                            image.close()
                                        }
                                    }
                                    // Progress runs from 0 up to lessonShare over the window: with
                                    // windowStart 16, windowFrames 16 and frameNum 23, it is 8 ×
                                    // 0.55 / 16 = 0.275.
                                    val keyDone = (frameNum - windowStart + 1) * lessonShare / windowFrames
                                    onProgress.invoke(MathUtil.clampDouble(keyDone, 0.0, lessonShare))
                                }
                                frameIdx = frameNum + 1
                                first = false
                            }
                        }
                        keyDecoder.releaseOutputBuffer(outputIndex, false)
                        if ((info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) running = false
                        // The pass ends as soon as windowEnd has been handled, without waiting for
                        // end of stream.
                        if (frameIdx > windowEnd) running = false
                    }
                    // KeyFrameBuffer.buildAndClear may give null, and the walk then runs without
                    // refinement.
                    lesson.element = KeyFrameBuffer.buildAndClear(matte)
                    lessonLine = matte.getStatus() + "; refiner " + edgeRefiner.formatAverageLatency() + " a key on the " + edgeRefiner.getBackend()
                    Log.i("SubjectAlpha", "lesson: $lessonLine" + if (lesson.element == null) " \u2014 NOT used" else "")
                } catch (e: CancelledException) {
                    throw e
                } catch (e: Throwable) {
                    io.sentry.android.core.SentryLogcatAdapter.w("SubjectAlpha", "no lesson, the matte as it is", e)
                    lessonLine = "failed (" + e.javaClass.simpleName + ": " + e.message + ")"
                    lesson.element = null
                } finally {
                    // The refiner model and the key-frame decoder are released before the main
                    // pass starts, whatever the outcome of the lesson.
                    refiner?.close()
                    lessonDecoder?.let {
                        try {
                            it.stop()
                        } catch (ignored: Throwable) {
                        }
                        it.release()
                    }
                }
                val runtime = Runtime.getRuntime()
                Log.i("SubjectAlpha", "after the lesson: " + ((runtime.totalMemory() - runtime.freeMemory()) shr 20) + " MB in use of " + (runtime.maxMemory() shr 20))
            }
            // The main pass seeks again, so it decodes the same window from its preceding sync
            // frame.
            val seekUs = (windowStart / fps * 1E06).toLong()
            extractor.seekTo(seekUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
            val frameDecoder = CodecFactory.createCodec(mediaFormat, null)
            decoder = frameDecoder
            frameDecoder.start()

            // The blend window scales with the tile width relative to 720 and is at least 1 pixel:
            // a tile 288 wide gives 45 × 288 / 720 = 18 by 3 × 288 / 720 = 1.2, which floors to 1.
            val winW0 = FloorUtil.toInt(45.0 * outW / 720.0).let { if (it < 1) 1 else it }
            val winH0 = FloorUtil.toInt(3.0 * outW / 720.0).let { if (it < 1) 1 else it }
            // Synchronized because it is filled from the atlas writes on writeExecutor while being
            // read here.
            val written = Collections.synchronizedList(ArrayList<Int>())
            // The first failure from any background task is kept here; the decode loop and the end
            // of walk rethrow it.
            val err = AtomicReference<Throwable?>(null)
            // fewer frames in flight while the refiner model also holds memory
            val maxInFlight = if (lesson.element != null) 2 else 3
            // The decode thread takes a permit before handing a frame to dsl, so it blocks once
            // maxInFlight frames are handed over and not yet given back. This bounds the number of
            // full-tile float arrays held at once.
            val slots = Semaphore(maxInFlight)
            // A second pool of maxInFlight permits, taken in refineFrame before each hand-off to
            // the merge stage.
            val slotsProgress = Semaphore(maxInFlight)
            val blender = TileBlender(outW, outH)
            // For a 288x512 tile the atlas is (288 + 4) × 4 = 1168 pixels wide and (512 + 4) × 2 =
            // 1032 pixels high.
            val atlasW = (outW + AF_GUT * 2) * AF_COLS
            val atlasH = (outH + AF_GUT * 2) * AF_ROWS
            val atlasIndex = IntHolder()
            // The value -1 means no atlas is open yet; flushAtlas does nothing while it is -1.
            atlasIndex.value = -1
            val atlasPixels = Ref.ObjectRef<IntArray?>()
            val atlasSummaries = Ref.ObjectRef<Array<FloatArray?>>()
            // One summary slot per frame of the open atlas, filled by finishFrame and written
            // beside the PNG.
            atlasSummaries.element = arrayOfNulls(AF_BLOCK)
            val coverage = CoverageCounter()
            val lastMask = Ref.ObjectRef<SubjectMask?>()
            val pending = ArrayList<PendingFrame>()
            val newerFrame = Ref.ObjectRef<MatteFrame?>()
            val olderFrame = Ref.ObjectRef<MatteFrame?>()
            val lastTile = Ref.ObjectRef<IntArray?>()
            val gateNanos = LongHolder()
            val fuseNanos = LongHolder()
            val colourNanos = LongHolder()
            val mendNanos = LongHolder()
            val frameCount = IntHolder()
            val info = MediaCodec.BufferInfo()
            var multiclassNanos = 0L
            var multiclassRuns = 0
            var sourceDone = false
            var running = true
            var sawKey = false
            var nextFrame = windowStart
            // The same interleaved decode loop as in the lesson pass, but every frame inside the
            // window is processed rather than only key frames.
            while (running) {
                if (cancelled) throw CancelledException()
                err.get()?.let { throw it }
                if (!sourceDone) {
                    val inputIndex = frameDecoder.dequeueInputBuffer(10_000)
                    if (inputIndex >= 0) {
                        val inputBuffer = frameDecoder.getInputBuffer(inputIndex)!!
                        val sampleSize = extractor.readSampleData(inputBuffer, 0)
                        if (sampleSize >= 0) {
                            frameDecoder.queueInputBuffer(inputIndex, 0, sampleSize, extractor.sampleTime, 0)
                            extractor.advance()
                        } else {
                            frameDecoder.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            sourceDone = true
                        }
                    }
                }
                val outputIndex = frameDecoder.dequeueOutputBuffer(info, 10_000)
                if (outputIndex < 0) continue
                // By default nextFrame stays unchanged for outputs that are not used.
                var frameNum = nextFrame
                if (info.size > 0) {
                    val shown = FloorUtil.toInt(info.presentationTimeUs / 1_000_000.0 * fps)
                    // Only frames at or after nextFrame and up to windowEnd are used. Frames the
                    // decoder never shows leave gaps that finishFrame fills with the previous
                    // tile.
                    if (nextFrame <= shown && shown <= windowEnd) {
                        frameNum = shown
                        val image = frameDecoder.getOutputImage(outputIndex)
                        if (image != null) {
                            try {
                                val tileLin = FloatArray(outW * outH * 3)
                                val probs = personMatter.processFrame(image, cropX, cropY, baseW, baseH, rotation, colorInfo, outW, outH, tileLin)
                                // square predictions only on every fourth frame and the last one
                                var predictions: List<FloatArray>? = null
                                // Square predictions run on the first processed frame, on every
                                // index that is a multiple of 4, and on windowEnd. For 16..31 that
                                // is 16, 20, 24, 28 and 31; the frames between them wait in
                                // pending.
                                if (!sawKey || frameNum % 4 == 0 || frameNum == windowEnd) {
                                    val t = System.nanoTime()
                                    predictions = squares.map { personSegmenter.resampleFloats(tileLin, outW, outH, it[0], it[1], it[2]) }
                                    multiclassNanos += System.nanoTime() - t
                                    multiclassRuns++
                                    sawKey = true
                                }
                                // The permit is taken before submitting, and the task receives
                                // slots so it can give the permit back.
                                slots.acquire()
                                // The frame task runs on dsl with every holder shared across
                                // frames; since dsl has a single thread, frames reach acceptFrame
                                // in decode order.
                                dsl.execute(
                                    ParallelTaskRunnable(
                                        err,
                                        frameNum,
                                        tileLin,
                                        probs,
                                        predictions,
                                        slots,
                                        pending,
                                        fuseNanos,
                                        lastMask,
                                        squares,
                                        outW,
                                        outH,
                                        scale,
                                        gateNanos,
                                        lesson,
                                        mendNanos,
                                        slotsProgress,
                                        progressExecutor,
                                        olderFrame,
                                        newerFrame,
                                        blender,
                                        winW0,
                                        winH0,
                                        colourNanos,
                                        coverage,
                                        lastTile,
                                        windowEnd,
                                        frameCount,
                                        windowStart,
                                        windowFrames,
                                        onProgress,
                                        lessonShare,
                                        atlasIndex,
                                        atlasPixels,
                                        atlasW,
                                        atlasH,
                                        atlasSummaries,
                                        writeExecutor,
                                        workDir,
                                        written,
                                    )
                                )
                            } finally {
                                image.close()
                            }
                        }
                        // The next usable frame comes after the one just shown.
                        frameNum++
                    }
                }
                frameDecoder.releaseOutputBuffer(outputIndex, false)
                if ((info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) running = false
                nextFrame = frameNum
                // Decoding stops once windowEnd has been passed, even if the stream has more
                // frames.
                if (frameNum > windowEnd) running = false
            }
            // Runs the closing step on dsl after every queued frame task, and waits for it to
            // finish before the final step is queued.
            dsl.submit(
                KeyRunnable(
                    err,
                    pending,
                    lastMask,
                    outW,
                    outH,
                    scale,
                    gateNanos,
                    lesson,
                    mendNanos,
                    slotsProgress,
                    progressExecutor,
                    olderFrame,
                    newerFrame,
                    blender,
                    winW0,
                    winH0,
                    colourNanos,
                    coverage,
                    lastTile,
                    windowEnd,
                    frameCount,
                    windowStart,
                    windowFrames,
                    onProgress,
                    lessonShare,
                    atlasIndex,
                    atlasPixels,
                    atlasW,
                    atlasH,
                    atlasSummaries,
                    writeExecutor,
                    workDir,
                    written,
                )
            ).get()
            val ed = SubmitRunnable(olderFrame, err, newerFrame, windowEnd, lastTile, atlasPixels, blender, winW0, winH0, colourNanos, coverage, outW, outH, frameCount, windowStart, windowFrames, onProgress, lessonShare, atlasIndex, atlasW, atlasH, atlasSummaries, writeExecutor, workDir, written)
            // The last step runs on progressExecutor and is waited for, so every queued merge task
            // has run before the writer is shut down.
            progressExecutor.submit(ed).get()

            // shutdown lets queued atlas writes finish, and up to two minutes are allowed for them
            // before errors and cancellation are checked.
            dsl.shutdown()
            progressExecutor.shutdown()
            writeExecutor.shutdown()
            writeExecutor.awaitTermination(2L, TimeUnit.MINUTES)
            // Write failures reach err from writeExecutor, so this check has to come after
            // awaitTermination.
            err.get()?.let { throw it }
            if (cancelled) throw CancelledException()

            // Divisors are at least 1 so the averages in the log line stay finite when no frame or
            // prediction ran.
            val runs = max(1, multiclassRuns)
            val frames = max(1, frameCount.value)
            Log.i("SubjectAlpha", "walk done: wrote=${written.sorted()} coverage=${String.format("%.3f", coverage.value)} frames=${frameCount.value} model ${personMatter.getDelegateName()} on the ${personMatter.getTimingSummary()}; multiclass ${String.format("%.0f", multiclassNanos / 1E06 / runs)} ms x $multiclassRuns (${squares.size} squares, read ${String.format("%.0f", fuseNanos.value / 1E06 / runs)} ms); gate ${String.format("%.0f", gateNanos.value / 1E06 / frames)} ms, mend ${String.format("%.0f", mendNanos.value / 1E06 / frames)} ms, colour ${String.format("%.0f", colourNanos.value / 1E06 / frames)} ms a frame; lesson $lessonLine")
            // Only the blocks written in this call are listed, together with the highest coverage
            // seen over the processed frames.
            val map = buildMetadata(fps, outW, outH, sourceFrameCount, matteModelSize, decodeCrop, crop, written.toList(), coverage.value)
            return map
        } finally {
            // shutdownNow stops anything still queued after a failure or cancellation.
            dsl.shutdownNow()
            progressExecutor.shutdownNow()
            writeExecutor.shutdownNow()
            // The refiner is closed only once the frame worker has stopped using it.
            try {
                dsl.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS)
            } catch (ignored: InterruptedException) {
                Thread.currentThread().interrupt()
            }
            lesson.element?.close()
            matter?.close()
            segmenter?.close()
            decoder?.let {
                try {
                    it.stop()
                } catch (ignored: Throwable) {
                }
                it.release()
            }
            extractor.release()
        }
    }

    /**
     * Merge stage for one frame, which needs its neighbours before and after. It smooths the alpha
     * over time, blends the colours, packs the tile into the open atlas for its own index and for
     * the indices skipped up to nextFrame, and reports progress. It reads and replaces the shared
     * atlas holders, so calls must come from one thread in frame order.
     */
    @JvmStatic
    fun finishFrame(
        blender: TileBlender, windowW: Int, windowH: Int, colourNanos: LongHolder, coverage: CoverageCounter,
        tileW: Int, tileH: Int, lastTile: Ref.ObjectRef<IntArray?>, windowEnd: Int, frameCount: IntHolder,
        windowStart: Int, windowFrames: Int, onProgress: ProgressCallback, lessonShare: Double, atlasIndex: IntHolder,
        atlasPixels: Ref.ObjectRef<IntArray?>, atlasW: Int, atlasH: Int, atlasSummaries: Ref.ObjectRef<Array<FloatArray?>>,
        writeExecutor: ExecutorService, workDir: File, written: MutableList<Int>, err: AtomicReference<Throwable?>,
        frame: MatteFrame, before: MatteFrame, after: MatteFrame, nextFrame: Int,
    ) {
        val beforeAlpha = before.alpha
        val current = frame.alpha
        val afterAlpha = after.alpha
        val smoothed = FloatArray(current.size)
        val length = current.size
        // The temporal filter is applied to each pixel independently, using the same index in the
        // previous and the next frame.
        for (k in 0 until length) {
            val a = beforeAlpha[k]
            val b = current[k]
            val c = afterAlpha[k]
            val mean = (a + b + c) / 3.0f
            val lo = min(a, c)
            val hi = max(a, c)
            // The current value counts as inside the range of its neighbours when it lies within
            // 1e-6 of it.
            if (!(b < lo - 1e-06f) && !(b > 1e-06f + hi)) {
                // the wider the neighbours disagree, the more the frame keeps its own value
                val t = MathUtil.clampFloat((hi - lo - 0.25f) / 0.35000002f, 0.0f, 1.0f)
                // The weight is the smoothstep 3t² − 2t³ of t. With neighbours 0.4 and 0.5, the
                // spread of 0.1 gives t = 0 and the mean is used. With neighbours 0.2 and 0.8, the
                // spread of 0.6 gives t = 1 and b is kept unchanged.
                val weight = (3.0f - t * 2.0f) * (t * t)
                smoothed[k] = b * weight + (1.0f - weight) * mean
            } else {
                // outside both neighbours: a flicker, take the mean
                smoothed[k] = mean
            }
        }
        val start = System.nanoTime()
        val blended = blender.blend(frame.colours, smoothed, windowW, windowH)
        colourNanos.value = System.nanoTime() - start + colourNanos.value
        // Coverage keeps the largest value over all frames, not an average.
        coverage.value = max(coverage.value, BitmapUtils.coverage(smoothed))
        val tile = BitmapUtils.toPixels(blended, smoothed, tileW, tileH)
        lastTile.element = tile
        var index = frame.index
        // The tile fills every index from its own up to just before nextFrame, never beyond
        // windowEnd: frame 20 with nextFrame 23 fills 20, 21 and 22.
        val last = min(nextFrame - 1, windowEnd)
        val summary = BitmapUtils.summary(tileW, tileH, smoothed)
        // the tile also stands for the source frames skipped up to the next decoded one
        while (index <= last) {
            // Crossing into a new block hands the full atlas to the writer and starts a blank one,
            // so each atlas is written once, when the next block begins.
            val block = index / AF_BLOCK
            if (block != atlasIndex.value) {
                flushAtlas(atlasIndex, atlasPixels, atlasSummaries, writeExecutor, workDir, atlasW, atlasH, written, err)
                atlasIndex.value = block
                atlasPixels.element = IntArray(atlasW * atlasH)
            }
            val pixels = atlasPixels.element!!
            // Slot equals index % 8; BitmapUtils.placeTile places it in the grid.
            val slot = index % AF_BLOCK
            BitmapUtils.placeTile(slot, tileW, tileH, pixels, tile)
            atlasSummaries.element[slot] = summary
            index++
        }
        // frameCount counts tiles produced, not atlas slots filled.
        frameCount.value++
        onProgress.invoke((1.0 - lessonShare) * MathUtil.clampDouble((nextFrame - windowStart).toDouble() / windowFrames, 0.0, 1.0) + lessonShare)
    }

    /**
     * Hands the open atlas and its summaries to writeExecutor and resets the holders. When no
     * atlas is open (index -1 or null pixels) it does nothing, so it is safe to call before the
     * first tile.
     */
    @JvmStatic
    fun flushAtlas(
        atlasIndex: IntHolder, atlasPixels: Ref.ObjectRef<IntArray?>, atlasSummaries: Ref.ObjectRef<Array<FloatArray?>>,
        writeExecutor: ExecutorService, workDir: File, atlasW: Int, atlasH: Int, written: MutableList<Int>,
        err: AtomicReference<Throwable?>,
    ) {
        val index = atlasIndex.value
        val pixels = atlasPixels.element
        if (pixels == null || index < 0) {
            return
        }
        // The holders are detached before the write is queued, so later frames fill fresh arrays
        // while the writer reads these ones.
        atlasPixels.element = null
        val summaries = atlasSummaries.element
        atlasSummaries.element = arrayOfNulls(AF_BLOCK)
        writeExecutor.execute(AtlasWriteTask(workDir, index, summaries, pixels, atlasW, atlasH, written, err))
    }

    /**
     * Builds a frame's alpha from its probabilities and the subject mask; when a refiner exists,
     * it replaces the alpha for the pixels the builder selects. It then queues the result on the
     * merge executor. The refiner's builder and scratch are reused across calls, so this method
     * must only run on one thread at a time, as it does on dsl.
     */
    @JvmStatic
    fun refineFrame(
        tileW: Int, tileH: Int, scale: Double, gateNanos: LongHolder, lesson: Ref.ObjectRef<MatteRefiner?>,
        mendNanos: LongHolder, mergeSlots: Semaphore, mergeExecutor: ExecutorService, err: AtomicReference<Throwable?>,
        olderFrame: Ref.ObjectRef<MatteFrame?>, newerFrame: Ref.ObjectRef<MatteFrame?>, blender: TileBlender,
        windowW: Int, windowH: Int, colourNanos: LongHolder, coverage: CoverageCounter, lastTile: Ref.ObjectRef<IntArray?>,
        windowEnd: Int, frameCount: IntHolder, windowStart: Int, windowFrames: Int, onProgress: ProgressCallback,
        lessonShare: Double, atlasIndex: IntHolder, atlasPixels: Ref.ObjectRef<IntArray?>, atlasW: Int, atlasH: Int,
        atlasSummaries: Ref.ObjectRef<Array<FloatArray?>>, writeExecutor: ExecutorService, workDir: File,
        written: MutableList<Int>, frame: PendingFrame, mask: SubjectMask,
    ) {
        val start = System.nanoTime()
        val probs = frame.probs
        val colours = frame.colours
        // gateNanos measures only this styling step; the refiner time goes to mendNanos.
        var alpha = BitmapUtils.applyStyle(probs, tileW, tileH, scale, mask)
        val styled = System.nanoTime()
        gateNanos.value = styled - start + gateNanos.value
        val model = lesson.element
        if (model != null) {
            // The refiner writes into a copy, so unselected pixels keep the styled alpha.
            val refined = alpha.copyOf(alpha.size)
            val builder = model.builder
            // collect picks the pixels to refine within model.band and returns their count; a
            // count of 0 skips the predictor.
            val count = builder.collect(colours, alpha, model.band)
            if (count != 0) {
                // The scratch buffer only grows, so it can hold the largest count seen so far.
                if (model.scratch.size < count) {
                    model.scratch = FloatArray(count)
                }
                model.predictor.parallelForward(count, builder.features, model.scratch)
                val indices = builder.indices
                for (k in 0 until count) {
                    // Predictions are written back through indices, the same order in which
                    // collect gathered the features.
                    refined[indices[k]] = model.scratch[k]
                }
            }
            alpha = refined
        }
        mendNanos.value = System.nanoTime() - styled + mendNanos.value
        val done = MatteFrame(frame.index, colours, alpha)
        // Blocks this worker while maxInFlight merges are outstanding, and the semaphore is passed
        // to the task along with the frame.
        mergeSlots.acquire()
        mergeExecutor.execute(
            SemaphoreTask(
                err, olderFrame, newerFrame, done, mergeSlots, blender, windowW, windowH, colourNanos, coverage,
                tileW, tileH, lastTile, windowEnd, frameCount, windowStart, windowFrames, onProgress, lessonShare,
                atlasIndex, atlasPixels, atlasW, atlasH, atlasSummaries, writeExecutor, workDir, written,
            )
        )
    }

    /**
     * Entry point of the frame task on dsl. Frames without predictions are held in pending. A
     * frame with predictions builds a new mask; the frames held since the previous key frame are
     * then refined with the union of the old and new masks, in arrival order, before the key frame
     * itself. This keeps frame order at the merge stage.
     */
    @JvmStatic
    fun acceptFrame(
        pending: ArrayList<PendingFrame>, fuseNanos: LongHolder, lastMask: Ref.ObjectRef<SubjectMask?>,
        squares: List<IntArray>, tileW: Int, tileH: Int, scale: Double, gateNanos: LongHolder,
        lesson: Ref.ObjectRef<MatteRefiner?>, mendNanos: LongHolder, mergeSlots: Semaphore, mergeExecutor: ExecutorService,
        err: AtomicReference<Throwable?>, olderFrame: Ref.ObjectRef<MatteFrame?>, newerFrame: Ref.ObjectRef<MatteFrame?>,
        blender: TileBlender, windowW: Int, windowH: Int, colourNanos: LongHolder, coverage: CoverageCounter,
        lastTile: Ref.ObjectRef<IntArray?>, windowEnd: Int, frameCount: IntHolder, windowStart: Int, windowFrames: Int,
        onProgress: ProgressCallback, lessonShare: Double, atlasIndex: IntHolder, atlasPixels: Ref.ObjectRef<IntArray?>,
        atlasW: Int, atlasH: Int, atlasSummaries: Ref.ObjectRef<Array<FloatArray?>>, writeExecutor: ExecutorService,
        workDir: File, written: MutableList<Int>, index: Int, colours: FloatArray, probs: FloatArray,
        predictions: List<FloatArray>?,
    ) {
        val frame = PendingFrame(index, colours, probs)
        // frames without square predictions wait for the next key frame
        if (predictions == null) {
            pending.add(frame)
            return
        }
        val start = System.nanoTime()
        // fuseNanos covers only mergeSquares, not the square inference timed in walk.
        val mask = mergeSquares(tileW, tileH, squares, predictions)
        fuseNanos.value = System.nanoTime() - start + fuseNanos.value
        val previous = lastMask.element
        val bridge: SubjectMask
        if (previous == null) {
            bridge = mask
        } else {
            // waiting frames lie between two key frames: take the union of both masks
            val previousAlpha = previous.alpha
            val length = previousAlpha.size
            // topRow is the higher of the two non-negative top rows, or -1 when neither mask has
            // one.
            val topRows = listOf(previous.topRow, mask.topRow).filter { it >= 0 }
            val alpha = FloatArray(length)
            for (k in 0 until length) {
                // The union uses the larger alpha, so a subject present in either key frame is not
                // cut from the frames between them.
                alpha[k] = max(previousAlpha[k], mask.alpha[k])
            }
            val inside = BooleanArray(length)
            for (k in 0 until length) {
                inside[k] = previous.inside[k] || mask.inside[k]
            }
            val topRow = topRows.minOrNull() ?: -1
            val bodyParts = SubjectMask.union(length, previous.bodyParts, mask.bodyParts)
            val leadParts = SubjectMask.union(length, previous.leadParts, mask.leadParts)
            val restParts = SubjectMask.union(length, previous.restParts, mask.restParts)
            bridge = SubjectMask(alpha, inside, topRow, bodyParts, leadParts, restParts)
        }
        // On the first key frame pending is empty, because walk always predicts on the first
        // processed frame.
        for (waiting in pending) {
            refineFrame(
                tileW, tileH, scale, gateNanos, lesson, mendNanos, mergeSlots, mergeExecutor, err, olderFrame,
                newerFrame, blender, windowW, windowH, colourNanos, coverage, lastTile, windowEnd, frameCount,
                windowStart, windowFrames, onProgress, lessonShare, atlasIndex, atlasPixels, atlasW, atlasH,
                atlasSummaries, writeExecutor, workDir, written, waiting, bridge,
            )
        }
        pending.clear()
        // The next bridge is built from this key frame's own mask, not from the union.
        lastMask.element = mask
        refineFrame(
            tileW, tileH, scale, gateNanos, lesson, mendNanos, mergeSlots, mergeExecutor, err, olderFrame,
            newerFrame, blender, windowW, windowH, colourNanos, coverage, lastTile, windowEnd, frameCount,
            windowStart, windowFrames, onProgress, lessonShare, atlasIndex, atlasPixels, atlasW, atlasH,
            atlasSummaries, writeExecutor, workDir, written, frame, mask,
        )
    }

    /**
     * Result map for walk; blocks is sorted because atlas writes can finish in any order. The
     * display size is reported equal to the tile size.
     */
    @JvmStatic
    fun buildMetadata(fps: Double, tileW: Int, tileH: Int, sourceFrames: Int, modelSize: Int, crop: CropRect, aim: Double, blocks: List<Int>, coverage: Double): Map<String, Any?> {
        return mapOf(
            "blocks" to blocks.sorted(),
            "coverage" to coverage,
            "fps" to fps,
            "tileW" to tileW,
            "tileH" to tileH,
            "dispW" to tileW,
            "dispH" to tileH,
            "sourceFrames" to sourceFrames,
            "block" to AF_BLOCK,
            "cols" to AF_COLS,
            "rows" to AF_ROWS,
            "gutter" to AF_GUT,
            "model" to modelSize,
            "cropW" to crop.width,
            "cropH" to crop.height,
            "cropX" to crop.x,
            "cropY" to crop.y,
            "aim" to aim,
        )
    }

    /**
     * Same as mergeSquares with its parameters in a different order.
     */
    @JvmStatic
    fun mergeSquaresOf(squares: List<IntArray>, tileW: Int, tileH: Int, predictions: List<FloatArray>): SubjectMask {
        return mergeSquares(tileW, tileH, squares, predictions)
    }

    /**
     * Mattes one image as a single frame: it becomes slot 0 of atlas 0, with a full-frame crop and
     * an aim of 0. It uses the same square predictions and blending as walk but no refiner and no
     * temporal smoothing. When atlas 0 already exists it returns the cached metadata without
     * loading any model.
     */
    @JvmStatic
    fun stillMask(context: Context, imagePath: String, workDirPath: String, modelPath: String, matteModelPath: String?): Map<String, Any?> {
        cancelled = false
        val workDir = File(workDirPath).also { it.mkdirs() }
        // The matte model is checked only for its size number, so the cache from loadCachedCrop is
        // cleared when that number changes; no refiner is loaded here.
        val matteModelSize = if (matteModelPath != null && File(matteModelPath).exists()) 1005 else 1004
        // Called only for its effect: with an aim of 0 it clears workDir whenever mask.json was
        // written under another model size or aim, as when the folder held a video walk.
        loadCachedCrop(workDir, 0.0, matteModelSize)
        val original = StillImageDecoder.decode(context, imagePath, 512, 896)
            ?: throw IllegalStateException("cannot decode $imagePath")
        val rotated = StillImageDecoder.orient(context, imagePath, original)
        var matter: PersonMatter? = null
        var segmenter: PersonSegmenter? = null
        try {
            val ratio = AspectRatios.tileSize(rotated.width.toDouble() / rotated.height)
            val outW = ratio.first
            val outH = ratio.second
            // mask.json is written first so the check on atlas 0 that follows applies to the
            // current settings.
            writeMaskJson(workDir, 30.0, outW, outH, 1, 1.0, 1.0, 0.0, 0.0, 0.0, matteModelSize)
            if (atlasFile(workDir, 0).exists()) {
                val cached = buildStillMetadata(outW, outH, matteModelSize, emptyList(), 1.0)
                rotated.recycle()
                return cached
            }
            val scaled = Bitmap.createScaledBitmap(rotated, outW, outH, true)
            val pixels = IntArray(outW * outH)
            try {
                scaled.getPixels(pixels, 0, outW, 0, 0, outW, outH)
            } finally {
                // createScaledBitmap may hand back the source bitmap when the size already
                // matches, and that one is recycled later as rotated.
                if (scaled !== rotated) scaled.recycle()
            }
            val linearRgb = FloatArray(pixels.size * 3)
            var i = 0
            for (p in pixels) {
                // Each packed pixel is split into its red, green and blue bytes scaled to 0..1,
                // three floats per pixel in row order.
                linearRgb[i++] = ((p shr 16) and 0xFF) / 255f
                linearRgb[i++] = ((p shr 8) and 0xFF) / 255f
                linearRgb[i++] = (p and 0xFF) / 255f
            }
            val personMatter = PersonMatter(context, modelPath)
            matter = personMatter
            if (personMatter.inputWidth != 512 || personMatter.inputHeight != 896)
                throw IllegalStateException("model input ${personMatter.inputWidth}x${personMatter.inputHeight}, expected 512x896")
            val personSegmenter = PersonSegmenter(context)
            segmenter = personSegmenter
            val probs = personMatter.runInferenceAndCrop(outW, outH, linearRgb)
            val squares = BitmapUtils.squares(outW, outH)
            val predictions = squares.map { personSegmenter.resampleFloats(linearRgb, outW, outH, it[0], it[1], it[2]) }
            val outWidth = outW.toDouble()
            // The probabilities are styled by the merged square mask, with the same width scale
            // against 512 as in walk.
            val coarse = BitmapUtils.applyStyle(probs, outW, outH, outWidth / 512.0, mergeSquares(outW, outH, squares, predictions))
            if (cancelled) throw CancelledException()
            // The same blend window as in walk, computed from the tile width: a width of 288 gives
            // 18 by 1.
            val windowW = FloorUtil.toInt(45.0 * outWidth / 720.0).let { if (it < 1) 1 else it }
            val windowH = FloorUtil.toInt(outWidth * 3.0 / 720.0).let { if (it < 1) 1 else it }
            val resolved = TileBlender(outW, outH).blend(linearRgb, coarse, windowW, windowH)
            // The grid has the full atlas size so readers can use one layout for stills and
            // videos, even though only slot 0 is filled.
            val gw = (outW + AF_GUT * 2) * AF_COLS
            val gh = (outH + AF_GUT * 2) * AF_ROWS
            val grid = IntArray(gw * gh)
            BitmapUtils.placeTile(0, outW, outH, grid, BitmapUtils.toPixels(resolved, coarse, outW, outH))
            val bufA = arrayOfNulls<FloatArray>(AF_BLOCK)
            bufA[0] = BitmapUtils.summary(outW, outH, coarse)
            // The summaries JSON is written before the PNG, so atlas 0 existing, which is the
            // cache test above, implies both files exist.
            writeAtlasJson(workDir, 0, bufA)
            writeAtlas(workDir, 0, grid, gw, gh)
            val coverage = BitmapUtils.coverage(coarse)
            Log.i("SubjectAlpha", "still $imagePath: ${rotated.width}x${rotated.height} tile=${outW}x${outH} coverage=${String.format("%.3f", coverage)} model ${personMatter.getDelegateName()} on the ${personMatter.delegateName}")
            val map = buildStillMetadata(outW, outH, matteModelSize, listOf(0), coverage)
            personMatter.close()
            personSegmenter.close()
            rotated.recycle()
            return map
        } catch (e: Throwable) {
            matter?.close()
            segmenter?.close()
            rotated.recycle()
            throw e
        }
    }

    /**
     * Metadata for a still: one source frame at a nominal 30 fps with a full-frame crop and an aim
     * of 0, matching what stillMask writes to mask.json.
     */
    @JvmStatic
    fun buildStillMetadata(outW: Int, outH: Int, size: Int, written: List<Int>, coverage: Double): Map<String, Any?> {
        return mapOf(
            "blocks" to written,
            "coverage" to coverage,
            "fps" to 30.0,
            "tileW" to outW,
            "tileH" to outH,
            "dispW" to outW,
            "dispH" to outH,
            "sourceFrames" to 1,
            "block" to AF_BLOCK,
            "cols" to AF_COLS,
            "rows" to AF_ROWS,
            "gutter" to AF_GUT,
            "model" to size,
            "cropW" to 1.0,
            "cropH" to 1.0,
            "cropX" to 0.0,
            "cropY" to 0.0,
            "aim" to 0.0,
        )
    }

    /**
     * Merges per-square class scores into one subject mask over the tile. Each square's 256x256
     * output is resampled bilinearly onto its area of the tile, and overlapping squares are
     * averaged with weights that fall off towards square edges. The result is thresholded at 0.5,
     * cleared of small stray regions, and every inside pixel is labelled as body, lead or rest.
     */
    @JvmStatic
    fun mergeSquares(tileW: Int, tileH: Int, squares: List<IntArray>, predictions: List<FloatArray>): SubjectMask {
        // each square holds 256x256 pixels of six class scores, the first being background
        val perSquare = squares.mapIndexed { index, square ->
            val raw = predictions[index]
            // 65536 is 256 × 256, one value per output pixel of a square.
            val foreground = FloatArray(65536)
            val bodyProb = FloatArray(65536)
            val leadProb = FloatArray(65536)
            val firstPixel = FloatArray(6)
            System.arraycopy(raw, 0, firstPixel, 0, 6)
            // When ProbCheck.asProbabilities returns the very array it was given, the scores are
            // treated as probabilities and used directly.
            val isProbabilities = ProbCheck.asProbabilities(firstPixel) === firstPixel
            var offset = 0
            for (p in 0 until 65536) {
                if (isProbabilities) {
                    // Foreground is one minus the background channel, body is the sum of channels
                    // 1 to 3, and lead is channel 1 alone.
                    foreground[p] = 1.0f - raw[offset]
                    bodyProb[p] = raw[offset + 1] + raw[offset + 2] + raw[offset + 3]
                    leadProb[p] = raw[offset + 1]
                } else {
                    // softmax relative to the background score
                    val background = raw[offset]
                    // Exponentials are taken relative to the background, which counts as 1 in the
                    // denominator. With six equal scores each term is 1, so foreground = 5/6, body
                    // = 3/6 and lead = 1/6.
                    var total = 0.0f
                    var bodySum = 0.0f
                    var leadValue = 0.0f
                    for (channel in 0 until 6) {
                        if (channel != 0) {
                            val e = Math.exp((raw[offset + channel] - background).toDouble()).toFloat()
                            total += e
                            if (channel <= 3) {
                                bodySum += e
                            }
                            if (channel == 1) {
                                leadValue = e
                            }
                        }
                    }
                    val denominator = total + 1.0f
                    foreground[p] = 1.0f - 1.0f / denominator
                    bodyProb[p] = bodySum / denominator
                    leadProb[p] = leadValue / denominator
                }
                offset += 6
            }
            SquareProbs(square[0], square[1], square[2], foreground, bodyProb, leadProb)
        }
        val size = tileW * tileH
        val alpha = FloatArray(size)
        val body = FloatArray(size)
        val lead = FloatArray(size)
        val weights = FloatArray(size)
        for (square in perSquare) {
            // A negative square size means the square covers the whole tile, with separate width
            // and height.
            var spanY = square.size
            val spanX = if (spanY < 0) tileW else spanY
            if (spanY < 0) {
                spanY = tileH
            }
            for (row in 0 until spanY) {
                val y = square.y + row
                if (y >= 0 && y < tileH) {
                    val fy = row + 0.5f
                    // Tile rows are mapped onto the 256 output rows using pixel centres. For spanY
                    // = 128, row 0 reads at 0.5, between rows 0 and 1; row 127 reads at 254.5. The
                    // position is clamped to 0..255.
                    val sy = MathUtil.clampFloat(fy * 256.0f / spanY - 0.5f, 0.0f, 255.0f)
                    val y0 = sy.toInt()
                    val y1 = min(y0 + 1, 255)
                    val ty = sy - y0
                    // The weight is the distance in pixels to the nearest edge of the square: for
                    // a span of 128 it is 0.5 at the border and 63.5 near the centre.
                    val edgeY = min(fy, spanY - row - 0.5f)
                    for (col in 0 until spanX) {
                        val x = square.x + col
                        if (x >= 0 && x < tileW) {
                            val fx = col + 0.5f
                            val sx = MathUtil.clampFloat(fx * 256.0f / spanX - 0.5f, 0.0f, 255.0f)
                            val x0 = sx.toInt()
                            val x1 = min(x0 + 1, 255)
                            val tx = sx - x0
                            // pixels near a square's edge count less where squares overlap
                            val weight = min(edgeY, min(fx, spanX - col - 0.5f))
                            val row0 = y0 * 256
                            val i00 = row0 + x0
                            val i01 = row0 + x1
                            val row1 = y1 * 256
                            val i10 = x0 + row1
                            val i11 = row1 + x1
                            val fg = square.foreground
                            val fg00 = fg[i00]
                            val invTx = 1.0f - tx
                            val fgTop = fg[i01] * tx + fg00 * invTx
                            val invTy = 1.0f - ty
                            val fgBottom = fg[i10] * invTx
                            // This is a bilinear blend of the four neighbouring samples; body and
                            // lead below use the same blend with the factors grouped differently.
                            val fgValue = (fg[i11] * tx + fgBottom) * ty + fgTop * invTy
                            val bd = square.body
                            val bdTop = bd[i00] * invTx
                            val bdRow = (bd[i01] * tx + bdTop) * invTy
                            val bdBottom = bd[i10] * invTx
                            val bdValue = (bd[i11] * tx + bdBottom) * ty + bdRow
                            val ld = square.lead
                            val ldTop = ld[i00] * invTx
                            val ldRow = (ld[i01] * tx + ldTop) * invTy
                            val ldBottom = ld[i10] * invTx
                            val ldValue = (ld[i11] * tx + ldBottom) * ty + ldRow
                            val target = y * tileW + x
                            // Sums are weighted here and divided by the total weight after all
                            // squares have been added.
                            alpha[target] = fgValue * weight + alpha[target]
                            body[target] = bdValue * weight + body[target]
                            lead[target] = ldValue * weight + lead[target]
                            weights[target] += weight
                        }
                    }
                }
            }
        }
        for (p in 0 until size) {
            val w = weights[p]
            // Pixels not covered by any square keep 0 in alpha, body and lead.
            if (w > 0.0f) {
                alpha[p] /= w
                body[p] /= w
                lead[p] /= w
            }
        }
        val inside = BooleanArray(size)
        for (p in 0 until size) {
            // Only pixels with an averaged foreground above one half are inside.
            inside[p] = alpha[p] > 0.5f
        }
        val labelled = BitmapUtils.label(inside, tileW, tileH)
        val labels = labelled.first
        val sizes = labelled.second
        // Filtering runs only when sizes has more than two entries; label 0 is never kept.
        if (sizes.size > 2) {
            // drop stray regions: keep those near the largest in size, or smaller ones that are mostly body
            val largest = sizes.max()
            // Counts, for each label, the pixels whose body probability is above 0.5.
            val bodyCounts = IntArray(sizes.size)
            for (p in 0 until size) {
                val label = labels[p]
                if (label != 0 && body[p] > 0.5f) {
                    bodyCounts[label]++
                }
            }
            val keep = BooleanArray(sizes.size)
            for (label in 0 until sizes.size) {
                val kept: Boolean
                if (label > 0) {
                    val area = sizes[label].toDouble()
                    val biggest = largest.toDouble()
                    // With the largest size at 10000, a region of 3000 is kept; a region of 500 is
                    // kept only if at least 75 of its pixels are body; a region of 100 is dropped.
                    kept = area >= 0.25 * biggest || area >= biggest * 0.02 && bodyCounts[label] >= area * 0.15
                } else {
                    kept = false
                }
                keep[label] = kept
            }
            for (p in 0 until size) {
                inside[p] = keep[labels[p]]
            }
        }
        // topRow is the row of the first inside pixel in row-major order, or -1 when nothing is
        // inside.
        var topRow = -1
        for (p in 0 until size) {
            if (inside[p]) {
                topRow = p / tileW
                break
            }
        }
        val bodyParts = BooleanArray(size)
        val leadParts = BooleanArray(size)
        val restParts = BooleanArray(size)
        for (p in 0 until size) {
            if (inside[p]) {
                val bodyValue = body[p]
                val leadValue = lead[p]
                val bodyOnly = bodyValue - leadValue
                val rest = alpha[p] - bodyValue
                // Body-only probability, lead and the remainder (alpha minus body) compete, and
                // ties go to body first and then to lead. Each inside pixel gets exactly one of
                // the three parts.
                if (bodyOnly >= leadValue && bodyOnly >= rest) {
                    bodyParts[p] = true
                } else if (leadValue >= rest) {
                    leadParts[p] = true
                } else {
                    restParts[p] = true
                }
            }
        }
        return SubjectMask(alpha, inside, topRow, bodyParts, leadParts, restParts)
    }

    /**
     * Reports without decoding which blocks of startMs..endMs still lack an atlas, along with the
     * geometry walk would use. It writes mask.json as walk does, so the crop cached here is the
     * one a later walk with the same aim and model will load.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun planWalk(videoPath: String, workDirPath: String, startMs: Long, endMs: Long, aim: Double, matteModelPath: String?): Map<String, Any?> {
        val workDir = File(workDirPath).also { it.mkdirs() }
        val matteModelSize = if (matteModelPath != null && File(matteModelPath).exists()) 1005 else 1004
        val extractor = MediaExtractor()
        try {
            // readTrackInfo may first clear workDir through loadCachedCrop; wanted is computed
            // after that, so blocks from other settings are never reported as done.
            val config = readTrackInfo(extractor, videoPath, workDir, aim, matteModelSize)!!
            val frameCount = config.frameCount
            val fps = config.scaleFactor
            val tileH = config.maxInputSize
            val tileW = config.level
            val crop = config.cropRect
            writeMaskJson(workDir, fps, tileW, tileH, frameCount, crop.width, crop.height, crop.x, crop.y, aim, matteModelSize)
            val startFrame = MathUtil.clampInt((startMs / 1000.0 * fps).toInt(), 0, frameCount - 1)
            val endFrame = MathUtil.clampInt(FloorUtil.toInt(endMs / 1000.0 * fps), 0, frameCount - 1)
            val firstBlock = startFrame / AF_BLOCK
            val lastBlock = endFrame / AF_BLOCK
            // The frame and block arithmetic is the same as in walk, so for the same arguments
            // both see the same missing blocks.
            val wanted = (firstBlock..lastBlock).filter { !atlasFile(workDir, it).exists() }
            return mapOf(
                "wanted" to wanted,
                "shownW" to config.timescale,
                "shownH" to config.profile,
                "fps" to fps,
                "tileW" to tileW,
                "tileH" to tileH,
                "dispW" to tileW,
                "dispH" to tileH,
                "sourceFrames" to frameCount,
                "block" to AF_BLOCK,
                "cols" to AF_COLS,
                "rows" to AF_ROWS,
                "gutter" to AF_GUT,
                "model" to matteModelSize,
                "cropW" to crop.width,
                "cropH" to crop.height,
                "cropX" to crop.x,
                "cropY" to crop.y,
                "aim" to aim,
            )
        }
        finally {
            extractor.release()
        }
    }

    /**
     * Encodes one atlas to PNG at quality 100 and moves it into place. It runs on writeExecutor
     * for videos and inline for stills; errors are thrown to the caller.
     */
    @JvmStatic
    fun writeAtlas(workDir: File, atlasIndex: Int, pixels: IntArray, bmW: Int, bmH: Int) {
        val start = System.nanoTime()
        val bitmap = Bitmap.createBitmap(bmW, bmH, Bitmap.Config.ARGB_8888)
        try {
            // Pixels are stored without premultiplying their colour by alpha, so the packed values
            // from BitmapUtils.toPixels reach the PNG unchanged.
            bitmap.isPremultiplied = false
            bitmap.setPixels(pixels, 0, bmW, 0, 0, bmW, bmH)
            // written under a temporary name so a finished atlas appears in one step
            val temp = File(workDir, "atlas_$atlasIndex.png.part")
            FileOutputStream(temp).use { out ->
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) throw IllegalStateException("cannot write atlas $atlasIndex")
            }
            // A failed rename removes the partial file and throws, so no incomplete atlas is left
            // under the final name.
            if (!temp.renameTo(atlasFile(workDir, atlasIndex))) {
                temp.delete()
                throw IllegalStateException("cannot place atlas $atlasIndex")
            }
        }
        finally {
            // The bitmap is recycled even when encoding or renaming fails.
            bitmap.recycle()
        }
        Log.i("SubjectAlpha", "atlas $atlasIndex: ${atlasFile(workDir, atlasIndex).length() / 1024} KB in ${(System.nanoTime() - start) / 1_000_000} ms")
    }

    /**
     * Writes the per-slot summaries of one atlas as text next to the PNG, formatted by
     * ArrayFormat.join with a FloatFormatter of 10.
     */
    @JvmStatic
    fun writeAtlasJson(workDir: File, atlasIndex: Int, buf: Array<FloatArray?>) {
        val sb = ArrayFormat.join(buf, ",", FloatFormatter(10))
        FileUtils.write(File(workDir, FormatUtil.format(atlasIndex, "atlas_", ".json")), sb)
    }

    /**
     * Builds mask.json by string concatenation. loadCachedCrop reads back its "model", "aim" and
     * crop fields, so these keys and the values written must stay in step with that method.
     */
    @JvmStatic
    fun writeMaskJson(workDir: File, fps: Double, tileW: Int, tileH: Int, sourceFrameCount: Int, cropWidth: Double, cropHeight: Double, cropX: Double, cropY: Double, aim: Double, modelSize: Int) {
        val s = "{\"version\":1,\"model\":$modelSize,\"kind\":\"alpha\"," +
            "\"fps\":$fps,\"tileW\":$tileW,\"tileH\":$tileH,\"cols\":$AF_COLS,\"rows\":$AF_ROWS," +
            "\"block\":$AF_BLOCK,\"gutter\":$AF_GUT,\"dispW\":$tileW,\"dispH\":$tileH," +
            "\"sourceFrames\":$sourceFrameCount," +
            "\"cropW\":$cropWidth,\"cropH\":$cropHeight,\"cropX\":$cropX,\"cropY\":$cropY," +
            "\"aim\":$aim}"
        // Overwrites any earlier mask.json, so the last call made (walk, planWalk or stillMask)
        // decides what loadCachedCrop compares against next time.
        FileUtils.write(File(workDir, "mask.json"), s)
    }
}
