package unnamed

/** A frame whose alpha is settled, waiting to be smoothed against its neighbours and placed in an atlas. */
class MatteFrame(@JvmField val index: Int, @JvmField val colours: FloatArray, @JvmField val alpha: FloatArray)
