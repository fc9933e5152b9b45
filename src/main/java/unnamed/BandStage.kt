/*
 * Runs one filter pass over a sliding window of mask bands. Each result goes on as a new band, so
 * the stored tiles stay unfiltered for their neighbours.
 */
package unnamed

/**
 * One temporal filter over a stream of mask tiles: each band is replaced by [fn] of the bands
 * around it and handed to [consumer], as soon as the band after it has arrived. Bands arrive
 * through [write] or by adding to [items]; the caller drains the rest with [step] at the end.
 */
class BandStage(private val fn: (List<FrameBand>, Int) -> IntArray, private val consumer: (FrameBand) -> Unit) {
    @JvmField
    var next = 0

    @JvmField
    val items: ArrayList<FrameBand> = object : ArrayList<FrameBand>() {
        // Adding band n + 1 steps band n. The first add waits, the second steps band 0, and the
        // third steps band 1 and clears band 0's tile.
        override fun add(element: FrameBand): Boolean {
            super.add(element)
            if (size - next > 1) step()
            return true
        }
    }

    /** Adds the tile for frames [first]..[last]. */
    fun write(first: Int, last: Int, tile: IntArray) {
        items.add(FrameBand(first, last, tile))
    }

    /** Filters the next waiting band and hands it on; the band two back is no longer needed. */
    fun step() {
        val band = items[next]
        consumer(FrameBand(band.first, band.last, fn(items, next)))
        next++
        if (next >= 2) items[next - 2].tile = null
    }
}
