/*
 * walkVideo picks the first video track, derives a pixel crop and tile size, writes mask.json,
 * then decodes only as far as the 16-frame blocks whose atlas files are missing. Each frame is
 * segmented on the calling thread and handed to a single-thread executor. Finished tiles pass
 * through a median stage and then a 1-2-1 mean stage before blitTile and writeAtlas place them
 * into atlases. processStill reuses the same layout for one image and calls segment without a
 * previous mask; segment builds on pushNeighbor flood fills and the separable dilate. mask.json is
 * both output and input: readSavedCrop reuses its crop for the same aim, so repeated walks over
 * one clip keep one crop.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Executors
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import org.json.JSONObject

/**
 * Cuts a subject matte out of a still or a video and stores it as 4x4 tile atlases
 * (`atlas_<block>.png`, 16 frames per atlas) next to a `mask.json` sidecar.
 */
object CropRotator {

    /** checked once per decoder iteration; a walk that sees it set throws [CancelledException]. */
    @Volatile
    @JvmField
    var cancelled = false

    /**
     * rotates a crop rect (fractions of the frame) by [rot] degrees (0/90/180/270); any
     * other angle returns the rect unchanged.
     */
    fun rotateCrop(u: CropRect, rot: Int): CropRect {
        val cx = u.x; val cy = u.y; val cw = u.width; val ch = u.height
        // the angle is normalised first, so -90 acts as 270; a 90 turn maps (0.1,0.2,0.3,0.4) to
        // (0.2,0.6,0.4,0.3), swapping width and height.
        return when (((rot % 360) + 360) % 360) {
            90 -> CropRect(cy, 1.0 - (cx + cw), ch, cw)
            180 -> CropRect(1.0 - (cx + cw), 1.0 - (cy + ch), cw, ch)
            270 -> CropRect(1.0 - (cy + ch), cx, ch, cw)
            else -> u
        }
    }

    /** binary dilation: a max filter of the given radius, horizontal pass then vertical pass. */
    fun dilate(cols: Int, rows: Int, radius: Int, mask: ByteArray): ByteArray {
        // a non-positive radius returns the very same array, not a copy; otherwise the output
        // holds only 0 or 1, whatever nonzero values the input had.
        if (radius <= 0) return mask
        val n = cols * rows
        val horizontal = ByteArray(n)
        // the row window is clamped at both ends, so cells outside the grid never count as set.
        for (y in 0 until rows) {
            val row = y * cols
            for (x in 0 until cols) {
                var hit = 0
                for (k in max(0, x - radius)..min(cols - 1, x + radius)) {
                    if (mask[row + k].toInt() != 0) { hit = 1; break }
                }
                horizontal[row + x] = hit.toByte()
            }
        }
        val out = ByteArray(n)
        // the column pass over the horizontal result completes a (2*radius+1) square window;
        // radius 1 is a 3x3 max.
        for (y in 0 until rows) {
            for (x in 0 until cols) {
                var hit = 0
                for (k in max(0, y - radius)..min(rows - 1, y + radius)) {
                    if (horizontal[k * cols + x].toInt() != 0) { hit = 1; break }
                }
                out[y * cols + x] = hit.toByte()
            }
        }
        return out
    }

    /**
     * writes one finished 4x4 atlas to disk as `atlas_<index>.png` (through a `.part` file that is
     * renamed into place) and records [index] in [blocks]. does nothing for a negative index or
     * missing pixels.
     */
    fun writeAtlas(file: File, index: Int, pixels: IntArray?, cols: Int, rows: Int, blocks: ArrayList<Int>) {
        // pixels must hold (cols*4)*(rows*4) entries in row-major order; a negative index is how
        // callers say no atlas is open yet.
        if (index < 0 || pixels == null) return
        val bitmap = Bitmap.createBitmap(pixels, cols * 4, rows * 4, Bitmap.Config.ARGB_8888)
        try {
            // writing under a .part name and renaming means a check for atlas_<index>.png, as
            // walkVideo makes to pick blocks, never sees a half-written image.
            val part = File(file, "atlas_$index.png.part")
            FileOutputStream(part).use { if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)) error("cannot write atlas $index") }
            if (!part.renameTo(File(file, "atlas_$index.png"))) {
                part.delete()
                error("cannot place atlas $index")
            }
            // the index is recorded only after the rename succeeds, so blocks lists only atlases
            // present under their final name.
            blocks.add(index)
        } finally {
            bitmap.recycle()
        }
    }

    /**
     * the crop rect recorded in an existing mask.json when it was written by model 14 for the
     * same [aim]; null when there is no such sidecar, it has no positive crop size, or it
     * cannot be read.
     */
    fun readSavedCrop(file: File, aim: Double): CropRect? {
        val json = File(file, "mask.json")
        if (json.exists()) {
            try {
                val obj = JSONObject(json.readText())
                // a missing model or aim reads as -1 and fails; the stored aim must lie within
                // 0.01, so a request of 0.5625 matches a stored 0.56 but not 0.55.
                if (obj.optInt("model", -1) == 14 && !(abs(obj.optDouble("aim", -1.0) - aim) > 0.01)) {
                    val cropW = obj.optDouble("cropW", -1.0)
                    val cropH = obj.optDouble("cropH", -1.0)
                    // a missing or non-positive size falls through to null, and the caller then
                    // recomputes the crop from the aim.
                    if (!(cropW <= 0.0) && !(cropH <= 0.0)) {
                        // absent offsets default to the centred position; these are the
                        // display-oriented fractions writeMaskJson stored, which walkVideo rotates
                        // into decoder space again.
                        return CropRect(
                            obj.optDouble("cropX", (1.0 - cropW) / 2.0),
                            obj.optDouble("cropY", (1.0 - cropH) / 2.0),
                            cropW,
                            cropH,
                        )
                    }
                }
            } catch (_: Throwable) {
            }
        }
        return null
    }

    /**
     * Segments the frames of [sourcePath] between [startMs] and [endMs] whose atlas blocks are not
     * on disk yet and writes them (plus mask.json) into [outDir]. Frames are cropped to the [aim]
     * aspect ratio, or to the crop an earlier mask.json recorded for the same aim. When every
     * wanted block already exists, nothing is decoded.
     */
    fun walkVideo(
        context: Context,
        sourcePath: String,
        outDir: String,
        startMs: Long,
        endMs: Long,
        progress: ProgressCallback,
        aim: Double,
    ): StreamResult {
        // 256 stays 256 after alignment; it is the base size for the shorter crop side.
        var tileW = alignTileSize(256)
        // clearing the flag here discards a cancel requested before this call started.
        cancelled = false
        val file = File(outDir)
        file.mkdirs()
        val extractor = MediaExtractor()
        val service = Executors.newSingleThreadExecutor()
        var finder: PersonSegmenter? = null
        var codec: MediaCodec? = null
        try {
            extractor.setDataSource(sourcePath)
            var track = -1
            var format: MediaFormat? = null
            for (i in 0 until extractor.trackCount) {
                val trackFormat = extractor.getTrackFormat(i)
                val mime = trackFormat.getString("mime") ?: continue
                if (mime.startsWith("video/")) {
                    track = i
                    format = trackFormat
                    break
                }
            }
            if (track < 0 || format == null) error("no video track in $sourcePath")

            val width = format.getInteger("width")
            val height = format.getInteger("height")
            if (width <= 0 || height <= 0) throw IllegalStateException("video track has no size")
            // values such as -90 or 450 are normalised into 0..359 before the comparisons with 90
            // and 270.
            val rotation = if (format.containsKey("rotation-degrees")) {
                (format.getInteger("rotation-degrees") % 360 + 360) % 360
            } else {
                0
            }
            val colourStandard = if (format.containsKey("color-standard")) format.getInteger("color-standard") else null
            val colourRange = if (format.containsKey("color-range")) format.getInteger("color-range") else null
            // standard and range go in as null when the track does not declare them; the resolved
            // value is passed to segmentImage for every frame.
            val colour = ColorResolver.resolve(colourStandard, colourRange, width, height)
            // decode unrotated frames as flexible YUV
            format.setInteger("rotation-degrees", 0)
            format.setInteger("color-format", MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible)

            // when sideways, the display width is the coded height, so the aspect compared with
            // aim follows display orientation.
            val sideways = rotation == 90 || rotation == 270
            val frameAspect = if (sideways) height.toDouble() / width else width.toDouble() / height
            // without a reusable sidecar the crop is centred and trimmed on one axis: a 1920x1080
            // frame has aspect 1.778, so aim 0.5625 gives fracW 0.3164 and fracH 1; aim 0 or less
            // keeps the whole frame.
            val crop = readSavedCrop(file, aim) ?: run {
                var fracW = 1.0
                var fracH = 1.0
                if (aim > 0.0 && frameAspect > 0.0) {
                    if (frameAspect > aim) fracW = aim / frameAspect else fracH = frameAspect / aim
                }
                val w = fracW.coerceIn(0.05, 1.0)
                val h = fracH.coerceIn(0.05, 1.0)
                CropRect((1.0 - w) / 2.0, (1.0 - h) / 2.0, w, h)
            }

            // snap the crop to whole pixels of the unrotated frame
            val raw = rotateCrop(crop, rotation)
            // in that example cropW is 607.5 rounded to 608, cropH 1080 and cropX 656.25 rounded
            // to 656; sizes are at least 2 pixels and offsets keep the crop inside the frame.
            val cropW = (raw.width * width).roundToInt().coerceIn(2, width)
            val cropH = (raw.height * height).roundToInt().coerceIn(2, height)
            val cropX = (raw.x * width).roundToInt().coerceIn(0, width - cropW)
            val cropY = (raw.y * height).roundToInt().coerceIn(0, height - cropH)
            // the snapped pixel crop is turned back by the inverse angle (90 becomes 270, 0 stays
            // 0); these fractions are what mask.json and StreamResult carry.
            val shown = rotateCrop(
                CropRect(
                    cropX.toDouble() / width,
                    cropY.toDouble() / height,
                    cropW.toDouble() / width,
                    cropH.toDouble() / height,
                ),
                (360 - (rotation % 360 + 360) % 360) % 360,
            )

            // the shorter crop side gets the base tile size, the longer one keeps the aspect
            var tileH: Int
            // for the 608x1080 crop, 1080*256/608 is 454, aligned to 456, giving a 256x456 tile;
            // the product is computed in 64 bits.
            if (cropW < cropH) {
                tileH = alignTileSize((cropH.toLong() * tileW / cropW).toInt())
            } else {
                tileH = tileW
                tileW = alignTileSize((cropW.toLong() * tileW / cropH).toInt())
            }
            // the sizes came from the unrotated crop, so for 90 and 270 width and height are
            // swapped into display orientation.
            if (sideways) {
                val swap = tileW
                tileW = tileH
                tileH = swap
            }
            val (cols, rows) = frameTileArray(tileW, tileH)

            val durationUs = if (format.containsKey("durationUs")) format.getLong("durationUs") else 0L
            val rate = if (format.containsKey("frame-rate")) format.getInteger("frame-rate").toDouble() else 30.0
            // the rate is clamped to 1..30 and assumed 30 when missing; several source frames may
            // round to one index below, and only the first at or past nextFrame is used.
            val fps = min(30.0, max(1.0, rate))
            // a missing duration counts as 1 microsecond, rounding to 0 frames and lifted to 1; a
            // 10 s clip at 30 fps gives 300.
            val sourceFrames = max(1, (durationUs.coerceAtLeast(1L) / 1e6 * fps).roundToInt())
            // arguments land by position: cols and rows fill the sidecar's tileW and tileH, the
            // aligned tile size fills dispW and dispH; the sidecar is rewritten even when nothing
            // is decoded.
            writeMaskJson(file, fps, cols, rows, tileW, tileH, sourceFrames, shown.width, shown.height, shown.x, shown.y, aim)

            // startMs is truncated and endMs rounded: 1000..2500 ms at 30 fps gives frames 30..75
            // and blocks 1..4.
            val firstFrame = (startMs / 1000.0 * fps).toInt().coerceAtLeast(0)
            val lastFrame = (endMs / 1000.0 * fps).roundToInt().coerceIn(0, sourceFrames - 1)
            val firstBlock = firstFrame / 16
            val lastBlock = lastFrame / 16
            val wanted = ArrayList<Int>()
            for (block in firstBlock..lastBlock) {
                if (!File(file, "atlas_$block.png").exists()) wanted.add(block)
            }
            // when every block exists the result carries no block indices and coverage 1.0, and no
            // segmenter or codec is created.
            if (wanted.isEmpty()) {
                return StreamResult(
                    IntArray(0), 1.0, fps, cols, rows, tileW, tileH, sourceFrames,
                    shown.width, shown.height, shown.x, shown.y, aim,
                )
            }

            Log.i(
                "SubjectMatte",
                "walk $sourcePath ask=[$startMs..$endMs]ms crop=${cropW}x$cropH@$cropX,$cropY of ${width}x$height" +
                    " colour=$colour disp=${tileW}x$tileH rot=$rotation fps=$fps srcFrames=$sourceFrames" +
                    " frames=[$firstFrame..$lastFrame] blocks=$firstBlock..$lastBlock wanted=$wanted",
            )

            val segmenter = PersonSegmenter(context)
            finder = segmenter
            extractor.selectTrack(track)
            // the seek target is the first wanted block's start time (block 2 at 30 fps is 32/30
            // s); seeking to the previous sync sample starts at a key frame, and earlier frames
            // are dropped because nextFrame begins at firstWanted.
            extractor.seekTo((wanted.first() * 16 / fps * 1e6).toLong(), MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
            // decoding runs to the end of the last wanted block, so wanted [1, 4] stops after
            // frame 79 and blocks 2 and 3 are decoded too.
            val stopFrame = (wanted.last() + 1) * 16 - 1
            val decoder = CodecFactory.createCodec(format, null)
            codec = decoder
            decoder.start()

            val info = MediaCodec.BufferInfo()
            val wrote = ArrayList<Int>()
            // these holders are mutable cells shared with TileDecodeTask and AtlasWriter, so
            // counters, the open atlas and the last tile persist across frames; atlasBlock -1
            // means no atlas is open.
            val maskCoverage = Ref.DoubleRef()
            val segmented = Ref.IntRef()
            val atlasBlock = Ref.IntRef()
            atlasBlock.element = -1
            val atlas = Ref.ObjectRef<IntArray?>()
            val lastTile = Ref.ObjectRef<IntArray?>()
            val firstWanted = wanted.first() * 16
            val wantedFrames = wanted.size * 16
            // medianStage is given to every task, its output is appended to bandStage.items, and
            // bandStage hands bandMeanOf results to an AtlasWriter over the same atlas cells.
            val bandStage = BandStage(this::bandMeanOf, AtlasWriter(atlasBlock, file, atlas, cols, rows, wrote))
            val medianStage = BandStage(this::medianOf) { bandStage.items.add(it) }
            val tileNanos = Ref.LongRef()
            val windowNanos = Ref.LongRef()
            val readNanos = Ref.LongRef()
            // each queued task takes one of three permits, and acquire blocks the decoder thread
            // while none is free.
            val inFlight = Semaphore(3)
            val failure = AtomicReference<Throwable?>(null)
            val frameCursor = Ref.IntRef()
            frameCursor.element = firstWanted
            val coupling = MaskCoupling(15, false)

            var nextFrame = firstWanted
            var inputDone = false
            var running = true
            while (running) {
                // cancellation is checked once per pass and unwinds through the finally block,
                // which releases codec and extractor.
                if (cancelled) throw CancelledException()
                if (!inputDone) {
                    // the 10 ms timeout keeps the loop draining output even when no input buffer
                    // is free.
                    val input = decoder.dequeueInputBuffer(10000L)
                    if (input >= 0) {
                        val size = extractor.readSampleData(decoder.getInputBuffer(input)!!, 0)
                        // a negative size means the extractor has no more samples; one empty
                        // end-of-stream buffer is queued and input stops.
                        if (size < 0) {
                            decoder.queueInputBuffer(input, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            inputDone = true
                        } else {
                            decoder.queueInputBuffer(input, 0, size, extractor.sampleTime, 0)
                            extractor.advance()
                        }
                    }
                }
                val output = decoder.dequeueOutputBuffer(info, 10000L)
                // negative indices are try-again or format and buffer changes; none carries a
                // frame.
                if (output < 0) continue
                var next = nextFrame
                if (info.size > 0) {
                    // e.g. a timestamp of 1,033,333 us at 30 fps rounds to frame 31.
                    val frame = (info.presentationTimeUs / 1e6 * fps).roundToInt()
                    // repeats, pre-roll from the seek and frames past stopFrame are released
                    // without segmenting.
                    if (frame in nextFrame..stopFrame) {
                        val image = decoder.getOutputImage(output)
                        if (image != null) {
                            try {
                                // an error already stored in failure stops the walk before more
                                // frames are segmented.
                                failure.get()?.let { throw it }
                                // segmentation runs here while the image is open; only the
                                // returned pixels reach the executor, so the image can be closed
                                // at once.
                                val pixels = segmenter.segmentImage(image, cropX, cropY, cropW, cropH, rotation, colour)
                                inFlight.acquire()
                                service.execute(
                                    TileDecodeTask(
                                        failure, pixels, cols, rows, coupling, tileNanos, readNanos, lastTile,
                                        segmented, maskCoverage, medianStage, frameCursor, frame, stopFrame,
                                        windowNanos, progress, wanted, wantedFrames, inFlight,
                                    ),
                                )
                            } finally {
                                image.close()
                            }
                        }
                        // nextFrame moves past this index even when no image was available, so the
                        // index is not retried.
                        next = frame + 1
                    }
                }
                decoder.releaseOutputBuffer(output, false)
                if ((info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) running = false
                if (next > stopFrame) running = false
                nextFrame = next
            }

            // wait for the queued frame jobs, then drain both stages
            service.submit(Runnable {}).get()
            service.shutdown()
            failure.get()?.let { throw it }
            // the median stage drains first because its results fill bandStage.items.
            while (medianStage.next < medianStage.items.size) medianStage.step()
            while (bandStage.next < bandStage.items.size) bandStage.step()

            // frames the decoder never reached repeat the last finished tile
            val reached = frameCursor.element
            val tail = lastTile.element
            // nothing is filled when no tile finished, and the range is capped at sourceFrames -
            // 1.
            if (tail != null && reached <= stopFrame) {
                writeAtlasRange(atlasBlock, file, atlas, cols, rows, wrote, reached, min(stopFrame, sourceFrames - 1), tail)
            }
            // flushes the atlas still open after the last frame; writeAtlas skips it while
            // atlasBlock is -1.
            writeAtlas(file, atlasBlock.element, atlas.element, cols, rows, wrote)

            // the dash avoids dividing by zero when no inference ran.
            val model = if (segmenter.inferenceCount == 0) {
                "-"
            } else {
                String.format(
                    "convert %.0f / infer %.0f / read %.0f ms",
                    segmenter.segmentTimeNanos / 1e6 / segmenter.inferenceCount,
                    segmenter.inferenceTimeNanos / 1e6 / segmenter.inferenceCount,
                    segmenter.processingTimeNanos / 1e6 / segmenter.inferenceCount,
                )
            }
            val perFrame = max(1, segmented.element)
            Log.i(
                "SubjectMatte",
                "walk done: wrote=$wrote coverage=${maskCoverage.element} segmented=${segmented.element}" +
                    " reached=$reached model: $model on the ${segmenter.backendName}; read " +
                    "%.0f".format(readNanos.element / 1e6 / perFrame) + " ms, tile " +
                    "%.0f".format(tileNanos.element / 1e6 / perFrame) + " ms, windows " +
                    "%.0f".format(windowNanos.element / 1e6 / perFrame) + " ms/frame",
            )
            return StreamResult(
                wrote.toIntArray(), maskCoverage.element, fps, cols, rows, tileW, tileH, sourceFrames,
                shown.width, shown.height, shown.x, shown.y, aim,
            )
        } finally {
            // cleanup runs on success, error and cancel; a throwing codec stop must not keep
            // release from running.
            finder?.close()
            service.shutdownNow()
            codec?.let {
                try {
                    it.stop()
                } catch (_: Throwable) {
                }
                it.release()
            }
            extractor.release()
        }
    }

    /**
     * copies [processed] into the atlas for every frame in [b0]..[b1], writing out and replacing the
     * current atlas whenever a frame falls into another 16-frame block.
     */
    fun writeAtlasRange(
        st: Ref.IntRef,
        file: File,
        holds: Ref.ObjectRef<IntArray?>,
        cols: Int,
        rows: Int,
        blocks: ArrayList<Int>,
        b0: Int,
        b1: Int,
        processed: IntArray,
    ) {
        // with b0=45 and b1=50, frames 45..47 fill slots 13..15 of block 2; at 48 block 2 is
        // written and frames 48..50 go into slots 0..2 of a fresh atlas for block 3.
        for (b in b0..b1) {
            val bl = b / 16
            if (bl != st.element) {
                writeAtlas(file, st.element, holds.element, cols, rows, blocks)
                st.element = bl
                // the fresh atlas is all zero, so slots never filled stay fully transparent.
                holds.element = IntArray(cols * 4 * rows * 4)
            }
            blitTile(b % 16, cols, rows, holds.element!!, processed)
        }
    }

    /**
     * segments a still image (or, failing that, the first frame of a video) into a single atlas
     * with the same layout and mask.json as a walked video.
     */
    fun processStill(context: Context, sourcePath: String, outDir: String): StreamResult {
        cancelled = false
        val file = File(outDir)
        file.mkdirs()
        // a null result from BitmapFactory triggers the fallback that grabs the frame at time 0
        // through MediaMetadataRetriever.
        var decoded: Bitmap? = BitmapFactory.decodeFile(sourcePath)
        if (decoded == null) {
            val mr = MediaMetadataRetriever()
            decoded = try {
                mr.setDataSource(sourcePath)
                mr.getFrameAtTime(0L)
            } catch (_: Throwable) {
                null
            } finally {
                try {
                    mr.release()
                } catch (_: Throwable) {
                }
            }
        }
        val bmp = decoded ?: error("cannot decode $sourcePath")
        val finder = PersonSegmenter(context)
        try {
            val r = finder.segmentBitmap(bmp)
            val bw = bmp.width; val bh = bmp.height
            // the tile is the image size clamped to 8..1024 and made even, so a 4000x3000 photo
            // gives a 1024x1024 tile.
            val (cols, rows) = frameTileArray(bw, bh)
            // the sidecar records one source frame at 30 fps, the full-frame crop and aim 0.
            writeMaskJson(file, 30.0, cols, rows, bw, bh, 1, 1.0, 1.0, 0.0, 0.0, 0.0)
            // null state means no hysteresis against a previous mask and nothing kept for a later
            // frame.
            val smooth = segment(r, cols, rows, null)
            val atlas = IntArray(cols * 4 * rows * 4)
            // only slot 0 is filled; the other fifteen stay transparent.
            blitTile(0, cols, rows, atlas, smooth)
            val blocks = ArrayList<Int>()
            writeAtlas(file, 0, atlas, cols, rows, blocks)
            return StreamResult(
                blocks.toIntArray(), coverage(cols, rows, smooth), 30.0, cols, rows, bw, bh, 1,
                1.0, 1.0, 0.0, 0.0, 0.0,
            )
        } finally {
            finder.close()
            bmp.recycle()
        }
    }

    /** [n] rounded to the nearest multiple of 4, at least 16. */
    fun alignTileSize(n: Int): Int { val v = (n + 2) / 4 * 4; return if (v < 16) 16 else v }

    /** copies a processed cols*rows tile into its (tx,ty) slot of the 4x4 atlas bitmap. */
    fun blitTile(tile: Int, cols: Int, rows: Int, atlas: IntArray, processed: IntArray) {
        // slots run row-major, so slot 5 is column 1, row 1, starting cols pixels in and rows
        // pixels down in a row four tiles wide.
        val tx = tile % 4; val ty = tile / 4
        val atlasStride = cols * 4
        val ox = tx * cols; val oy = ty * rows
        for (y in 0 until rows) System.arraycopy(processed, y * cols, atlas, (oy + y) * atlasStride + ox, cols)
    }

    /** turns the model's 256x256 probability map into a cols*rows alpha tile. */
    fun segment(result: SessionResult, cols: Int, rows: Int, state: MaskCoupling?): IntArray {
        val n = cols * rows
        // the payload is read as a 256x256 row-major FloatArray.
        val mask = result.payload as FloatArray
        val prob = FloatArray(n)
        for (y in 0 until rows) {
            // pixel centres map onto the 256 grid for bilinear sampling; with rows 128, y=0
            // samples at 0.5, halfway between source rows 0 and 1.
            val sy = ((y + 0.5f) * 256f / rows - 0.5f).coerceIn(0f, 255f); val y0 = sy.toInt(); val y1 = (y0 + 1).coerceAtMost(255); val fy = sy - y0
            for (x in 0 until cols) {
                val sx = ((x + 0.5f) * 256f / cols - 0.5f).coerceIn(0f, 255f); val x0 = sx.toInt(); val x1 = (x0 + 1).coerceAtMost(255); val fx = sx - x0
                val top = mask[y0 * 256 + x0] + (mask[y0 * 256 + x1] - mask[y0 * 256 + x0]) * fx
                val bot = mask[y1 * 256 + x0] + (mask[y1 * 256 + x1] - mask[y1 * 256 + x0]) * fx
                prob[y * cols + x] = (top + (bot - top) * fy).coerceIn(0f, 1f)
            }
        }

        // hysteresis against the previous frame's mask: a pixel that was inside it stays in
        // down to 0.25, any other pixel needs 0.5.
        val prior = (state?.payload as ByteArray?)?.takeIf { it.size == n }
        val alpha = ByteArray(n); for (i in 0 until n) {
            val onPrior = prior != null && prior[i].toInt() != 0
            alpha[i] = if (prob[i] >= 0.5f || (onPrior && prob[i] >= 0.25f)) 1 else 0
        }

        // connected components; a component is strong when it holds a pixel of at least 0.9.
        val visited = BooleanArray(n); val stack = IntArray(n); val order = IntArray(n)
        val compStart = ArrayList<Int>(); val compMax = ArrayList<Boolean>()
        var acc = 0
        for (seed in 0 until n) {
            if (alpha[seed].toInt() == 0 || visited[seed]) continue
            compStart.add(acc); stack[0] = seed; visited[seed] = true
            var top = 1; var strong = false
            while (top > 0) {
                val cur = stack[--top]; order[acc++] = cur
                if (prob[cur] >= 0.9f) strong = true
                val px = cur % cols; val py = cur / cols
                top = pushNeighbor(alpha, visited, stack, top, if (px > 0) cur - 1 else -1)
                top = pushNeighbor(alpha, visited, stack, top, if (px < cols - 1) cur + 1 else -1)
                top = pushNeighbor(alpha, visited, stack, top, if (py > 0) cur - cols else -1)
                top = pushNeighbor(alpha, visited, stack, top, if (py < rows - 1) cur + cols else -1)
            }
            compMax.add(strong)
        }
        var cleared = alpha
        val comps = compStart.size
        if (comps >= 2) {
            // the extra offset closes the last range, so component c spans order[compStart[c]
            // until compStart[c+1]]; best is the largest, the earliest on ties.
            compStart.add(acc); var best = 0
            for (c in 1 until comps) if (compStart[c + 1] - compStart[c] > compStart[best + 1] - compStart[best]) best = c
            // when every other component is strong the mask stays unchanged.
            val othersMax = (0 until comps).any { it != best && !compMax[it] }
            if (othersMax) {
                val kept = ByteArray(n)
                for (c in 0 until comps) {
                    if (c == best || compMax[c]) for (k in compStart[c] until compStart[c + 1]) kept[order[k]] = 1
                }
                // weak pieces within reach of the largest and the strong pieces are kept, the
                // rest are dropped; the mask only changes when something was dropped.
                val reach = dilate(cols, rows, max(1, min(cols, rows) / 12), kept)
                var dropped = false
                for (c in 0 until comps) {
                    if (c == best || compMax[c]) continue
                    if ((compStart[c] until compStart[c + 1]).any { reach[order[it]].toInt() != 0 }) {
                        for (k in compStart[c] until compStart[c + 1]) kept[order[k]] = 1
                    } else {
                        dropped = true
                    }
                }
                if (dropped) cleared = kept
            }
        }

        // the stored mask predates speck removal and edge shaping, so the next frame's hysteresis
        // sees the component-filtered mask.
        state?.payload = cleared

        // drop specks smaller than 1/400 of the tile
        val minArea = cols * rows / 400
        var solid = cleared
        if (minArea > 1) {
            val big = ByteArray(n); val seen = BooleanArray(n); val edge = IntArray(n)
            val members = IntArray(n)
            for (seed in 0 until n) {
                if (cleared[seed].toInt() == 0 || seen[seed]) continue
                edge[0] = seed; seen[seed] = true; var sizen = 0; var top = 1
                while (top > 0) {
                    val cur = edge[--top]; members[sizen++] = cur
                    val px = cur % cols; val py = cur / cols
                    top = pushNeighbor(cleared, seen, edge, top, if (px > 0) cur - 1 else -1)
                    top = pushNeighbor(cleared, seen, edge, top, if (px < cols - 1) cur + 1 else -1)
                    top = pushNeighbor(cleared, seen, edge, top, if (py > 0) cur - cols else -1)
                    top = pushNeighbor(cleared, seen, edge, top, if (py < rows - 1) cur + cols else -1)
                }
                if (sizen >= minArea) for (k in 0 until sizen) big[members[k]] = 1
            }
            solid = big
        }

        // the closed mask is opaque, a 2px band around the dilated mask takes the model's
        // probability (at least 0.5 where dilated), everything further out is transparent.
        val outer = dilate(cols, rows, 1, solid)
        // inner is the erosion of outer, closing small gaps in solid; cells outside the tile never
        // count as background, so the tile border is not eroded.
        val reached = ByteArray(n) { if (outer[it].toInt() == 0) 1 else 0 }
        val depth = dilate(cols, rows, 1, reached)
        val inner = ByteArray(n) { if (depth[it].toInt() == 0) 1 else 0 }
        val deep = dilate(cols, rows, 2, outer)
        val mx = FloatArray(n)
        for (i in 0 until n) {
            // a pixel in the band outside the dilated mask keeps the raw probability, so 0.3 there
            // becomes alpha 77.
            mx[i] = if (inner[i].toInt() != 0) 1f else if (deep[i].toInt() == 0) 0f else if (outer[i].toInt() != 0) max(prob[i], 0.5f) else prob[i]
        }
        // alpha sits in the top byte with RGB zero; 1.0 becomes 255 shl 24, a negative Int.
        val out = IntArray(n); for (i in 0 until n) out[i] = (mx[i].coerceIn(0f, 1f) * 255f).roundToInt() shl 24
        return out
    }

    /** fraction of pixels with alpha above 127, sampled every 4th pixel in both directions. */
    fun coverage(cols: Int, rows: Int, atlas: IntArray): Double {
        var on = 0; var total = 0
        // the array is indexed cols wide, so it must be a single tile; 256x456 gives 64*114 = 7296
        // samples.
        for (y in 0 until rows step 4) for (x in 0 until cols step 4) { if ((atlas[y * cols + x] ushr 24) > 127) on++; total++ }
        return if (total == 0) 0.0 else on.toDouble() / total
    }

    /** tile size clamped to 8..1024 and rounded down to even. */
    fun frameTileArray(w: Int, h: Int): Pair<Int, Int> {
        // 455 becomes 454, 2000 becomes 1024 and 5 becomes 8.
        val cols = w.coerceIn(8, 1024) / 2 * 2
        val rows = h.coerceIn(8, 1024) / 2 * 2
        return cols to rows
    }

    /** pushes [idx] onto the flood-fill stack when it is set and not yet visited. */
    fun pushNeighbor(kinds: ByteArray, visited: BooleanArray, offsets: IntArray, size: Int, idx: Int): Int {
        var top = size
        // -1 stands for a neighbour outside the grid; marking at push time keeps each index on the
        // stack at most once.
        if (idx >= 0 && !visited[idx] && kinds[idx].toInt() != 0) { visited[idx] = true; offsets[top++] = idx }
        return top
    }

    /** writes the mask.json sidecar describing the atlas layout (4x4 tiles, 16 frames per atlas) and the crop. */
    fun writeMaskJson(
        file: File,
        fps: Double,
        tileW: Int,
        tileH: Int,
        dispW: Int,
        dispH: Int,
        srcFrames: Int,
        cropW: Double,
        cropH: Double,
        cropX: Double,
        cropY: Double,
        aim: Double,
    ) {
        // the JSON is assembled from string templates, so Doubles appear in Kotlin's toString
        // form; cols and rows here are the fixed 4x4 atlas grid, not the arguments of those names.
        File(file, "mask.json").writeText(
            "{\"version\":1,\"model\":14,\"fps\":$fps,\"tileW\":$tileW,\"tileH\":$tileH," +
                "\"cols\":4,\"rows\":4,\"block\":16,\"dispW\":$dispW,\"dispH\":$dispH," +
                "\"sourceFrames\":$srcFrames,\"cropW\":$cropW,\"cropH\":$cropH,\"cropX\":$cropX,\"cropY\":$cropY," +
                "\"aim\":$aim}",
        )
    }

    /** per-pixel median of the alpha of the band and its two neighbours, against single-frame flicker. */
    fun medianOf(items: List<FrameBand>, index: Int): IntArray {
        val (a, b, c) = neighbours(items, index)
        // median of three: for alphas 10, 200 and 30 the formula gives 30, removing a one-frame
        // spike.
        return IntArray(b.size) {
            val x = a[it] ushr 24; val y = b[it] ushr 24; val z = c[it] ushr 24
            max(min(x, y), min(max(x, y), z)) shl 24
        }
    }

    /** per-pixel 1-2-1 weighted mean of the alpha of the band and its two neighbours. */
    fun bandMeanOf(items: List<FrameBand>, index: Int): IntArray {
        val (a, b, c) = neighbours(items, index)
        // the +2 rounds to nearest: alphas 0, 255 and 255 give 767/4 = 191.
        return IntArray(b.size) { (((a[it] ushr 24) + 2 * (b[it] ushr 24) + (c[it] ushr 24) + 2) / 4) shl 24 }
    }

    /** the tiles before, at and after [index]; a missing neighbour is the band itself. */
    private fun neighbours(items: List<FrameBand>, index: Int): Triple<IntArray, IntArray, IntArray> {
        val own = items[index].tile!!
        // at the list ends, or when a neighbour's tile is null or sized differently, the band
        // itself stands in, so the first band's mean is (3*own + after + 2)/4.
        val before = items.getOrNull(index - 1)?.tile?.takeIf { it.size == own.size } ?: own
        val after = items.getOrNull(index + 1)?.tile?.takeIf { it.size == own.size } ?: own
        return Triple(before, own, after)
    }
}
