/*
 * Tracks an image engine's active resources. An EngineResource names its listener, and a
 * ResourceReference watches it weakly through a reference queue. ReferenceQueueCleaner drains that
 * queue on its own thread, passing each collected reference to the holder; BackgroundThreadFactory
 * makes threads at background priority.
 */
package unnamed

import android.os.Process
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.Resource
import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference
import java.util.concurrent.ThreadFactory

/** Told when an engine resource is no longer in use, so it can be cached or recycled. */
fun interface ResourceListener {
    fun onResourceReleased(key: Key, resource: EngineResource)
}

/** A resource the image engine loaded, with the key it was loaded under and whom to tell on release. */
class EngineResource(
    @JvmField val resource: Resource<*>,
    @JvmField val isMemoryCacheable: Boolean,
    @JvmField val isRecyclable: Boolean,
    @JvmField val key: Key,
    @JvmField val listener: ResourceListener,
)

/**
 * Weak reference to an active resource. It keeps the wrapped resource only while that may still go
 * to the memory cache, so the cache can take it once the engine resource is collected.
 */
class ResourceReference(
    @JvmField val key: Key,
    referent: EngineResource,
    queue: ReferenceQueue<in EngineResource>,
) : WeakReference<EngineResource>(referent, queue) {
    /**
     * Copied at construction because the referent cannot be read once it is collected.
     */
    @JvmField
    val isCacheable: Boolean = referent.isMemoryCacheable

    /**
     * Holds the resource strongly only when it may be cached; for a non-cacheable resource this
     * stays null, so nothing here keeps it alive.
     */
    @JvmField
    var resource: Resource<*>? = if (referent.isMemoryCacheable) referent.resource else null
}

/** Gives each thread [name] and runs it at background priority. */
class BackgroundThreadFactory(private val name: String) : ThreadFactory {
    override fun newThread(r: Runnable): Thread = Thread({
        // Set inside the wrapped runnable, so the priority applies to the new thread rather than
        // to the thread calling newThread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
        r.run()
    }, name)
}

/**
 * Waits on the reference queue of a kind-3 [ServiceHolder] and hands each collected resource
 * reference to its onEntryRemoved, until the thread is interrupted.
 */
class ReferenceQueueCleaner(private val holder: ServiceHolder) : Runnable {
    override fun run() {
        @Suppress("UNCHECKED_CAST")
        val queue = holder.third as ReferenceQueue<EngineResource>
        while (!Thread.currentThread().isInterrupted) {
            try {
                // remove blocks until a reference is enqueued; the cast assumes that only
                // ResourceReference objects are put on this queue.
                holder.onEntryRemoved(queue.remove() as ResourceReference)
            } catch (e: InterruptedException) {
                // Restoring the interrupt flag ends the loop at its next check.
                Thread.currentThread().interrupt()
            }
        }
    }
}
