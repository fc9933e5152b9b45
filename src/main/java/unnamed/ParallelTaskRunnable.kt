/*
 * A task for one frame that carries the frame's index, two float arrays and an optional list of
 * float arrays, along with the shared build state that AtlasBuilder.acceptFrame needs. It works
 * with other holders of the same objects through two of them: a failure reference that keeps only
 * the first error, and a semaphore. That semaphore gains one permit each time run finishes,
 * whether the work ran, was skipped or threw.
 */
package unnamed

import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref

/**
 * Runs [AtlasBuilder.acceptFrame] unless [AtlasBuilder.cancelled] is set or a
 * failure is already recorded. The first failure thrown is stored in
 * [failure]; [doneSignal] is released in every case.
 */
class ParallelTaskRunnable(
    val failure: AtomicReference<Throwable?>,
    val index: Int,
    val floats1: FloatArray,
    val floats2: FloatArray,
    val list1: List<FloatArray>?,
    val doneSignal: java.util.concurrent.Semaphore,
    val arrayList: ArrayList<PendingFrame>,
    val counter: LongHolder,
    val holderZ: Ref.ObjectRef<SubjectMask?>,
    val list2: List<IntArray>,
    val width: Int,
    val height: Int,
    val scale: Double,
    val sumLong: LongHolder,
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
        // The try block covers the skip check as well as the call. Because of that, the skipped
        // path also reaches the finally block and releases its permit.
        try {
            // A skip on cancellation or on a recorded failure still counts as finished, since the
            // permit below is released anyway.
            if (!AtlasBuilder.cancelled && failure.get() == null) {
                // The frame's own data (index, floats1, floats2, list1) goes last, after all of
                // the shared state.
                AtlasBuilder.acceptFrame(
                    arrayList,
                    counter,
                    holderZ,
                    list2,
                    width,
                    height,
                    scale,
                    sumLong,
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
                    index,
                    floats1,
                    floats2,
                    list1
                )
            }
        } catch (e: Throwable) {
            // compareAndSet stores only the first error. If another error is already recorded,
            // this one is dropped, and later runs that check this reference skip their work.
            failure.compareAndSet(null, e)
        } finally {
            // The release sits in finally so that doneSignal gains exactly one permit per run,
            // even when acceptFrame throws.
            doneSignal.release()
        }
    }
}
