package unnamed

import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicReference

import kotlin.jvm.internal.Ref

/** Processes [element] against the two elements before it and always releases [semaphore] when done. */
class SemaphoreTask(
    @JvmField val failure: AtomicReference<Any?>,
    @JvmField val prev1Ref: Ref.ObjectRef<FrameElement?>,
    @JvmField val prev2Ref: Ref.ObjectRef<FrameElement?>,
    @JvmField val element: FrameElement,
    @JvmField val semaphore: Semaphore,
    @JvmField val config: PipelineConfig,
    @JvmField val width: Int,
    @JvmField val height: Int,
    @JvmField val lCount: FrameStats,
    @JvmField val targetsCalculated: TargetState,
    @JvmField val targetsCount: Int,
    @JvmField val calculated: Int,
    @JvmField val error: Ref.ObjectRef<*>,
    @JvmField val targetsUnaffordable: Int,
    @JvmField val loss: FrameCounter,
    @JvmField val isFreezed: Int,
    @JvmField val sentAudioFrames: Int,
    @JvmField val onigood: GoodFrameState,
    @JvmField val dropped: Double,
    @JvmField val sentVideoFrames: FrameCounter,
    @JvmField val toBeSent: Ref.ObjectRef<*>,
    @JvmField val detector: Int,
    @JvmField val freezeDetector: Int,
    @JvmField val audiodetector: Ref.ObjectRef<*>,
    @JvmField val scheduled: ExecutorService,
    @JvmField val toBeFreezed: File,
    @JvmField val aoiDetector: List<*>
) : Runnable {
    override fun run() {
        try {
            // Returning here still runs the finally block, so the semaphore is released.
            if (FramePipeline.cancelled || failure.get() != null) return

            val prev1 = prev1Ref.element
            // The first element only seeds the history; the second uses prev1 for both earlier
            // slots.
            if (prev1 != null) {
                val prev2 = prev2Ref.element
                FramePipeline.processFrame(
                    config, width, height, lCount, targetsCalculated, targetsCount, calculated, error,
                    targetsUnaffordable, loss, isFreezed, sentAudioFrames, onigood, dropped, sentVideoFrames,
                    toBeSent, detector, freezeDetector, audiodetector, scheduled, toBeFreezed, aoiDetector,
                    failure, prev1, prev2 ?: prev1, element, element.sequence
                )
            }
            // prev2 must take the old prev1 before prev1 is overwritten.
            prev2Ref.element = prev1
            prev1Ref.element = element
        } catch (thrown: Throwable) {
            // only the first failure is kept
            while (true) {
                // Keeps the first failure; the loop ends once failure is non-null, which nothing
                // here resets.
                if (failure.compareAndSet(null, thrown)) break
                if (failure.get() != null) break
            }
        } finally {
            // Released on every path, so a waiter is never left blocked after a cancel or a throw.
            semaphore.release()
        }
    }
}
