/*
 * Holds one SurfaceTarget fixed at construction; the constructor does not check it for null.
 */
package unnamed;

/** Refers to the SurfaceTarget that a surface is handed to once it is ready. */
public final class SurfaceTargetRef {
    public final SurfaceTarget target;

    public SurfaceTargetRef(SurfaceTarget target) {
        this.target = target;
    }
}
