/*
 * Holds the full shared state of one atlas build (ref holders, counters, executors, output file)
 * so that one run can pass it unchanged to AtlasBuilder.refineFrame for each queued frame. The Ref
 * holders are shared objects, so this runnable reads whatever mask and frame slots the other
 * holders of the same refs have set. The shared failure reference turns the whole batch into a
 * no-op once a failure is stored.
 */
package unnamed

import java.io.File
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref

/**
 * Unless a failure is recorded, schedules every pending tile job through
 * [AtlasBuilder.refineFrame] with the current tile mask, then clears the
 * pending list.
 */
class KeyRunnable(
    val failure: AtomicReference<Throwable?>,
    val pending: ArrayList<PendingFrame>,
    val holder: Ref.ObjectRef<SubjectMask?>,
    val width: Int,
    val height: Int,
    val scale: Double,
    val counter: LongHolder,
    val firstFrame: Ref.ObjectRef<MatteRefiner?>,
    val count: LongHolder,
    val frameSignal: java.util.concurrent.Semaphore,
    val pool: ExecutorService,
    val outA: Ref.ObjectRef<MatteFrame?>,
    val outB: Ref.ObjectRef<MatteFrame?>,
    val blender: TileBlender,
    val tileX: Int,
    val tileY: Int,
    val total: LongHolder,
    val coverage: CoverageCounter,
    val mask: Ref.ObjectRef<IntArray?>,
    val stride: Int,
    val tiles: IntHolder,
    val offsetX: Int,
    val offsetY: Int,
    val progress: ProgressCallback,
    val threshold: Double,
    val index2: IntHolder,
    val buffer: Ref.ObjectRef<IntArray?>,
    val rows: Int,
    val cols: Int,
    val cache: Ref.ObjectRef<Array<FloatArray?>>,
    val pool2: ExecutorService,
    val outFile: File,
    val paths: MutableList<Int>
) : Runnable {
    override fun run() {
        // The failure check happens once, before the loop. A failure recorded while the loop runs
        // does not stop the remaining jobs from being passed to refineFrame.
        if (failure.get() == null) {
            // The loop walks the list in place without removing entries. If the list is
            // structurally changed during the loop, ArrayList's iterator throws
            // ConcurrentModificationException.
            val it = pending.iterator()
            while (it.hasNext()) {
                val job = it.next()
                // The holder is read again for each job, so a mask placed in it between calls is
                // used for later jobs. The cast throws if the holder is still null.
                val tileMask = holder.element as SubjectMask
                // Only the job and the tile mask vary per call. Every other argument is passed
                // straight from this runnable's fields.
                AtlasBuilder.refineFrame(
                    width,
                    height,
                    scale,
                    counter,
                    firstFrame,
                    count,
                    frameSignal,
                    pool,
                    failure,
                    outA,
                    outB,
                    blender,
                    tileX,
                    tileY,
                    total,
                    coverage,
                    mask,
                    stride,
                    tiles,
                    offsetX,
                    offsetY,
                    progress,
                    threshold,
                    index2,
                    buffer,
                    rows,
                    cols,
                    cache,
                    pool2,
                    outFile,
                    paths,
                    job,
                    tileMask
                )
            }
            // The list is cleared only after every job is scheduled. If refineFrame throws, the
            // list keeps all its jobs, including ones already scheduled.
            pending.clear()
        }
    }
}
