package unnamed

import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref

/**
 * If a sample is waiting in [holder] and no failure is recorded, processes it
 * through [AtlasBuilder.finishFrame] (paired with [other]'s sample when that
 * is set) and clears [holder]. Then clears [pendingSlot] when [lastMask] is
 * empty, or flushes through [AtlasBuilder.flushAtlas] otherwise.
 */
class SubmitRunnable(
    val holder: Ref.ObjectRef<MatteFrame?>,
    val failure: AtomicReference<Throwable?>,
    val other: Ref.ObjectRef<MatteFrame?>,
    val round: Int,
    val lastMask: Ref.ObjectRef<IntArray?>,
    val pendingSlot: Ref.ObjectRef<IntArray?>,
    val blender: TileBlender,
    val width: Int,
    val height: Int,
    val total: LongHolder,
    val coverage: CoverageCounter,
    val tileX: Int,
    val tileY: Int,
    val tiles: IntHolder,
    val stride: Int,
    val offsetX: Int,
    val progress: ProgressCallback,
    val threshold: Double,
    val index2: IntHolder,
    val rows: Int,
    val cols: Int,
    val buffer: Ref.ObjectRef<Array<FloatArray?>>,
    val pool: ExecutorService,
    val outFile: File,
    val paths: MutableList<Int>
) : Runnable {
    override fun run() {
        val sample = holder.element
        if (sample != null) {
            // Only process if no failure has been recorded.
            if (failure.get() == null) {
                val pair = other.element
                // Without a paired sample, the same sample is passed as both halves.
                val second = pair ?: sample
                // sample is also passed as the last sample argument. The call gets both round and
                // round + 1.
                AtlasBuilder.finishFrame(
                    blender,
                    width,
                    height,
                    total,
                    coverage,
                    tileX,
                    tileY,
                    lastMask,
                    round,
                    tiles,
                    stride,
                    offsetX,
                    progress,
                    threshold,
                    index2,
                    pendingSlot,
                    rows,
                    cols,
                    buffer,
                    pool,
                    outFile,
                    paths,
                    failure,
                    sample,
                    second,
                    sample,
                    round + 1
                )
                // holder is cleared only after finishFrame returns. A throw leaves the sample in
                // holder.
                holder.element = null
            }
        }
        // This part runs whether or not a sample was processed, even when a failure is recorded.
        val mask = lastMask.element
        if (mask == null) {
            // With no mask, pendingSlot is dropped instead of flushed.
            pendingSlot.element = null
        } else {
            AtlasBuilder.flushAtlas(
                index2,
                pendingSlot,
                buffer,
                pool,
                outFile,
                rows,
                cols,
                paths,
                failure
            )
        }
    }
}
