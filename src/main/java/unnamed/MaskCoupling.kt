/*
 * Only payload changes after construction; kind and shared are fixed when the coupling is made.
 */
package unnamed

/**
 * Carries a walk's mask from one frame to the next (the hysteresis of [CropRotator.segment]):
 * payload is the last frame's mask bytes, null before the first frame.
 */
class MaskCoupling(@JvmField val kind: Int, @JvmField val shared: Boolean) {
    @JvmField
    var payload: Any? = null
}
