/*
 * Runs as one write job and gives one permit back to slots in finally, whether it writes, skips or
 * throws. That way every task returns exactly one permit.
 */
package unnamed

import java.io.File
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicReference

/**
 * Writes one finished soft-matte atlas (its tile summaries, then the PNG) and records
 * {block, path} in [blocks]. The first failure is kept in [failure]; nothing is written once one is
 * recorded or the job is cancelled. [slots] is released on every path.
 */
class TileWriteTask(
    private val failure: AtomicReference<Throwable?>,
    private val dir: File,
    private val block: Int,
    private val summaries: Array<FloatArray?>,
    private val atlas: IntArray,
    private val width: Int,
    private val height: Int,
    private val blocks: MutableList<Map<String, Any?>>,
    private val slots: Semaphore,
) : Runnable {
    override fun run() {
        try {
            // This is checked only once, at the start. A failure or cancel recorded later does not
            // stop a write that has already begun.
            if (failure.get() != null || AtlasBuilder.cancelled) return
            AtlasBuilder.writeAtlasJson(dir, block, summaries)
            AtlasBuilder.writeAtlas(dir, block, atlas, width, height)
            // The entry is added only after both files are written, so blocks lists no atlas whose
            // write threw.
            blocks.add(mapOf("block" to block, "path" to AtlasBuilder.atlasFile(dir, block).path))
        } catch (t: Throwable) {
            // compareAndSet keeps only the first Throwable, and later ones are dropped.
            failure.compareAndSet(null, t)
        } finally {
            slots.release()
        }
    }
}
