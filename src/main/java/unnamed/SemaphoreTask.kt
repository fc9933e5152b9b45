/*
 * Runs one step of a sliding three-element window over MatteFrame elements: the element and up to
 * two before it go to AtlasBuilder.finishFrame, then the window shifts. The window lives in the
 * two shared Refs, so results depend on tasks running one after another.
 */
package unnamed

import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicReference

import kotlin.jvm.internal.Ref

/** Processes [element] against the two elements before it and always releases [semaphore] when done. */
class SemaphoreTask(
    @JvmField val failure: AtomicReference<Throwable?>,
    @JvmField val prev1Ref: Ref.ObjectRef<MatteFrame?>,
    @JvmField val prev2Ref: Ref.ObjectRef<MatteFrame?>,
    @JvmField val element: MatteFrame,
    @JvmField val semaphore: Semaphore,
    @JvmField val config: TileBlender,
    @JvmField val width: Int,
    @JvmField val height: Int,
    @JvmField val lCount: LongHolder,
    @JvmField val targetsCalculated: CoverageCounter,
    @JvmField val targetsCount: Int,
    @JvmField val calculated: Int,
    @JvmField val error: Ref.ObjectRef<IntArray?>,
    @JvmField val targetsUnaffordable: Int,
    @JvmField val loss: IntHolder,
    @JvmField val isFreezed: Int,
    @JvmField val sentAudioFrames: Int,
    @JvmField val onigood: ProgressCallback,
    @JvmField val dropped: Double,
    @JvmField val sentVideoFrames: IntHolder,
    @JvmField val toBeSent: Ref.ObjectRef<IntArray?>,
    @JvmField val detector: Int,
    @JvmField val freezeDetector: Int,
    @JvmField val audiodetector: Ref.ObjectRef<Array<FloatArray?>>,
    @JvmField val scheduled: ExecutorService,
    @JvmField val toBeFreezed: File,
    @JvmField val aoiDetector: MutableList<Int>
) : Runnable {
    override fun run() {
        try {
            // Returns early after cancellation or an earlier failure, leaving the window
            // unshifted.
            if (AtlasBuilder.cancelled || failure.get() != null) return

            val prev1 = prev1Ref.element
            // The first element only fills the window; for the second, prev2 is still null, so
            // prev1 fills both slots.
            if (prev1 != null) {
                val prev2 = prev2Ref.element
                AtlasBuilder.finishFrame(
                    config, width, height, lCount, targetsCalculated, targetsCount, calculated, error,
                    targetsUnaffordable, loss, isFreezed, sentAudioFrames, onigood, dropped, sentVideoFrames,
                    toBeSent, detector, freezeDetector, audiodetector, scheduled, toBeFreezed, aoiDetector,
                    failure, prev1, prev2 ?: prev1, element, element.index
                )
            }
            // Shifts the window: prev1 becomes prev2 and this element becomes prev1.
            prev2Ref.element = prev1
            prev1Ref.element = element
        } catch (thrown: Throwable) {
            // only the first failure is kept
            while (true) {
                // Keeps the first recorded failure; if another thread set one first, the loop
                // stops without overwriting it.
                if (failure.compareAndSet(null, thrown)) break
                if (failure.get() != null) break
            }
        } finally {
            // The permit is released on every path, including early return and failure.
            semaphore.release()
        }
    }
}
