package unnamed

/** A mask tile standing for the source frames [first]..[last]; the tile is dropped once no stage needs it. */
class FrameBand(@JvmField val first: Int, @JvmField val last: Int, @JvmField var tile: IntArray?)
