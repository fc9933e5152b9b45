/*
 * Runs one atlas write as a task. Its sibling tasks share the list of finished indices and the
 * slot for the first error.
 */
package unnamed

import java.io.File
import java.util.concurrent.atomic.AtomicReference

/**
 * Writes one finished atlas (its JSON of tile summaries first, then the PNG) and records its index
 * in [written]. The first failure is kept in [err]; nothing is written once one is recorded.
 */
class AtlasWriteTask(
    private val workDir: File,
    private val index: Int,
    private val summaries: Array<FloatArray?>,
    private val pixels: IntArray,
    private val width: Int,
    private val height: Int,
    private val written: MutableList<Int>,
    private val err: AtomicReference<Throwable?>,
) : Runnable {
    override fun run() {
        if (err.get() != null) return
        try {
            // Both writes must finish without throwing before the index is added, so a listed
            // index means both files exist.
            AtlasBuilder.writeAtlasJson(workDir, index, summaries)
            AtlasBuilder.writeAtlas(workDir, index, pixels, width, height)
            written.add(index)
        } catch (t: Throwable) {
            err.compareAndSet(null, t)
        }
    }
}
