package unnamed

/** A matted frame that waits for the next key frame's subject mask: its colours and matte probabilities. */
class PendingFrame(@JvmField val index: Int, @JvmField val colours: FloatArray, @JvmField val probs: FloatArray)
