/*
 * Runnable that turns one float buffer into a mask, adds its timings, count and peak coverage to
 * shared Ref holders, writes the mask through the band stage and reports progress. Every task
 * sharing the same AtomicReference keeps only the first throwable, skips its work once an error is
 * recorded or work is cancelled, and releases the semaphore in every case.
 */
package unnamed

import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min

class TileDecodeTask(
    val error: AtomicReference<Throwable?>,
    val pixels: FloatArray,
    val width: Int,
    val height: Int,
    val options: MaskCoupling,
    val computeTimer: Ref.LongRef,
    val decodeTimer: Ref.LongRef,
    val result: Ref.ObjectRef<IntArray?>,
    val count: Ref.IntRef,
    val maxLevel: Ref.DoubleRef,
    val writer: BandStage,
    val index: Ref.IntRef,
    val start: Int,
    val end: Int,
    val writeTimer: Ref.LongRef,
    val progress: ProgressCallback,
    val levels: ArrayList<Int>,
    val total: Int,
    val doneSignal: Semaphore,
) : Runnable {

    override fun run() {
        try {
            // Returning here still runs finally, so the semaphore gets its permit even when the
            // task is skipped.
            if (CropRotator.cancelled || error.get() != null) return
            // Worker decode
            val t1 = System.nanoTime()
            val seg = MaskFactory.fromFloats(pixels)
            val t2 = System.nanoTime()
            val mask = CropRotator.segment(seg, width, height, options)
            computeTimer.element = computeTimer.element + (System.nanoTime() - t2)
            decodeTimer.element = decodeTimer.element + (t2 - t1)
            result.element = mask

            count.element = count.element + 1
            maxLevel.element = max(maxLevel.element, CropRotator.coverage(width, height, mask))

            val t3 = System.nanoTime()
            // Writes at the current index, then sets index to start + 1 for the next write.
            writer.write(index.element, min(start, end), mask)
            writeTimer.element = writeTimer.element + (System.nanoTime() - t3)
            val next = start + 1
            index.element = next

            // For example, with start 40, levels.last() 2 and total 16, progress is (41 - 32) / 16
            // = 0.5625, clamped to between 0 and 1.
            progress(MathUtil.clamp((next - (levels.last() as Number).toInt() * 16).toDouble() / total, 0.0, 1.0))
        } catch (t: Throwable) {
            // The loop ends once this throwable is stored or another one already is, so the first
            // recorded error wins.
            while (!error.compareAndSet(null, t) && error.get() == null) {
                // retry until an error has been recorded
            }
        } finally {
            doneSignal.release()
        }
    }
}
