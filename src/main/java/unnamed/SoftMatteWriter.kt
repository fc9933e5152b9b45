/*
 * Turns a soft-matte clip into atlas images, eight frames per atlas, reading tile size and frame
 * count from mask.json in the given directory. The requested frame range is checked against block
 * boundaries. A colour reader and a mask reader are then stepped together, alpha is normalised to
 * 0..1 and blended with the colour, and each frame is placed as a tile in the current block's
 * atlas. Finished atlases go to a two-thread pool, bounded by a semaphore and sharing a failure
 * slot and a synchronized result list. The call returns block results plus layout and crop values.
 */
package unnamed

import android.util.Log
import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.Executors
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject

object SoftMatteWriter {
    /**
     * Frames per atlas, matching the cols × rows grid of 4 × 2 below.
     */
    const val BLOCK = 8

    @JvmStatic
    fun writeMaskTiles(dir: String, sourcePath: String, maskPath: String, startFrame: Int, frameCount: Int, progress: ProgressCallback): Map<String, Any?>? {
        // Cleared at entry so that a cancel left over from an earlier run does not stop this one.
        // The loop checks the flag before every frame.
        AtlasBuilder.cancelled = false
        val file = File(dir)
        val s3 = FileUtils.readText(File(file, "mask.json"))
        val obj = JSONObject(s3)
        if (!Checks.areEqual(obj.optString("kind"), "alpha")) {
            CueFunctions.throwIllegalArgument("not a soft-matte directory: $dir")
            return null
        }
        val tileW = obj.getInt("tileW")
        val tileH = obj.getInt("tileH")
        val sourceFrames = obj.getInt("sourceFrames")
        if (!(tileW > 0 && tileH > 0 && frameCount > 0)) {
            CueFunctions.throwIllegalState("nothing to write")
            return null
        }
        // Example: startFrame 16 passes, while 12 is rejected because it does not fall on a
        // multiple of 8.
        if (!(startFrame >= 0 && startFrame % BLOCK == 0)) {
            CueFunctions.throwIllegalArgument(FormatUtil.format(startFrame, "frame ", " does not begin a block"))
            return null
        }
        // Example: startFrame 16, frameCount 20 and sourceFrames 30 give end 30 and lastFrame 29.
        // A startFrame at or past sourceFrames leaves lastFrame below it and fails next.
        val end = Math.min(startFrame + frameCount, sourceFrames)
        val lastFrame = end - 1
        if (lastFrame < startFrame) {
            CueFunctions.throwIllegalArgument(Messages.countsMessage(startFrame, sourceFrames, "frames ", ".. lie past the clip's ", "").toString())
            return null
        }
        // Continuing the example, 16..23 (end 24) passes, and 16..29 passes because 29 is the
        // clip's last frame. 16..26 (end 27 of 30 frames) is rejected.
        if (!(end % BLOCK == 0) && !(lastFrame == sourceFrames - 1)) {
            CueFunctions.throwIllegalArgument(Messages.countsMessage(startFrame, lastFrame, "frames ", "..", " do not end a block").toString())
            return null
        }

        val cols = 4
        val rows = 2
        val gutter = 2
        // The producer takes a permit before each submission, so with three permits out it waits
        // in acquire. The failure slot and the synchronized list are handed to the worker tasks.
        val pool = Executors.newFixedThreadPool(2)
        val slots = Semaphore(3)
        val failure = AtomicReference<Throwable?>(null)
        val blocks: MutableList<Map<String, Any?>> = Collections.synchronizedList(ArrayList<Map<String, Any?>>())
        val started = System.nanoTime()
        var colorReader: VideoFrameReader? = null
        var alphaReader: VideoFrameReader? = null
        val map = try {
            colorReader = VideoFrameReader(sourcePath)
            alphaReader = VideoFrameReader(maskPath)
            val pixels = tileW * tileH
            val colorIn = FloatArray(pixels * 3)
            val alphaLane = FloatArray(pixels)
            val alphaIn = FloatArray(pixels)
            val accumulator = TileBlender(tileW, tileH)
            // Example: tileW 504 gives round(3.0) = 3, and tileW 100 gives round(0.595) = 1. max
            // keeps the stride at least 1 for small tiles.
            val stride = Math.max(1, Math.round(tileW * 3 / 504f))
            // Each tile cell adds 4 pixels to both axes. Example: a 120×200 tile gives a 496×408
            // atlas.
            val outW = (tileW + 4) * cols
            val outH = (tileH + 4) * rows
            var atlas: IntArray? = null
            var rows2: Array<FloatArray?> = arrayOfNulls(BLOCK)
            val colorState = FrameEncoder(2)
            val alphaState = FrameEncoder(2)
            val fullRange = alphaReader.fullRange
            var block = -1
            var coverage = 0.0
            var parsed = 0
            var frame = startFrame
            while (frame <= lastFrame) {
                if (AtlasBuilder.cancelled) throw CancelledException()
                failure.get()?.let { throw it }

                val gotColor = colorReader.decodeFrames(ImageFrameCallback(colorState, colorReader, tileW, tileH, colorIn, 0))
                val alphaTarget = ImageFrameCallback(alphaState, alphaReader, tileW, tileH, alphaLane, 1)
                val gotAlpha = alphaReader.decodeFrames(alphaTarget)
                // Until one frame pair has been read, a frame missing from either reader ends the
                // run. After that the loop continues, and alphaIn keeps the previous frame's
                // values when the mask yields nothing.
                if (parsed <= 0 && !(gotColor && gotAlpha)) { throw IllegalStateException("the cut holds no frames") }
                if (gotColor && gotAlpha) parsed++

                // Scale decoded alpha into 0..1; with the flag clear the samples span 16..235
                if (gotAlpha) {
                    if (!fullRange) {
                        var index = 0
                        while (index < pixels) {
                            // Example: a sample of 126 gives 110/219, about 0.502, and samples
                            // below 16 or above 235 clamp to 0 or 1.
                            alphaIn[index] = (MathUtil.clampFloat((alphaLane[index] - 16f) / 219f, 0f, 1f))
                            index++
                        }
                    } else {
                        var index = 0
                        while (index < pixels) {
                            alphaIn[index] = (MathUtil.clampFloat(alphaLane[index] / 255f, 0f, 1f))
                            index++
                        }
                    }
                }
                if (gotColor || gotAlpha) {
                    accumulator.blend(colorIn, alphaIn, stride, stride).copyInto(colorIn)
                }
                coverage = Math.max(coverage, BitmapUtils.coverage(alphaIn))

                // A new block begins: hand the finished atlas to the writer pool
                val turning = frame / BLOCK
                // Example: frames 16..23 are block 2. At frame 24 the block-2 atlas and summaries
                // are submitted, and fresh arrays are created so the worker alone holds the old
                // ones.
                if (turning != block) {
                    if (atlas != null && block >= 0) {
                        val cut = atlas!!
                        val sealed = rows2
                        val cutBlock = block
                        atlas = null
                        rows2 = arrayOfNulls(BLOCK)
                        slots.acquire()
                        pool.execute(TileWriteTask(failure, file, cutBlock, sealed, cut, outW, outH, blocks, slots))
                    }
                    atlas = IntArray(outW * outH)
                    block = turning
                }
                val into = atlas!!
                val frac = BitmapUtils.toPixels(colorIn, alphaIn, tileW, tileH)
                BitmapUtils.placeTile(frame % BLOCK, tileW, tileH, into, frac)
                rows2[frame % BLOCK] = BitmapUtils.summary(tileW, tileH, alphaIn)
                val done = frame - startFrame + 1
                progress.invoke(MathUtil.clampDouble(done.toDouble() / (lastFrame - startFrame + 1), 0.0, 1.0))
                frame += 1
            }
            // The last block may be partial. For 24..29 it holds six tiles, and summary slots 6
            // and 7 stay null.
            if (atlas != null && block >= 0) {
                val cut = atlas!!
                val sealed = rows2
                val cutBlock = block
                atlas = null
                rows2 = arrayOfNulls(BLOCK)
                slots.acquire()
                pool.execute(TileWriteTask(failure, file, cutBlock, sealed, cut, outW, outH, blocks, slots))
            }
            // shutdown lets the queued writes finish, waiting at most two minutes. A failure
            // stored by a worker is then rethrown here.
            pool.shutdown()
            pool.awaitTermination(2, TimeUnit.MINUTES)
            failure.get()?.let { throw it }
            if (AtlasBuilder.cancelled) throw CancelledException()
            Log.i("SubjectAlphaCloud", "wrote=${blocks.toList()} frames=[$startFrame..$lastFrame] read=$parsed coverage=${String.format("%.3f", coverage)} tile=${tileW}x$tileH from ${colorReader.width}x${colorReader.height} in ${(System.nanoTime() - started) / 1_000_000} ms")
            val list = blocks.toList()
            // Block results and coverage come from this run, while fps, model, crop and aim come
            // from mask.json, with defaults for missing crop or aim. dispW and dispH repeat the
            // tile size.
            Maps.mapOf<String, Any?>(
                ObjectPair("blocks", list), ObjectPair("coverage", coverage),
                ObjectPair("fps", obj.getDouble("fps")),
                ObjectPair("tileW", tileW), ObjectPair("tileH", tileH),
                ObjectPair("dispW", tileW), ObjectPair("dispH", tileH),
                ObjectPair("sourceFrames", sourceFrames), ObjectPair("block", BLOCK),
                ObjectPair("cols", cols), ObjectPair("rows", rows),
                ObjectPair("gutter", gutter), ObjectPair("model", obj.getInt("model")),
                ObjectPair("cropW", obj.optDouble("cropW", 1.0)),
                ObjectPair("cropH", obj.optDouble("cropH", 1.0)),
                ObjectPair("cropX", obj.optDouble("cropX", 0.0)),
                ObjectPair("cropY", obj.optDouble("cropY", 0.0)),
                ObjectPair("aim", obj.optDouble("aim", 0.0))
            )
        } catch (t: Throwable) {
            // On any error or cancel, pending writes are stopped, both readers closed if they were
            // opened, and the throwable rethrown unchanged.
            pool.shutdownNow()
            colorReader?.close()
            alphaReader?.close()
            throw t
        }
        // By now the pool has finished or timed out, so shutdownNow only interrupts writers still
        // running after the wait. Both readers are known to be open at this point.
        pool.shutdownNow()
        colorReader!!.close()
        alphaReader!!.close()
        return map
    }
}
