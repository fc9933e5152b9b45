/*
 * Adapts BandStage's consumer to CropRotator.writeAtlasRange, passing each band's frame range and
 * tile along with the shared block counter, the current atlas and the written blocks.
 */
package unnamed

import java.io.File
import kotlin.jvm.internal.Ref

/** The last stage of a subject-matte walk: places each band's tile into the 4x4 atlases and writes them out. */
class AtlasWriter(
    private val block: Ref.IntRef,
    private val dir: File,
    private val atlas: Ref.ObjectRef<IntArray?>,
    private val cols: Int,
    private val rows: Int,
    private val blocks: ArrayList<Int>,
) : (FrameBand) -> Unit {
    override fun invoke(band: FrameBand) {
        CropRotator.writeAtlasRange(block, dir, atlas, cols, rows, blocks, band.first, band.last, band.tile!!)
    }
}
